// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/math/RotationAxis */
public interface class_7833 {
    /** POSITIVE_X */
    public static final class_7833 field_40714 = rad -> new org.joml.Quaternionf().rotationX(rad);
    /** POSITIVE_Y */
    public static final class_7833 field_40716 = rad -> new org.joml.Quaternionf().rotationY(rad);
    /** POSITIVE_Z */
    public static final class_7833 field_40718 = rad -> new org.joml.Quaternionf().rotationZ(rad);
    org.joml.Quaternionf rotation(float rad);
    default org.joml.Quaternionf rotationDegrees(float deg) { return rotation(deg * (float) (Math.PI / 180.0)); }
}
