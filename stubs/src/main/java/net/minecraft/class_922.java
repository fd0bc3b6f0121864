// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/LivingEntityRenderer */
public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
    protected M field_4737;
    protected final java.util.List<class_3887<T, M>> field_4738 = new java.util.ArrayList<>();

    public class_922(class_5617.class_5618 ctx, M model, float shadowRadius) {
        super(ctx);
        this.field_4737 = model;
        this.field_4673 = shadowRadius;
    }

    public final boolean method_4046(class_3887<T, M> feature) { return field_4738.add(feature); }

    public M method_4038() { return field_4737; }

    /**
     * Empty here, while Minecraft turns the pose for body yaw, dying and sleeping.
     */
    protected void method_4058(T entity, class_4587 matrices, float animationProgress, float bodyYaw, float tickDelta, float scale) {}
    /**
     * Always 0 here, while Minecraft packs the white flash and the hurt or death tint.
     */
    public static int method_23622(class_1309 entity, float whiteOverlayProgress) { return 0; }
    protected void method_4042(T entity, class_4587 matrices, float amount) {}

    /**
     * render: the model is not drawn in the host (nor its pose set: the limbs at rest); the features are, but not for a
     * spectator, with the head's yaw to the body and its pitch; then the entity renderer's part (the label).
     */
    public void method_4054(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        float headYaw = class_3532.method_17821(tickDelta, entity.field_6259, entity.field_6241) - class_3532.method_17821(tickDelta, entity.field_6220, entity.field_6283);
        float pitch = class_3532.method_16439(tickDelta, entity.field_6004, entity.method_36455());
        matrices.method_22903();
        if (!entity.method_7325()) for (class_3887<T, M> feature : field_4738) feature.method_4199(matrices, vertexConsumers, light, entity, 0.0F, 0.0F, tickDelta, entity.field_6012 + tickDelta, headYaw, pitch);
        matrices.method_22909();
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) { method_4054(entity, yaw, tickDelta, matrices, vertexConsumers, light); }
    /**
     * hasLabel: within 64 blocks of the camera (32 sneaking); another's team's name tag rule when he is in one (always, never,
     * for his own team or for the others); else not the camera's entity, seen by the player, carrying no one.
     */
    protected boolean method_4055(T entity) {
        double distance = field_4676.method_23168(entity);
        float range = entity.method_5715() ? 32.0F : 64.0F;
        if (distance >= range * range) return false;
        class_310 client = class_310.method_1551();
        boolean visible = !entity.method_5756(client.field_1724);
        if (entity != client.field_1724 && entity.method_5781() != null) {
            class_268 team = entity.method_5781(), own = client.field_1724.method_5781();
            return switch (team.method_1201()) {
                case field_1442 -> visible;
                case field_1443 -> false;
                case field_1444 -> own == null ? visible : team.method_1206(own) && (team.method_1199() || visible);
                case field_1446 -> own == null ? visible : !team.method_1206(own) && visible;
            };
        }
        return entity != client.method_1560() && visible && !entity.method_5782();
    }
    protected boolean method_3921(T entity) { return method_4055(entity); }
}
