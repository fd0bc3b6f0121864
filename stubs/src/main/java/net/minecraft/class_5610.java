// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/model/ModelPartData */
public class class_5610 {
    private final java.util.Map<java.lang.String, class_5610> children = new java.util.LinkedHashMap<>();

    public class_5610 method_32116(java.lang.String name) { return children.get(name); }
    /**
     * Builder and rotation are ignored, so parts have no cuboids or pose, unlike Minecraft.
     */
    public class_5610 method_32117(java.lang.String name, class_5606 builder, class_5603 rotationData) {
        class_5610 child = new class_5610();
        children.put(name, child);
        return child;
    }
    /** createPart: the part tree. */
    public class_630 method_32112(int textureWidth, int textureHeight) {
        java.util.Map<java.lang.String, class_630> parts = new java.util.LinkedHashMap<>();
        children.forEach((name, child) -> parts.put(name, child.method_32112(textureWidth, textureHeight)));
        return new class_630(parts);
    }
    public class_5610() {}
}
