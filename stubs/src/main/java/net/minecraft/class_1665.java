// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/projectile/PersistentProjectileEntity */
public abstract class class_1665 extends class_1676 {
    /** setPierceLevel: how many entities it goes through. */
    private void method_7451(byte level) { pierceLevel = level; }
    private it.unimi.dsi.fastutil.ints.IntOpenHashSet field_7590;
    public class_2561 method_5476() { return null; }
    public class_1665.class_1666 field_7572 = class_1665.class_1666.field_7592;
    public boolean field_7588;
    protected class_1799 method_57314() { return null; }
    /** setDamage / getDamage: the damage a hit deals for each block a tick of speed (2 by default). */
    public void method_7438(double damage) { field_7571 = damage; }
    /** setCritical / isCritical: the critical flag (a critical hit deals more). */
    public void method_7439(boolean critical) { this.critical = critical; }
    public boolean method_7443() { return critical; }
    public byte method_7447() { return pierceLevel; }
    public double method_7448() { return field_7571; }
    private double field_7571 = 2.0;
    private boolean critical;
    private byte pierceLevel;
    protected class_1665() {}
    protected class_1665(class_1299<? extends class_1665> entityType, class_1937 world) { super(entityType, world); }
    /** At that place (the item it is and the weapon that shot it are not kept: nothing reads them). */
    public class_1665(class_1299<? extends class_1665> type, double x, double y, double z, class_1937 world, class_1799 stack, class_1799 weapon) {
        this(type, world);
        method_5814(x, y, z);
    }
    /** Shot by the owner: from a tenth under his eyes. */
    public class_1665(class_1299<? extends class_1665> type, class_1309 owner, class_1937 world, class_1799 stack, class_1799 shotFrom) {
        this(type, owner.method_23317(), owner.method_23320() - 0.1F, owner.method_23321(), world, stack, shotFrom);
        // Unlike Minecraft, a player owner does not make the arrow pickable here; field_7572 stays
        // field_7592.
        method_7432(owner);
    }

    /** getGravity: arrows fall 0.05 a tick. */
    protected double method_7490() { return 0.05; }
    /** Ticks stuck in a block (an arrow stuck for a minute is gone). */
    private int field_7578;

    /**
     * tick: stuck in a block when its place is inside the block's collision shape (then it only ages); else what its way
     * this tick hits, the first block and the entities before it (through as many as it pierces), is collided with
     * (onCollision), a player's shot sparing a player he may not hurt; then it moves by its velocity, which slows (0.6 in
     * water, else 0.99) and, unless it has no gravity, falls; then the blocks it is in get their collision. Water or rain
     * puts its fire out.
     */
    public void method_5773() {
        super.method_5773();
        class_1937 world = method_37908();
        class_2338 pos = method_24515();
        class_2680 state = world.method_8320(pos);
        if (!state.method_26215()) {
            for (class_238 box : state.method_26220(world, pos).method_1090()) {
                if (box.method_989(pos.method_10263(), pos.method_10264(), pos.method_10260()).method_1008(method_23317(), method_23318(), method_23321())) field_7588 = true;
            }
        }
        if (method_5721()) method_5646();
        if (field_7588) {
            if (!world.method_8608() && ++field_7578 >= 1200) method_31472();
            return;
        }
        class_243 from = method_19538(), to = from.method_1019(method_18798());
        class_239 hit = world.method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
        if (hit.method_17783() != class_239.class_240.field_1333) to = hit.method_17784();
        while (!method_31481()) {
            class_3966 onEntity = class_1675.method_37226(world, this, from, to, method_5829().method_18804(method_18798()).method_1014(1.0), this::method_26958, 0.3F);
            if (onEntity != null) hit = onEntity;
            if (hit instanceof class_3966 e && e.method_17782() instanceof class_1657 target && method_24921() instanceof class_1657 owner && !owner.method_7256(target)) {
                hit = null;
                onEntity = null;
            }
            if (hit != null && hit.method_17783() != class_239.class_240.field_1333) method_7488(hit);
            if (onEntity == null || pierceLevel <= 0) break;
            hit = null;
        }
        if (method_31481()) return;
        class_243 v = method_18798();
        class_243 next = method_19538().method_1019(v);
        v = v.method_1021(method_5799() ? 0.6 : 0.99);
        if (!method_5740()) v = v.method_1031(0, -method_7490(), 0);
        method_18799(v);
        method_5814(next.field_1352, next.field_1351, next.field_1350);
        method_5852();
    }

    /** canHit: as a projectile, and not an entity it already went through. */
    protected boolean method_26958(class_1297 entity) { return super.method_26958(entity) && (field_7590 == null || !field_7590.contains(entity.method_5628())); }

    /**
     * onEntityHit: the damage is its speed times its damage, rounded up (a critical hit adds a random part of up to half
     * of that, plus one); a burning arrow sets the target on fire for 5 seconds; the target takes it as an arrow's (from the
     * owner). A hit that lands ends the arrow unless it pierces (through pierce level + 1 entities at most); one that does
     * not leaves the target's fire as it was and bounces the arrow back, slowed, gone when it hardly moves.
     */
    protected void method_7454(class_3966 entityHitResult) {
        super.method_7454(entityHitResult);
        class_1297 target = entityHitResult.method_17782();
        double speed = method_18798().method_1033();
        int damage = (int) Math.ceil(Math.clamp(speed * field_7571, 0.0, 2.147483647E9));
        if (pierceLevel > 0) {
            if (field_7590 == null) field_7590 = new it.unimi.dsi.fastutil.ints.IntOpenHashSet(5);
            if (field_7590.size() >= pierceLevel + 1) {
                method_31472();
                return;
            }
            field_7590.add(target.method_5628());
        }
        if (critical) damage = (int) Math.min(field_5974.method_43048(damage / 2 + 2) + (long) damage, Integer.MAX_VALUE);
        class_1297 owner = method_24921();
        int fireTicks = target.method_20802();
        // Unlike Minecraft, an enderman is set on fire like any other target.
        if (method_5809()) target.method_5639(5.0F);
        if (target.method_5643(method_48923().method_48803(this, owner != null ? owner : this), damage)) {
            // Unlike Minecraft, a hit that lands gives no knockback, adds no stuck arrow and plays
            // no sound.
            if (pierceLevel <= 0) method_31472();
        } else {
            target.method_20803(fireTicks);
            method_18799(method_18798().method_1021(-0.1));
            method_36456(method_36454() + 180.0F);
            // Minecraft first drops the arrow's item when pickup is allowed; this stub only
            // removes the arrow.
            if (!method_37908().method_8608() && method_18798().method_1027() < 1.0E-7) method_31472();
        }
    }

    /**
     * onBlockHit: the block takes the hit (the projectile's part), then the arrow stops at the point hit, a little short
     * of it, stuck (inGround), no longer critical nor piercing.
     */
    protected void method_24920(class_3965 blockHitResult) {
        super.method_24920(blockHitResult);
        class_243 way = blockHitResult.method_17784().method_1020(method_19538());
        method_18799(way);
        class_243 back = way.method_1029().method_1021(0.05F);
        method_5814(method_23317() - back.field_1352, method_23318() - back.field_1351, method_23321() - back.field_1350);
        field_7588 = true;
        critical = false;
        pierceLevel = 0;
        field_7590 = null;
    }

    /** entity/projectile/PersistentProjectileEntity$PickupPermission */
    public static enum class_1666 {
        field_7592, field_7593, field_7594;
    }
}
