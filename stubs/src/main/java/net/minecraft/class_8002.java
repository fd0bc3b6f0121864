// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/tooltip/TooltipBackgroundRenderer */
public class class_8002 {
    /** render: the dark plate with its purple border around the tooltip. */
    public static void method_47946(class_332 context, int x, int y, int width, int height, int z) {
        // z is unused here; the game draws at that depth.
        int left = x - 3, top = y - 3, w = width + 6, h = height + 6;
        context.method_25294(left, top - 1, left + w, top, -267386864);
        context.method_25294(left, top + h, left + w, top + h + 1, -267386864);
        context.method_25294(left, top, left + w, top + h, -267386864);
        context.method_25294(left - 1, top, left, top + h, -267386864);
        context.method_25294(left + w, top, left + w + 1, top + h, -267386864);
        context.method_25296(left, top + 1, left + 1, top + h - 1, 1347420415, 1344798847);
        context.method_25296(left + w - 1, top + 1, left + w, top + h - 1, 1347420415, 1344798847);
        context.method_25294(left, top, left + w, top + 1, 1347420415);
        context.method_25294(left, top + h - 1, left + w, top + h, 1344798847);
    }
    public class_8002() {}
}
