// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/MutableWorldProperties */
public interface class_5269 extends class_5217 {
}
