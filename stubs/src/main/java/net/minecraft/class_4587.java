// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/util/math/MatrixStack */
public class class_4587 {
    private final java.util.ArrayDeque<class_4665> stack = new java.util.ArrayDeque<>(java.util.List.of(new class_4665(new org.joml.Matrix4f(), new org.joml.Matrix3f())));
    public void method_22903() { class_4665 top = stack.getLast(); stack.addLast(new class_4665(new org.joml.Matrix4f(top.position), new org.joml.Matrix3f(top.normal))); }
    public void method_22904(double x, double y, double z) { method_46416((float) x, (float) y, (float) z); }
    /**
     * The normal matrix is left as it is here. Minecraft's scale also rescales it, by the inverse
     * factors or, for a uniform scale, by their signs.
     */
    public void method_22905(float x, float y, float z) { stack.getLast().position.scale(x, y, z); }
    public void method_22907(org.joml.Quaternionf quaternion) { stack.getLast().position.rotate(quaternion); stack.getLast().normal.rotate(quaternion); }
    public void method_22909() { if (stack.size() > 1) stack.removeLast(); }
    public class_4587.class_4665 method_23760() { return stack.getLast(); }
    public void method_46416(float x, float y, float z) { stack.getLast().position.translate(x, y, z); }
    public class_4587() {}

    /** client/util/math/MatrixStack$Entry */
    public static class class_4665 {
        final org.joml.Matrix4f position;
        final org.joml.Matrix3f normal;
        class_4665(org.joml.Matrix4f position, org.joml.Matrix3f normal) { this.position = position; this.normal = normal; }
        public org.joml.Matrix4f method_23761() { return position; }
        public org.joml.Matrix3f method_23762() { return normal; }
    }
}
