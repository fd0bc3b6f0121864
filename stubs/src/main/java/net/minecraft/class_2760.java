// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/enums/BlockHalf */
public enum class_2760 implements class_3542 {
    field_12619, field_12617;
}
