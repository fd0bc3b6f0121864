// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/Rarity */
public enum class_1814 implements class_3542 {
    field_8906, field_8907, field_8903, field_8904;
}
