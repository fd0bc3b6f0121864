// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/StairsBlock */
public class class_2510 extends class_2248 implements class_3737 {
    /**
     * This stub always returns null, whereas Minecraft works the shape out from neighbouring
     * stairs.
     */
    private static class_2778 method_10675(class_2680 state, class_1922 world, class_2338 pos) { return null; }
    public static final class_2754 field_11572 = class_2741.field_12518;
    public static final class_2754 field_11565 = class_2754.method_11850("shape", class_2778.class);
    public static final class_2753 field_11571 = class_2741.field_12481;
    public class_2510() {}
    public class_2510(class_2680 baseBlockState, class_4970.class_2251 settings) { super(settings); }
    protected void method_9515(class_2689.class_2690<class_2248,class_2680> builder) { builder.method_11667(field_11571, field_11572, field_11565, class_2741.field_12508); }
}
