// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/NetworkSide */
public enum class_2598 {
    field_11941, field_11942;
}
