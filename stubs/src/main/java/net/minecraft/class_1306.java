// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/Arm */
public enum class_1306 {
    field_6182, field_6183;
}
