// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ToolMaterials */
public enum class_1834 implements class_1832 {
    /**
     * Enchantability stays 0 and repair ingredient null here, unlike Minecraft.
     */
    field_8922, field_8927, field_8923, field_8930, field_8929, field_22033;
    /** getDurability: wood 59, stone 131, iron 250, diamond 1561, gold 32, netherite 2031. */
    public int method_8025() { return new int[] {59, 131, 250, 1561, 32, 2031}[ordinal()]; }
    /** getMiningSpeedMultiplier: wood 2, stone 4, iron 6, diamond 8, gold 12, netherite 9. */
    public float method_8027() { return new float[] {2.0F, 4.0F, 6.0F, 8.0F, 12.0F, 9.0F}[ordinal()]; }
    /** getAttackDamage: wood 0, stone 1, iron 2, diamond 3, gold 0, netherite 4. */
    public float method_8028() { return new float[] {0.0F, 1.0F, 2.0F, 3.0F, 0.0F, 4.0F}[ordinal()]; }
    /** getInverseTag: the blocks its tools may not harvest, BlockTags.INCORRECT_FOR_<material>_TOOL (none in the stand-ins' data). */
    public class_6862<class_2248> method_58419() {
        return java.util.List.of(class_3481.field_49930, class_3481.field_49928, class_3481.field_49927, class_3481.field_49926, class_3481.field_49929, class_3481.field_49925).get(ordinal());
    }
}
