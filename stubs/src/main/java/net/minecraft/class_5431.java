// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/SideShapeType */
public enum class_5431 {
    field_25822, field_25823, field_25824;
}
