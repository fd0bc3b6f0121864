// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/EntityRenderer */
public abstract class class_897<T> {
    public float field_4673;
    public class_898 field_4676;
    public boolean method_3921(class_1297 entity) { return false; }
    public class_2960 method_3931(class_1297 entity) { return null; }
    public void method_3936(class_1297 entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {}
    protected class_897() {}
}
