// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/MovementType */
public enum class_1313 {
    field_6308, field_6305, field_6310, field_6306, field_6309;
}
