// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;

/** client/render/entity/EntityRenderDispatcher: host, the players' renderer (the only entities the client world holds). */
public class class_898 {
    private class_1007 playerRenderer;
    /** getSquaredDistanceToCamera */
    public double method_23168(class_1297 entity) { return class_310.method_1551().field_1773.method_19418().method_19326().method_1025(entity.method_19538()); }
    /**
     * Null here; Minecraft gives the camera's rotation.
     */
    public org.joml.Quaternionf method_24197() { return null; }
    public class_759 method_43336() { return null; }
    /** getRenderer: a player's renderer (the default model), made on first use; null for other entities. */
    @SuppressWarnings("unchecked")
    public <T extends class_1297> class_897<? super T> method_3953(T entity) {
        // Other entities get no renderer, unlike Minecraft, which has one for each entity type.
        if (!(entity instanceof class_742)) return null;
        class_310 client = class_310.method_1551();
        if (playerRenderer == null) {
            class_5617.class_5618 context = new class_5617.class_5618(this, client.method_1480(), null, null, client.method_1478(), client.method_31974(), client.field_1772);
            playerRenderer = new class_1007(context, false);
            // Fabric API (EntityRenderersMixin): the mods add their features to the new renderer
            LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(class_1299.field_6097, playerRenderer, new LivingEntityFeatureRendererRegistrationCallback.RegistrationHelper() {
                @SuppressWarnings({"unchecked", "rawtypes"})
                public <L extends class_1309> void register(class_3887<L, ? extends class_583<L>> feature) { playerRenderer.method_4046((class_3887) feature); }
            }, context);
        }
        return (class_897<? super T>) (class_897<?>) playerRenderer;
    }
    /** render: the entity's renderer at its place relative to the camera. */
    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        class_897<? super E> renderer = method_3953(entity);
        if (renderer == null) return;
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        renderer.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
        matrices.method_22909();
    }
    public class_898() {}
}
