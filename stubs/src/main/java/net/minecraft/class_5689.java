// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/PointedDripstoneBlock */
public class class_5689 extends class_2248 implements class_5688, class_3737 {
    public static class_2753 field_28050 = null;
    public static class_2754 field_28051 = null;
    public class_5689() {}
}
