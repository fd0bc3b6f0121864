// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/feature/FeatureRenderer */
public abstract class class_3887<T,M> {
    public class_583 method_17165() { return null; }
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, class_1297 entity, float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {}
    protected class_3887() {}
    public class_3887(class_3883 context) {}
}
