// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/PointedDripstoneBlock */
public class class_5689 extends class_2248 implements class_5688, class_3737 {
    public static final class_2753 field_28050 = new class_2753("vertical_direction", java.util.List.of(class_2350.field_11036, class_2350.field_11033));
    public static final class_2754 field_28051 = class_2754.method_11850("thickness", class_5691.class);
    public class_5689() {}
}
