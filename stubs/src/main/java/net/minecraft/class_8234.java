// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/SignChangingItem */
public interface class_8234 {
}
