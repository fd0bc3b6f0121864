// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * enchantment/Enchantment: a data-driven entry of the enchantment registry (data/NAMESPACE/enchantment/*.json):
 * its description, its definition (the items it may go on, its highest level) and its effects by type.
 */
public record class_1887(class_2561 comp_2686, class_1887.class_9427 comp_2687, class_9323 comp_2689) {
    /** isAcceptableItem: whether the stack is one of the supported items. */
    public boolean method_8192(class_1799 stack) { return comp_2687.comp_2506().method_40241(stack.method_41409()); }
    /** getMaxLevel */
    public int method_8183() { return comp_2687.comp_2509(); }

    /** enchantment/Enchantment$Definition: the supported items and the highest level (the host keeps no costs, weight or slots). */
    public static record class_9427(class_6885<class_1792> comp_2506, int comp_2509) {
    }
}
