// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/enums/BedPart */
public enum class_2742 implements class_3542 {
    field_12560, field_12557;
}
