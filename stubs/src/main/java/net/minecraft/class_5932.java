// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/math/VerticalSurfaceType */
public enum class_5932 implements class_3542 {
    field_29313, field_29314;
}
