// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/feature/HeadFeatureRenderer */
public class class_976<T extends class_1309, M extends class_583<T> & class_3882> extends class_3887<T, M> {
    public static void method_32798(class_4587 matrices, boolean villager) {}
    public class_976(class_3883<T, M> context, class_5599 loader, class_759 heldItemRenderer) { super(context); }
    /**
     * Draws nothing in this stub, while Minecraft draws the item or skull worn in the head slot.
     */
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, T entity, float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {}
}
