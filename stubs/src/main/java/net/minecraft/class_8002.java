// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/tooltip/TooltipBackgroundRenderer */
public class class_8002 {
    public class_8002() {}
}
