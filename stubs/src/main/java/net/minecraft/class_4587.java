// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/util/math/MatrixStack */
public class class_4587 {
    public void method_22903() {}
    public void method_22904(double x, double y, double z) {}
    public void method_22905(float x, float y, float z) {}
    public void method_22907(org.joml.Quaternionf quaternion) {}
    public void method_22909() {}
    public class_4587.class_4665 method_23760() { return null; }
    public void method_46416(float x, float y, float z) {}
    public class_4587() {}

    /** client/util/math/MatrixStack$Entry */
    public static class class_4665 {
        public org.joml.Matrix4f method_23761() { return null; }
        public org.joml.Matrix3f method_23762() { return null; }
        public class_4665() {}
    }
}
