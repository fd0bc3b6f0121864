// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/DoorBlock */
public class class_2323 extends class_2248 {
    public static final class_2753 field_10938 = class_2741.field_12481;
    public static final class_2754 field_10946 = class_2741.field_12533;
    public static boolean method_24796(class_2680 state) { return false; }
    public class_2323() {}
    public class_2323(class_8177 type, class_4970.class_2251 settings) {}
}
