// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/projectile/ProjectileEntity */
public abstract class class_1676 extends class_1297 implements class_8046 {
    public class_2561 method_5476() { return null; }
    /** setVelocity: along the shooter's pitch and yaw (the roll added to the pitch), at that speed and spread (the host's shooter has no movement of its own to add). */
    public void method_24919(class_1297 shooter, float pitch, float yaw, float roll, float speed, float divergence) {
        float r = 0.017453292F;
        method_7485(-Math.sin(yaw * r) * Math.cos(pitch * r), -Math.sin((pitch + roll) * r), Math.cos(yaw * r) * Math.cos(pitch * r), speed, divergence);
    }
    /** onBlockHit: the block hit takes it (onProjectileHit). */
    protected void method_24920(class_3965 blockHitResult) {
        class_2680 state = method_37908().method_8320(blockHitResult.method_17777());
        state.method_26175(method_37908(), state, blockHitResult, this);
    }
    /** canModifyAt: a player's shot as the player may; a mob's as the mobGriefing rule says; an ownerless one always. */
    public boolean method_36971(class_1937 world, class_2338 pos) {
        class_1297 owner = method_24921();
        if (owner instanceof class_1657) return owner.method_36971(world, pos);
        return owner == null || world.method_8450().method_8355(class_1928.field_19388);
    }
    protected void method_7454(class_3966 entityHitResult) {}
    /** setVelocity: the direction with a triangular spread of 0.0172275 times the uncertainty, at that power; the rotation follows it. */
    public void method_7485(double x, double y, double z, float power, float uncertainty) {
        class_243 dir = new class_243(x, y, z).method_1029();
        double spread = 0.0172275 * uncertainty;
        class_243 v = dir.method_1031(spread * (field_5974.method_43058() - field_5974.method_43058()), spread * (field_5974.method_43058() - field_5974.method_43058()),
                spread * (field_5974.method_43058() - field_5974.method_43058())).method_1021(power);
        method_18799(v);
        method_36456((float) (Math.atan2(v.field_1352, v.field_1350) * 57.2957763671875));
        method_36457((float) (Math.atan2(v.field_1351, Math.sqrt(v.method_37268())) * 57.2957763671875));
    }
    protected class_1676() {}
    protected class_1676(class_1299<? extends class_1676> entityType, class_1937 world) { super(entityType, world); }
    private class_1297 owner;
    public void method_7432(class_1297 entity) { owner = entity; }
    public class_1297 method_24921() { return owner; }
    private boolean field_23740;
    /** tick: until it has left its owner (no longer within a block of his box along its way), then the base tick. */
    public void method_5773() {
        if (!field_23740) field_23740 = method_26961();
        super.method_5773();
    }
    /** shouldLeaveOwner: the owner's box is not within a block of this box stretched by the velocity. */
    private boolean method_26961() {
        if (owner == null) return true;
        // Unlike Minecraft, only the owner's own box counts, not those of his vehicle and its
        // riders.
        class_238 near = method_5829().method_18804(method_18798()).method_1014(1.0);
        return !owner.method_5829().method_994(near);
    }
    /** canHit: an entity projectiles hit; the owner only once the projectile has left him. */
    protected boolean method_26958(class_1297 entity) {
        // Minecraft also spares the owner's vehicle and fellow riders until it has left; here only
        // the owner is spared.
        return entity.method_49108() && (owner == null || field_23740 || entity != owner);
    }
    /** onCollision: an entity hit goes to onEntityHit, a block hit to onBlockHit. */
    protected void method_7488(class_239 hitResult) {
        class_239.class_240 type = hitResult.method_17783();
        if (type == class_239.class_240.field_1331) method_7454((class_3966) hitResult);
        else if (type == class_239.class_240.field_1332) method_24920((class_3965) hitResult);
    }
}
