// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/math/RotationAxis */
public interface class_7833 {
    public static final class_7833 field_40714 = null;
    public static final class_7833 field_40716 = null;
    public static final class_7833 field_40718 = null;
    org.joml.Quaternionf rotation(float rad);
    default org.joml.Quaternionf rotationDegrees(float deg) { return null; }
}
