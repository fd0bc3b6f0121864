// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/piston/PistonBehavior */
public enum class_3619 {
    field_15974, field_15971, field_15972, field_15975, field_15970;
}
