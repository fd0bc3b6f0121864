// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/enums/BambooLeaves */
public enum class_2737 implements class_3542 {
    field_12469, field_12466, field_12468;
}
