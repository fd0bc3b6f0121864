// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/Selectable */
public interface class_6379 extends class_6383 {
}
