// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/enums/StairShape */
public enum class_2778 implements class_3542 {
    field_12710, field_12712, field_12713, field_12708, field_12709;
}
