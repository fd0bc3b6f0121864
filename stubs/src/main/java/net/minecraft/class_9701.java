// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/EnchantmentEffectComponentTypes: the effect types an enchantment's data names, registered under Minecraft's ids. */
public interface class_9701 {
    /** PREVENT_ARMOR_CHANGE ("prevent_armor_change", Curse of Binding's): a worn piece cannot be taken off. */
    public static final class_9331<?> field_51656 = class_2378.method_10230(class_7923.field_51832, class_2960.method_60656("prevent_armor_change"), class_9331.method_57873().method_57880());
    /** getDefault: the types are registered as this class loads; one of them. */
    static class_9331<?> method_60079(class_2378<class_9331<?>> registry) { return field_51656; }
}
