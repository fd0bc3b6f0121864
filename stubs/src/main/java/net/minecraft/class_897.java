// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/EntityRenderer */
public abstract class class_897<T extends class_1297> {
    protected float field_4673;
    protected final class_898 field_4676;
    protected boolean method_3921(T entity) { return false; }
    public abstract class_2960 method_3931(T entity);
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {}
    protected void method_3926(T entity, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light, float tickDelta) {}
    protected class_897(class_5617.class_5618 ctx) { this.field_4676 = ctx.method_32166(); }
}
