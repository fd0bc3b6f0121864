// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/feature/ArmorFeatureRenderer */
public class class_970<T extends class_1309, M extends class_572<T>, A extends class_572<T>> extends class_3887<T, M> {
    public class_970(class_3883<T, M> context, A innerModel, A outerModel, class_1092 bakery) { super(context); }
    /**
     * This draws nothing, while Minecraft's draws worn armor.
     */
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, T entity, float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {}
}
