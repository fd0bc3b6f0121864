// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/LadderBlock */
public class class_2399 extends class_2248 implements class_3737 {
    public static final class_2753 field_11253 = class_2741.field_12481;
    public class_2399() {}
    public class_2399(class_4970.class_2251 settings) { super(settings); }
    protected void method_9515(class_2689.class_2690<class_2248,class_2680> builder) { builder.method_11667(field_11253, class_2741.field_12508); }
}
