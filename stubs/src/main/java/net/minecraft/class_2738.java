// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/enums/BlockFace */
public enum class_2738 implements class_3542 {
    field_12475, field_12471, field_12473;
}
