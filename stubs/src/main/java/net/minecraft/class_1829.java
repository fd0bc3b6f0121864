// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/SwordItem */
public class class_1829 extends class_1831 {
    /** createAttributeModifiers: the main hand's attack damage (the base plus the material's) and attack speed, both added. */
    public static class_9285 method_57394(class_1832 material, int baseAttackDamage, float attackSpeed) {
        return new class_9285(java.util.List.of(
                new class_9285.class_9287(class_5134.field_23721, new class_1322(class_1792.field_8006, baseAttackDamage + material.method_8028(), class_1322.class_1323.field_6328), class_9274.field_49217),
                new class_9285.class_9287(class_5134.field_23723, new class_1322(class_1792.field_8001, attackSpeed, class_1322.class_1323.field_6328), class_9274.field_49217)), true);
    }
    public class_1829() {}
    public class_1829(class_1832 toolMaterial, class_1792.class_1793 settings) { super(toolMaterial, settings); }
}
