// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/Waterloggable */
public interface class_3737 extends class_2263, class_2402 {
}
