// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/tooltip/TooltipType */
public interface class_1836 {
}
