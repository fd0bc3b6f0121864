// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/EntityRenderer */
public abstract class class_897<T extends class_1297> {
    protected float field_4673;
    protected final class_898 field_4676;
    protected boolean method_3921(T entity) { return false; }
    public abstract class_2960 method_3931(T entity);
    /** render: the label, when the entity has one (nothing else is drawn in the host). */
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        if (method_3921(entity)) method_3926(entity, entity.method_5476(), matrices, vertexConsumers, light, tickDelta);
    }
    /** renderLabelIfPresent: the name above the entity, see-through with a plate unless sneaking, then plain. */
    protected void method_3926(T entity, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light, float tickDelta) {
        if (field_4676.method_23168(entity) > 4096.0) return;
        boolean visible = !entity.method_5715();
        matrices.method_22903();
        matrices.method_22904(0.0, entity.method_17682() + 0.5, 0.0);
        // Unlike Minecraft, the label is not turned to face the camera.
        matrices.method_22905(0.025F, -0.025F, 0.025F);
        org.joml.Matrix4f matrix = matrices.method_23760().method_23761();
        int background = (int) (0.25F * 255.0F) << 24;
        class_327 textRenderer = class_310.method_1551().field_1772;
        float x = -textRenderer.method_27525(text) / 2;
        textRenderer.method_30882(text, x, 0, 553648127, false, matrix, vertexConsumers, visible ? class_327.class_6415.field_33994 : class_327.class_6415.field_33993, background, light);
        if (visible) textRenderer.method_30882(text, x, 0, -1, false, matrix, vertexConsumers, class_327.class_6415.field_33993, 0, light);
        matrices.method_22909();
    }
    protected class_897(class_5617.class_5618 ctx) { this.field_4676 = ctx.method_32166(); }
}
