// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/TrapdoorBlock */
public class class_2533 extends class_2383 implements class_3737 {
    public static final class_2746 field_11631 = class_2741.field_12537;
    public class_2533() {}
    public class_2533(class_8177 type, class_4970.class_2251 settings) { super(settings); }
    protected void method_9515(class_2689.class_2690<class_2248,class_2680> builder) { builder.method_11667(field_11177, field_11631, class_2741.field_12518, class_2741.field_12484, class_2741.field_12508); }
}
