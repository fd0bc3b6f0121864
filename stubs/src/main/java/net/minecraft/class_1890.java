// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** enchantment/EnchantmentHelper (the host has no enchanted books, whose enchantments are stored apart). */
public class class_1890 {
    /** getEnchantments: the stack's enchantments component, empty when it has none. */
    public static class_9304 method_57532(class_1799 stack) { return stack.method_57825(class_9334.field_49633, class_9304.field_49385); }
    /** hasAnyEnchantmentsWith: whether one of the stack's enchantments has an effect of that type. */
    public static boolean method_60142(class_1799 stack, class_9331<?> componentType) {
        for (class_6880<class_1887> enchantment : method_57532(stack).method_57534()) if (enchantment.comp_349().comp_2689().method_57832(componentType)) return true;
        return false;
    }
    /** apply: the stack's enchantments as the applier changes them, set on the stack. */
    public static class_9304 method_57531(class_1799 stack, java.util.function.Consumer<class_9304.class_9305> applier) {
        class_9304.class_9305 builder = new class_9304.class_9305(method_57532(stack));
        applier.accept(builder);
        class_9304 enchantments = builder.method_57549();
        stack.method_57379(class_9334.field_49633, enchantments);
        return enchantments;
    }
    public class_1890() {}
}
