// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/EnchantmentEffectComponentTypes */
public interface class_9701 {
    public static final class_9331<?> field_51656 = class_9331.method_57873().method_57880();
}
