// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/model/ModelPart */
public class class_630 {
    public float field_3654;
    public float field_3657;
    public boolean field_3665;
    public float field_3674;
    public float field_3675;
    private final java.util.Map<java.lang.String, class_630> children;

    /**
     * Copies only the three rotations; Minecraft's copyTransform also copies the pivot point.
     */
    public void method_17138(class_630 part) {
        field_3654 = part.field_3654;
        field_3675 = part.field_3675;
        field_3674 = part.field_3674;
    }
    public void method_22698(class_4587 matrices, class_4588 vertices, int light, int overlay) {}
    public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {}
    public void method_22703(class_4587 matrices) {}
    public void method_2851(float x, float y, float z) {}
    public class_630 method_32086(java.lang.String name) {
        class_630 child = children.get(name);
        if (child == null) throw new java.util.NoSuchElementException("Can't find part " + name);
        return child;
    }
    public class_630() { this(java.util.Map.of()); }
    public class_630(java.util.Map<java.lang.String, class_630> children) { this.children = children; }
}
