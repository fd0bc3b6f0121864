// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/InfestedBlock */
public class class_2384 extends class_2248 {
    /** isInfestable: a block that has an infested kind (stone, cobblestone, stone bricks, chiseled stone bricks, deepslate; the host has no mossy or cracked ones). */
    public static boolean method_10269(class_2680 block) {
        return java.util.List.of(class_2246.field_10340, class_2246.field_10445, class_2246.field_10056, class_2246.field_10552, class_2246.field_28888).contains(block.method_26204());
    }
    public class_2384() {}
}
