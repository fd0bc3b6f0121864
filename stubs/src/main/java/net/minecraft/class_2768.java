// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/enums/RailShape */
public enum class_2768 implements class_3542 {
    field_12665, field_12674, field_12667, field_12666, field_12670, field_12668, field_12664, field_12671, field_12672, field_12663;
}
