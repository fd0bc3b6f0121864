// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/SkullBlock */
public class class_2484 extends class_2190 {
    public static final class_2758 field_11505 = class_2741.field_12532;
    public class_2484() {}

    /** block/SkullBlock$SkullType */
    public static interface class_2485 extends class_3542 {
    }

    /** block/SkullBlock$Type */
    public static enum class_2486 implements class_2484.class_2485 {
        field_11512, field_11513, field_11510, field_11508, field_11507, field_41313, field_11511;
    }
}
