// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/block/entity/MobSpawnerBlockEntityRenderer: the entity the spawner shows, turning in its cage. */
public class class_839 implements class_827<class_2636> {
    private final class_898 field_38885;
    public class_839(class_5614.class_5615 ctx) { field_38885 = ctx.method_43334(); }
    public void method_3569(class_2636 spawner, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
        matrices.method_22903();
        matrices.method_22904(0.5, 0.0, 0.5);
        class_1937 world = spawner.method_10997();
        if (world != null) {
            class_1917 logic = spawner.method_11390();
            class_1297 entity = logic.method_8283(world, spawner.method_11016());
            if (entity != null) method_55253(tickDelta, matrices, vertexConsumers, light, entity, field_38885, logic.method_8279(), logic.method_8278());
        }
        matrices.method_22909();
    }
    /** render: the entity, lifted into the cage and scaled to fit it. */
    public static void method_55253(float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, class_1297 entity, class_898 entityRenderDispatcher, double lastRotation, double rotation) {
        float scale = 0.53125F;
        float size = Math.max(entity.method_17681(), entity.method_17682());
        if (size > 1.0) scale /= size;
        matrices.method_22904(0.0, 0.4F, 0.0);
        matrices.method_22907(new org.joml.Quaternionf().rotationY((float) Math.toRadians((lastRotation + (rotation - lastRotation) * tickDelta) * 10.0)));
        matrices.method_22904(0.0, -0.2F, 0.0);
        matrices.method_22907(new org.joml.Quaternionf().rotationX((float) Math.toRadians(-30.0)));
        matrices.method_22905(scale, scale, scale);
        entityRenderDispatcher.method_3954(entity, 0.0, 0.0, 0.0, 0.0F, tickDelta, matrices, vertexConsumers, light);
    }
}
