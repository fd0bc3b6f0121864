// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** enchantment/Enchantments: keys of the enchantment registry, Minecraft's ids (the entries are data: data/minecraft/enchantment). */
public interface class_1893 {
    /** SILK_TOUCH */
    public static final class_5321<class_1887> field_9099 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("silk_touch"));
}
