// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/tooltip/TooltipBackgroundRenderer */
public class class_8002 {
    public static void method_47946(class_332 context, int x, int y, int width, int height, int z) {}
    public class_8002() {}
}
