// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/MiningToolItem */
public class class_1766 extends class_1831 {
    /** createAttributeModifiers: the main hand's attack damage (the base plus the material's) and attack speed, both added. */
    public static class_9285 method_57346(class_1832 material, float baseAttackDamage, float attackSpeed) {
        return new class_9285(java.util.List.of(
                new class_9285.class_9287(class_5134.field_23721, new class_1322(class_1792.field_8006, baseAttackDamage + material.method_8028(), class_1322.class_1323.field_6328), class_9274.field_49217),
                new class_9285.class_9287(class_5134.field_23723, new class_1322(class_1792.field_8001, attackSpeed, class_1322.class_1323.field_6328), class_9274.field_49217)), true);
    }
    public class_1766() {}
    public class_1766(class_1832 material, class_6862<class_2248> effectiveBlocks, class_1792.class_1793 settings) { super(material, settings); this.material = material; this.effectiveBlocks = effectiveBlocks; }
    private class_1832 material;
    private class_6862<class_2248> effectiveBlocks;
    /** getMiningSpeed: as the tool component the material makes (ToolMaterial.createComponent): its speed on the effective blocks, else 1. */
    public float method_58404(class_1799 stack, class_2680 state) { return effectiveBlocks != null && state.method_26164(effectiveBlocks) ? material.method_8027() : 1.0F; }
    /** isCorrectForDrops: as that tool component's rules: never the material's incorrect blocks, always the effective ones. */
    public boolean method_58405(class_1799 stack, class_2680 state) {
        return !(material.method_58419() != null && state.method_26164(material.method_58419())) && effectiveBlocks != null && state.method_26164(effectiveBlocks);
    }
}
