// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/projectile/ProjectileEntity */
public abstract class class_1676 extends class_1297 implements class_8046 {
    public class_2561 method_5476() { return null; }
    public void method_24919(class_1297 shooter, float pitch, float yaw, float roll, float speed, float divergence) {}
    protected void method_24920(class_3965 blockHitResult) {}
    protected void method_7454(class_3966 entityHitResult) {}
    public void method_7485(double x, double y, double z, float power, float uncertainty) {}
    protected class_1676() {}
    protected class_1676(class_1299<? extends class_1676> entityType, class_1937 world) { super(entityType, world); }
    private class_1297 owner;
    public void method_7432(class_1297 entity) { owner = entity; }
    public class_1297 method_24921() { return owner; }
    /** onCollision: an entity hit goes to onEntityHit, a block hit to onBlockHit. */
    protected void method_7488(class_239 hitResult) {
        class_239.class_240 type = hitResult.method_17783();
        if (type == class_239.class_240.field_1331) method_7454((class_3966) hitResult);
        else if (type == class_239.class_240.field_1332) method_24920((class_3965) hitResult);
    }
}
