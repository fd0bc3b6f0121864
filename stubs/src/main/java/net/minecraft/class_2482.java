// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/SlabBlock */
public class class_2482 extends class_2248 implements class_3737 {
    public static final class_2754 field_11501 = class_2741.field_12485;
    public class_2482() {}
    public class_2482(class_4970.class_2251 settings) { super(settings); }
    protected void method_9515(class_2689.class_2690<class_2248,class_2680> builder) { builder.method_11667(field_11501, class_2741.field_12508); }
}
