// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/MiningToolItem */
public class class_1766 extends class_1831 {
    public static class_9285 method_57346(class_1832 material, float baseAttackDamage, float attackSpeed) { return null; }
    public class_1766() {}
    public class_1766(class_1832 material, class_6862<class_2248> effectiveBlocks, class_1792.class_1793 settings) { super(material, settings); this.material = material; this.effectiveBlocks = effectiveBlocks; }
    private class_1832 material;
    private class_6862<class_2248> effectiveBlocks;
    /** getMiningSpeed: as the tool component the material makes (ToolMaterial.createComponent): its speed on the effective blocks, else 1. */
    public float method_58404(class_1799 stack, class_2680 state) { return effectiveBlocks != null && state.method_26164(effectiveBlocks) ? material.method_8027() : 1.0F; }
}
