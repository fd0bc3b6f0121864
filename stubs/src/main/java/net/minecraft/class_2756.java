// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/enums/DoubleBlockHalf */
public enum class_2756 implements class_3542 {
    field_12609, field_12607;
}
