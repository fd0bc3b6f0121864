// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** enchantment/Enchantments */
public interface class_1893 {
    public static final class_5321<class_1887> field_9099 = null;
}
