// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/enums/DoorHinge */
public enum class_2750 implements class_3542 {
    field_12588, field_12586;
}
