// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses, and the host's fishing.
package net.minecraft;

/**
 * entity/projectile/FishingBobberEntity: cast by a fishing rod, it flies (gravity, drag, blocks in its way), hooks an
 * entity it hits or settles bobbing in water, where the fishing logic counts down to a bite; the rod's next use reels
 * it in (pulls the hooked entity, or gives the catch of the fishing loot table during a bite).
 */
public class class_1536 extends class_1676 {
    public class_2561 method_5476() { return null; }
    public int field_7174;
    private int field_7173, field_7172, field_7167, field_23233;
    private boolean field_23232;
    private class_1297 field_7165;
    private class_1537 field_7175 = class_1537.field_7180;
    private final int field_7171, field_7168;

    /** FishingBobberEntity$State: FLYING, HOOKED_IN_ENTITY, BOBBING (in the intermediary file's order). */
    enum class_1537 { field_7180, field_7178, field_7179 }

    public class_1536() { this(null, null, 0, 0); }
    /** The thrower's bobber, from his eyes, a little to the side, thrown the way he looks. */
    public class_1536(class_1657 thrower, class_1937 world, int luckBonus, int waitTimeReductionTicks) {
        super(class_1299.field_6103, world);
        field_7171 = Math.max(0, luckBonus);
        field_7168 = Math.max(0, waitTimeReductionTicks);
        if (thrower == null) return;
        method_7432(thrower);
        float pitch = thrower.method_36455(), yaw = thrower.method_36454();
        float h = (float) Math.cos(-yaw * 0.017453292F - Math.PI), i = (float) Math.sin(-yaw * 0.017453292F - Math.PI);
        float j = (float) -Math.cos(-pitch * 0.017453292F), k = (float) Math.sin(-pitch * 0.017453292F);
        // the eyes: a player's standing eye height, 1.62 (the host's entities keep none)
        method_5808(thrower.method_23317() - i * 0.3, thrower.method_23318() + 1.62, thrower.method_23321() - h * 0.3, yaw, pitch);
        class_243 v = new class_243(-i, Math.clamp(-(k / j), -5.0F, 5.0F), -h);
        double m = v.method_1033();
        // nextTriangular(0.5, 0.0103365)
        double f = 0.6 / m + 0.5 + 0.0103365 * (field_5974.method_43057() - field_5974.method_43057());
        method_18799(v.method_1021(f));
    }

    /** getPlayerOwner */
    public class_1657 method_6947() { return method_24921() instanceof class_1657 p ? p : null; }
    /** setOwner: the owner's fishHook is this bobber. */
    public void method_7432(class_1297 entity) { super.method_7432(entity); method_36210(this); }
    /** setPlayerFishHook */
    private void method_36210(class_1536 bobber) { class_1657 p = method_6947(); if (p != null) p.field_7513 = bobber; }
    /** remove: the owner has no bobber out any more. */
    public void method_5650(class_1297.class_5529 reason) { method_36210(null); super.method_5650(reason); }
    /** isOnGround: the last move was stopped on the way down (set by the bobber's own move). */
    public boolean method_24828() { return onGround; }
    private boolean onGround;

    /** Tick: the owner must hold a rod near by; a bobber in flight hooks an entity or lands in water; bobbing, the fishing logic runs. */
    public void method_5773() {
        super.method_5773();
        class_1657 player = method_6947();
        if (player == null) { method_31472(); return; }
        // The game's client also moves the bobber; this stub does nothing there.
        if (world.method_8608() || method_6959(player)) return;
        if (method_24828()) { if (++field_7167 >= 1200) { method_31472(); return; } } else field_7167 = 0;
        float f = 0.0F;
        class_2338 pos = method_24515();
        class_3610 fluid = world.method_8316(pos);
        if (fluid.method_15767(class_3486.field_15517)) f = fluid.method_15763(world, pos);
        boolean wet = f > 0.0F;
        if (field_7175 == class_1537.field_7180) { // flying
            if (field_7165 != null) { method_18799(class_243.field_1353); field_7175 = class_1537.field_7178; return; }
            if (wet) { method_18799(method_18798().method_18805(0.3, 0.2, 0.3)); field_7175 = class_1537.field_7179; return; }
            method_6958();
        } else {
            if (field_7175 == class_1537.field_7178) { // hooked in an entity
                if (field_7165 != null) {
                    if (!field_7165.method_31481() && field_7165.method_37908() == world) method_5814(field_7165.method_23317(), field_7165.method_23323(0.8), field_7165.method_23321());
                    else { field_7165 = null; field_7175 = class_1537.field_7180; }
                }
                return;
            }
            class_243 v = method_18798();
            double d = method_23318() + v.field_1351 - pos.method_10264() - f;
            if (Math.abs(d) < 0.01) d += Math.signum(d) * 0.1;
            method_18800(v.field_1352 * 0.9, v.field_1351 - d * field_5974.method_43057() * 0.2, v.field_1350 * 0.9);
            if (wet) {
                field_23233 = Math.max(0, field_23233 - 1);
                if (field_23232) method_18799(method_18798().method_1031(0.0, -0.1 * field_5974.method_43057() * field_5974.method_43057(), 0.0));
                method_6949(pos);
            } else {
                field_23233 = Math.min(10, field_23233 + 1);
            }
        }
        if (!wet) method_18799(method_18798().method_1031(0.0, -0.03, 0.0));
        class_243 moved = method_17835(method_18798());
        boolean blocked = moved.field_1352 != method_18798().field_1352 || moved.field_1350 != method_18798().field_1350;
        onGround = moved.field_1351 != method_18798().field_1351 && method_18798().field_1351 < 0.0;
        method_5814(method_23317() + moved.field_1352, method_23318() + moved.field_1351, method_23321() + moved.field_1350);
        if (field_7175 == class_1537.field_7180 && (method_24828() || blocked)) method_18799(class_243.field_1353);
        method_18799(method_18798().method_1021(0.92));
    }

    /** removeIfInvalid: gone when the owner is dead or away, holds no rod, or is more than 32 blocks off. */
    private boolean method_6959(class_1657 player) {
        boolean rod = player.method_6047().method_7909() instanceof class_1787 || player.method_6079().method_7909() instanceof class_1787;
        if (!player.method_31481() && player.method_5805() && rod && method_5858(player) <= 1024.0) return false;
        method_31472();
        return true;
    }

    /** checkForCollision (ProjectileUtil.getCollision): the first block on this tick's way, or nearer, an entity the way passes through. */
    private void method_6958() {
        class_243 from = method_19538(), to = from.method_1019(method_18798());
        class_239 hit = world.method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
        if (hit.method_17783() != class_239.class_240.field_1333) to = hit.method_17784();
        class_1297 nearest = null;
        double best = Double.MAX_VALUE;
        // the host's lookup goes by the entities' feet: the swept box is grown down by a tall one's height
        class_238 swept = method_5829().method_997(method_18798()).method_991(method_5829()).method_1014(1.0).method_991(method_5829().method_989(0.0, -3.0, 0.0));
        for (class_1297 e : world.method_8333(this, swept, this::method_26958)) {
            java.util.Optional<class_243> at = e.method_5829().method_1014(0.3).method_992(from, to);
            if (at.isPresent() && from.method_1025(at.get()) < best) { best = from.method_1025(at.get()); nearest = e; }
        }
        if (nearest != null) hit = new class_3966(nearest, nearest.method_19538());
        if (hit.method_17783() != class_239.class_240.field_1333) method_7488(hit);
    }
    /** canHit: a living entity that is not the owner (nor what he rides), or an item. */
    protected boolean method_26958(class_1297 entity) {
        return entity.method_5805() && entity != method_24921() && (entity instanceof class_1309 || entity instanceof class_1542) && !entity.method_7325();
    }
    /** onEntityHit: hooks it. */
    protected void method_7454(class_3966 hit) { if (!world.method_8608()) field_7165 = hit.method_17782(); }
    /** onBlockHit: the bobber goes on, no farther than the block. */
    protected void method_24920(class_3965 hit) {
        super.method_24920(hit);
        method_18799(method_18798().method_1029().method_1021(hit.method_17784().method_1025(method_19538())));
    }

    /** tickFishingLogic: wait, then a fish swims to the hook, then it bites for a while, then waiting starts over (slower under a roof). */
    private void method_6949(class_2338 pos) {
        int i = 1;
        class_2338 up = pos.method_10084();
        if (field_5974.method_43057() < 0.25F && world.method_8520(up)) ++i;
        if (field_5974.method_43057() < 0.5F && !world.method_8311(up)) --i;
        if (field_7173 > 0) {
            if (--field_7173 <= 0) { field_7174 = 0; field_7172 = 0; field_23232 = false; }
        } else if (field_7172 > 0) {
            field_7172 -= i;
            if (field_7172 <= 0) {
                field_7173 = 20 + field_5974.method_43048(21);
                field_23232 = true;
                // Host: the bite the owner would see (the bobber dips, a splash).
                class_1657 owner = method_6947();
                if (owner != null && world.method_8503() != null) world.method_8503().method_43496(class_2561.method_43470(owner.method_5820() + "'s bobber: a fish bites"));
            }
        } else if (field_7174 > 0) {
            field_7174 -= i;
            if (field_7174 <= 0) field_7172 = 20 + field_5974.method_43048(61);
        } else {
            field_7174 = 100 + field_5974.method_43048(501) - field_7168;
        }
    }

    /** use (the rod reels in): a hooked entity is pulled (5 damage to the rod), a bite gives the fishing loot by the bobber (1); on the ground 2. */
    public int method_6957(class_1799 usedItem) {
        class_1657 player = method_6947();
        if (world.method_8608() || player == null || method_6959(player)) return 0;
        int damage = 0;
        if (field_7165 != null) {
            method_6954(field_7165);
            damage = field_7165 instanceof class_1542 ? 3 : 5;
        } else if (field_7173 > 0) {
            // The luck bonus is kept but never used: the game adds it to the player's luck for
            // this roll.
            class_52 table = world.method_8503().method_30611().method_30530(class_7924.field_50079).method_10223(class_2960.method_60656("gameplay/fishing"));
            for (class_1799 stack : table == null ? java.util.List.<class_1799>of() : table.generate(field_5974)) {
                class_1542 item = new class_1542(world, method_23317(), method_23318(), method_23321(), stack);
                double dx = player.method_23317() - method_23317(), dy = player.method_23318() - method_23318(), dz = player.method_23321() - method_23321();
                item.method_18800(dx * 0.1, dy * 0.1 + Math.sqrt(Math.sqrt(dx * dx + dy * dy + dz * dz)) * 0.08, dz * 0.1);
                world.method_8649(item);
            }
            // The game also gives the player 1 to 6 experience and counts the catch; this stub
            // gives neither.
            damage = 1;
        }
        if (method_24828()) damage = 2;
        method_31472();
        return damage;
    }

    /** pullHookedEntity: the hooked entity is pulled a tenth of the way to the owner. */
    protected void method_6954(class_1297 entity) {
        class_1297 owner = method_24921();
        if (owner == null) return;
        class_243 pull = new class_243(owner.method_23317() - method_23317(), owner.method_23318() - method_23318(), owner.method_23321() - method_23321()).method_1021(0.1);
        entity.method_18799(entity.method_18798().method_1019(pull));
    }
}
