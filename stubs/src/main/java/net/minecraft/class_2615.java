// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/Hopper */
public interface class_2615 extends class_1263 {
}
