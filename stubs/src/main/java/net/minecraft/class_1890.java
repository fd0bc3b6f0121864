// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** enchantment/EnchantmentHelper */
public class class_1890 {
    public static class_9304 method_57532(class_1799 stack) { return null; }
    public static boolean method_60142(class_1799 stack, class_9331<?> componentType) { return false; }
    public class_1890() {}
}
