// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/SwordItem */
public class class_1829 extends class_1831 {
    public static class_9285 method_57394(class_1832 material, int baseAttackDamage, float attackSpeed) { return null; }
    public class_1829() {}
    public class_1829(class_1832 toolMaterial, class_1792.class_1793 settings) { super(toolMaterial, settings); }
}
