// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/block/entity/BlockEntityRenderer */
public interface class_827<T extends class_2586> {
    default boolean method_3563(T blockEntity) { return false; }
    void method_3569(T entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay);
}
