// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/MobEntity */
public abstract class class_1308 extends class_1309 implements class_9460, class_9817, class_8152 {
    public class_2561 method_5476() { return null; }
    public class_1355 field_6185;
    public int field_6194;
    public class_1355 field_6201;
    public class_1335 field_6207;
    /**
     * Always false in this stub; vanilla's cannotDespawn is true while the mob rides a vehicle.
     */
    public boolean method_17326() { return false; }
    /** canMobSpawn: from a spawner, or where the block below allows the type's spawning. */
    public static boolean method_20636(class_1299<? extends class_1308> type, class_1936 world, class_3730 spawnReason, class_2338 pos, class_5819 random) {
        class_2338 below = pos.method_10074();
        return class_3730.method_54986(spawnReason) || world.method_8320(below).method_26170(world, below, type);
    }
    protected boolean method_23734() { return false; }
    /** createMobAttributes: the living ones, the follow range (16) and the attack knockback. */
    public static class_5132.class_5133 method_26828() { return class_1309.method_26827().method_26868(class_5134.field_23717, 16.0).method_26867(class_5134.field_23722); }
    /** isInAttackRange: the attack box (the box widened by ATTACK_RANGE across) meets the entity's hitbox. */
    public boolean method_42150(class_1309 entity) { return method_5829().method_1009(field_45969, 0.0, field_45969).method_994(entity.method_5829()); }
    /** ATTACK_RANGE */
    public static final double field_45969 = Math.sqrt(2.04F) - 0.6F;
    /**
     * tryAttack: the attack damage as the mob's attack on the target; on a hit the attack knockback pushes a living target
     * (half, away along the mob's yaw) and slows the mob across. Answers whether it hit.
     */
    public boolean method_6121(class_1297 target) {
        boolean hit = target.method_5643(method_48923().method_48812(this), (float) method_45325(class_5134.field_23721));
        if (hit) {
            float knockback = (float) method_45325(class_5134.field_23722);
            if (knockback > 0.0F && target instanceof class_1309 living) {
                living.method_6005(knockback * 0.5F, Math.sin(method_36454() * 0.017453292F), -Math.cos(method_36454() * 0.017453292F));
                method_18799(method_18798().method_18805(0.6, 1.0, 0.6));
            }
        }
        return hit;
    }
    /** setMovementSpeed: the speed, and the forward input at it. */
    public void method_6125(float movementSpeed) { super.method_6125(movementSpeed); method_5930(movementSpeed); }
    /** getMovementSpeed: as the move control set it. */
    public float method_6029() { return field_6287; }
    /** setForwardSpeed, setUpwardSpeed, setSidewaysSpeed: the movement inputs. */
    public void method_5930(float forwardSpeed) { field_6250 = forwardSpeed; }
    public void method_5976(float upwardSpeed) { field_6227 = upwardSpeed; }
    public void method_5938(float sidewaysSpeed) { field_6212 = sidewaysSpeed; }
    /** isLogicalSideForUpdatingMovement, canMoveVoluntarily: a mob is moved by the server. */
    public boolean method_5787() { return world != null && !world.method_8608(); }
    public boolean method_6034() { return method_5787(); }
    /**
     * Ignored in this stub, unlike vanilla, which stores the penalty that navigation reads for
     * that node type.
     */
    public void method_5941(class_7 nodeType, float penalty) {}
    public class_1408 method_5942() { if (field_6189 == null) field_6189 = method_5965(method_37908()); return field_6189; }
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, class_1315 entityData) { return entityData; }
    /** getLimitPerChunk: how many of a natural spawn's group one chunk takes. */
    public int method_5945() { return 4; }
    /** isPersistent: setPersistent was called. */
    public boolean method_5947() { return field_6200; }
    private boolean field_6200;
    public void method_5652(class_2487 nbt) { super.method_5652(nbt); nbt.method_10556("PersistenceRequired", field_6200); }
    public void method_5749(class_2487 nbt) { super.method_5749(nbt); field_6200 = nbt.method_10577("PersistenceRequired"); }
    /**
     * Only the fluid at the block position is checked here; vanilla rejects any fluid in the
     * bounding box.
     */
    public boolean method_5957(class_4538 world) { return world.method_8316(method_24515()).method_15769() && world.method_17892(this); }
    protected void method_5958() {}
    protected void method_5959() {}
    public class_1335 method_5962() { return field_6207; }
    protected class_1408 method_5965(class_1937 world) { return new class_1409(this, world); }
    public int method_5970() { return 0; }
    /** setPersistent: the mob never despawns. */
    public void method_5971() { field_6200 = true; }
    public boolean method_5974(double distanceSquared) { return true; }
    /** spawnsTooManyForEachTry: none by default. */
    public boolean method_5969(int count) { return false; }
    /**
     * Ignored in this stub, so isAiDisabled stays false; vanilla stores the flag, and a mob with
     * its AI disabled skips its AI.
     */
    public void method_5977(boolean aiDisabled) {}
    public int method_5978() { return 0; }
    public boolean method_5979(class_1936 world, class_3730 spawnReason) { return true; }
    public void method_5980(class_1309 target) { this.target = target; }
    public boolean method_5987() { return false; }
    public class_1333 method_5988() { return field_6206; }
    public class_1269 method_5992(class_1657 player, class_1268 hand) { return class_1269.field_5811; }
    protected class_3414 method_5994() { return null; }
    public void method_7217(boolean baby) {}
    protected class_1308() {}
    protected class_1308(class_1299<? extends class_1308> entityType, class_1937 world) {
        super(entityType, world);
        field_6201 = new class_1355();
        field_6185 = new class_1355();
        field_6207 = new class_1335(this);
        if (world != null && !world.method_8608()) method_5959();
    }
    private class_1309 target;
    protected class_1408 field_6189;
    protected class_1333 field_6206 = new class_1333();
    public class_1309 method_5968() { return target; }
    /** The AI (tickNewAi): the despawn counter, the target goals, then the goals, the navigation, the mob's own tick, then the move control. */
    protected final void method_6023() {
        field_6278++;
        field_6185.method_6275();
        field_6201.method_6275();
        method_5942().method_6360();
        method_5958();
        // The look control and the jump control are never ticked here; vanilla ticks both after
        // the move control.
        field_6207.method_6240();
    }
    /** despawnCounter: ticks since a player was last within the despawn start range. */
    protected int field_6278;
    /**
     * checkDespawn: a persistent mob, or one that cannot despawn, stays (its counter at 0); else, by the nearest player: beyond
     * the group's immediate despawn range it goes at once (when it may), beyond the despawn start range at random (one in
     * 800 a tick after 600 ticks); nearer, the counter is 0 again. With no player in the world nothing happens.
     */
    public void method_5982() {
        // A mob disallowed in peaceful is not removed here; vanilla first discards it on peaceful
        // difficulty.
        if (method_5947() || method_17326()) {
            field_6278 = 0;
            return;
        }
        class_1657 player = world.method_18460(this, -1.0);
        if (player == null) return;
        double d = player.method_5858(this);
        int far = method_5864().method_5891().method_27919(), start = method_5864().method_5891().method_27920();
        if (d > far * far && method_5974(d)) method_31472();
        if (field_6278 > 600 && field_5974.method_43048(800) == 0 && d > start * start && method_5974(d)) method_31472();
        else if (d < start * start) field_6278 = 0;
    }
    /** interact: a dead mob passes; else the mob's own interactMob, then the entity's. */
    public final class_1269 method_5688(class_1657 player, class_1268 hand) {
        if (!method_5805()) return class_1269.field_5811;
        class_1269 result = method_5992(player, hand);
        if (result.method_23665()) return result;
        return super.method_5688(player, hand);
    }
}
