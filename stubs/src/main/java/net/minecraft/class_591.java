// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/model/PlayerEntityModel */
public class class_591<T extends class_1309> extends class_572<T> {
    public class_630 field_3484;
    public class_630 field_3486;
    public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {}
    public void method_2823(class_4587 matrices, class_4588 vertices, int light, int overlay) {}
    public static class_5609 method_32028(class_5605 dilation, boolean slim) { return null; }
    public class_591(class_630 root, boolean thinArms) { super(root); }
}
