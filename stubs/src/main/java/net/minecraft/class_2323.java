// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/DoorBlock */
public class class_2323 extends class_2248 {
    public static final class_2753 field_10938 = class_2741.field_12481;
    public static final class_2754 field_10946 = class_2741.field_12533;
    public static boolean method_24796(class_2680 state) { return false; }
    public class_2323() {}
    public class_2323(class_8177 type, class_4970.class_2251 settings) { super(settings); }
    protected void method_9515(class_2689.class_2690<class_2248,class_2680> builder) { builder.method_11667(field_10946, field_10938, class_2741.field_12537, class_2741.field_12520, class_2741.field_12484); }
}
