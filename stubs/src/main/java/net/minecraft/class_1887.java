// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** enchantment/Enchantment */
public class class_1887 {
    public class_1887() {}
}
