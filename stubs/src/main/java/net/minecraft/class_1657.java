// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/player/PlayerEntity */
public abstract class class_1657 extends class_1309 {
    /** travel: flying (riding nothing), the living entity's travel, its vertical speed then 0.6 of what it was (no gravity) and no fall; else (swimming is not modelled) the living entity's. */
    public void method_6091(class_243 movementInput) {
        if (!abilities.field_7479 || method_5765()) {
            super.method_6091(movementInput);
            return;
        }
        double vy = method_18798().field_1351;
        super.method_6091(movementInput);
        class_243 v = method_18798();
        method_18800(v.field_1352, vy * 0.6, v.field_1350);
        method_38785();
    }
    /** getOffGroundSpeed: flying, the fly speed (twice that sprinting); else the living entity's. */
    protected float method_49484() { return !abilities.field_7479 || method_5765() ? super.method_49484() : method_5624() ? abilities.method_7252() * 2.0F : abilities.method_7252(); }
    /** abilityResyncCountdown: the ticks left for a second jump to toggle flying. */
    protected int field_7489;
    /** shouldSave: never with the chunks (a player is saved on his own, see PlayerManager). */
    public boolean method_31746() { return false; }
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        inventory.method_7397(nbt.method_10554("Inventory", 10));
        inventory.field_7545 = nbt.method_10550("SelectedItemSlot");
    }
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10566("Inventory", inventory.method_7384(new class_2499()));
        nbt.method_10569("SelectedItemSlot", inventory.field_7545);
    }
    /** damageArmor: each worn armour piece loses a quarter of the hit (at least 1); a break is sent as its status. */
    protected void method_6105(class_1282 source, float amount) {
        if (amount <= 0.0F) return;
        int wear = (int) Math.max(1.0F, amount / 4.0F);
        class_1304[] slots = {class_1304.field_6166, class_1304.field_6172, class_1304.field_6174, class_1304.field_6169};
        for (int i = 0; i < 4; i++) {
            class_1799 stack = inventory.field_7548.get(i);
            if (stack.method_7909() instanceof class_1738) stack.method_7970(wear, this, slots[i]);
        }
    }
    /** addExperience: the points go into the level's progress (and the total); a full bar is the next level, as often as it fills. */
    public void method_7255(int experience) {
        field_7510 += (float) experience / method_7349();
        field_7495 = Math.clamp((long) field_7495 + experience, 0, Integer.MAX_VALUE);
        while (field_7510 < 0.0F) {
            float points = field_7510 * method_7349();
            boolean level = field_7520 > 0;
            method_7316(-1);
            field_7510 = level ? 1.0F + points / method_7349() : 0.0F;
        }
        while (field_7510 >= 1.0F) {
            field_7510 = (field_7510 - 1.0F) * method_7349();
            method_7316(1);
            field_7510 /= method_7349();
        }
    }
    public int field_7520;
    public int field_7495;
    public float field_7510;
    public void method_7316(int levels) { field_7520 += levels; if (field_7520 < 0) { field_7520 = 0; field_7510 = 0.0F; field_7495 = 0; } }
    /** getNextLevelExperience: the points the current level's bar holds. */
    public int method_7349() { return field_7520 >= 30 ? 112 + (field_7520 - 30) * 9 : field_7520 >= 15 ? 37 + (field_7520 - 15) * 5 : 7 + field_7520 * 2; }
    /** Living attributes and the player's own: attack damage 1, movement speed 0.1, attack speed. */
    public static class_5132.class_5133 method_26956() { return class_1309.method_26827().method_26868(class_5134.field_23721, 1.0).method_26868(class_5134.field_23719, 0.1).method_26867(class_5134.field_23723).method_26867(class_5134.field_23724); }
    public boolean method_33190() { return !abilities.field_7480 && super.method_33190(); }
    /** damage: abilities' invulnerability, then nothing for 0, else the living entity's damage. */
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source)) return false;
        if (abilities.field_7480 && !source.method_48789(class_8103.field_42242)) return false;
        if (method_29504()) return false;
        // Mob damage is not scaled by difficulty here; Minecraft makes it 0 on peaceful, half plus
        // 1 on easy and 1.5 times on hard.
        return amount == 0.0F ? false : super.method_5643(source, amount);
    }
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) {
        if (abilities.field_7478) return false;
        return super.method_5747(fallDistance, damageMultiplier, damageSource);
    }
    /**
     * Items with Curse of Vanishing drop as well here; Minecraft removes them before dropping the
     * rest.
     */
    protected void method_16078() { super.method_16078(); if (!method_37908().method_8450().method_8355(class_1928.field_19389)) inventory.method_7388(); }
    // Host: ticks since the last swing (the player tick counts them; the host does not tick players yet).
    private int lastAttackedTicks;
    public float method_7279() { return (float) (1.0 / method_45325(class_5134.field_23723) * 20.0); }
    public float method_7261(float baseTime) { return Math.clamp((lastAttackedTicks + baseTime) / method_7279(), 0.0F, 1.0F); }
    public void method_7350() { lastAttackedTicks = 0; }
    /** attack: the attack damage (with the held weapon's modifiers) scaled by the cooldown, the weapon's bonus (getBonusAttackDamage), the hit, a sweep for a full-strength sword swing on the ground, the weapon's postHit, then (when it took) its postDamageEntity. */
    public void method_7324(class_1297 target) {
        equipmentAttributes();
        float damage = (float) method_45325(class_5134.field_23721);
        class_1282 source = method_48923().method_48802(this);
        float progress = method_7261(0.5F);
        damage *= 0.2F + progress * progress * 0.8F;
        method_7350();
        if (damage <= 0.0F) return;
        class_1799 weapon = method_6047();
        damage += weapon.method_7909().method_58403(target, damage, source);
        boolean sweep = false;
        // No critical hit, sprint knockback or knockback at all here, unlike Minecraft's attack.
        if (progress > 0.9F && method_24828()) {
            class_1799 held = method_5998(class_1268.field_5808);
            if (held.method_7909() instanceof class_1829) sweep = true;
        }
        if (!target.method_5643(source, damage)) return;
        if (sweep) {
            // Each gets a fixed 1 here; Minecraft adds the sweeping damage ratio times the hit,
            // and knockback.
            for (class_1309 near : world.method_8390(class_1309.class, target.method_5829().method_1009(1.0, 0.25, 1.0), e -> e != this && e != target && method_5858(e) < 9.0)) near.method_5643(source, 1.0F);
        }
        if (target instanceof class_1309 living && !weapon.method_7960() && weapon.method_7909().method_7873(weapon, living, this)) weapon.method_7909().method_59978(weapon, living, this);
    }
    /** getProjectileType: for a ranged weapon, the first stack in the inventory it shoots. */
    public class_1799 method_18808(class_1799 stack) {
        if (!(stack.method_7909() instanceof class_1811 weapon) || weapon.method_19268() == null) return class_1799.field_8037;
        // Only the inventory is searched here; Minecraft first takes a matching stack held in
        // either hand.
        for (int i = 0; i < inventory.method_5439(); i++) if (weapon.method_19268().test(inventory.method_5438(i))) return inventory.method_5438(i);
        return abilities.field_7477 ? new class_1799(class_1802.field_8107) : class_1799.field_8037;
    }
    public class_2561 method_5476() { return class_268.method_1142(method_5781(), method_5477()); }
    public static class_243 field_47821 = null;
    public class_1723 field_7498;
    public class_1703 field_7512;
    /**
     * Null here, not the empty OptionalInt that Minecraft's player gives.
     */
    public java.util.OptionalInt method_17355(class_3908 factory) { return null; }
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {}
    public boolean method_21823() { return method_5715(); }
    public class_1661 method_31548() { return inventory; }
    /** Hands and armour are the inventory's slots. */
    public class_1799 method_6118(class_1304 slot) { return slot == class_1304.field_6173 ? inventory.field_7547.get(inventory.field_7545) : slot == class_1304.field_6171 ? inventory.field_7544.get(0) : slot == class_1304.field_48824 ? class_1799.field_8037 : inventory.field_7548.get(slot.ordinal() - 2); }
    public void method_5673(class_1304 slot, class_1799 stack) { if (slot == class_1304.field_6173) inventory.field_7547.set(inventory.field_7545, stack); else if (slot == class_1304.field_6171) inventory.field_7544.set(0, stack); else if (slot != class_1304.field_48824) inventory.field_7548.set(slot.ordinal() - 2, stack); }
    public class_1656 method_31549() { return abilities; }
    /** Block and entity interaction ranges: the attributes' base values (4.5, 3). */
    public double method_55754() { return 4.5; }
    public double method_55755() { return 3.0; }
    public boolean method_56093(class_2338 pos, double additionalRange) { double d = method_55754() + additionalRange; return squaredDistance(new class_238(pos), method_33571()) < d * d; }
    public boolean method_56094(class_1297 entity, double additionalRange) { if (entity.method_31481()) return false; double d = method_55755() + additionalRange; return squaredDistance(entity.method_5829(), method_33571()) < d * d; }
    /** Box.squaredMagnitude: the squared distance from the point to the box. */
    private static double squaredDistance(class_238 box, class_243 p) {
        double dx = Math.max(Math.max(box.field_1323 - p.field_1352, p.field_1352 - box.field_1320), 0);
        double dy = Math.max(Math.max(box.field_1322 - p.field_1351, p.field_1351 - box.field_1325), 0);
        double dz = Math.max(Math.max(box.field_1321 - p.field_1350, p.field_1350 - box.field_1324), 0);
        return dx * dx + dy * dy + dz * dz;
    }
    /**
     * Always true here; Minecraft refuses a teammate when the team forbids friendly fire.
     */
    public boolean method_7256(class_1657 player) { return true; }
    public boolean method_7270(class_1799 stack) { return inventory.method_7394(stack); }
    public class_1730 method_7274() { return enderChest; }
    /** dropItem: thrown forward (not at random). */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) { return method_7329(stack, false, retainOwnership); }
    /**
     * dropItem: an item entity at the eyes (less 0.3), picked up after 40 ticks, its thrower this player when ownership is
     * kept; thrown at random (a hop of up to 0.5 any way) or forward along the look (0.3, a little up, a little astray).
     */
    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.method_7960() || world.method_8608()) return null;
        // The eyes are always at the standing 1.62 here; Minecraft uses the current eye height,
        // lower when crouching.
        class_1542 item = new class_1542(world, x, y + 1.62 - 0.3, z, stack);
        item.method_6982(40);
        if (retainOwnership) item.method_6981(this);
        if (throwRandomly) {
            float f = field_5974.method_43057() * 0.5F, g = field_5974.method_43057() * 6.2831855F;
            item.method_18800(-Math.sin(g) * f, 0.2F, Math.cos(g) * f);
        } else {
            double sp = Math.sin(pitch * 0.017453292F), cp = Math.cos(pitch * 0.017453292F), sy = Math.sin(yaw * 0.017453292F), cy = Math.cos(yaw * 0.017453292F);
            float k = field_5974.method_43057() * 6.2831855F, l = 0.02F * field_5974.method_43057();
            item.method_18800(-sy * cp * 0.3F + Math.cos(k) * l, -sp * 0.3F + 0.1F + (field_5974.method_43057() - field_5974.method_43057()) * 0.1F, cy * cp * 0.3F + Math.sin(k) * l);
        }
        world.method_8649(item);
        return item;
    }
    public void method_7331() {}
    public boolean method_7332(boolean ignoreHunger) { return abilities.field_7480 || ignoreHunger || hunger.method_7587(); }
    public com.mojang.authlib.GameProfile method_7334() { return profile; }
    /**
     * Always false here; Minecraft's server player asks its game mode.
     */
    public boolean method_7337() { return false; }
    public class_1702 method_7344() { return hunger; }
    public void method_7346() { field_7512 = field_7498; }
    public void method_7353(class_2561 message, boolean overlay) {}
    public void method_7355() {}
    public class_1796 method_7357() { return cooldowns; }
    /** fishHook: the bobber he has out (set and cleared by the bobber). */
    public class_1536 field_7513;
    // Host: the player's own state (profile, inventories); place and world are the Entity's.
    private final com.mojang.authlib.GameProfile profile;
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    private final class_1702 hunger = new class_1702();
    private final class_1796 cooldowns = new class_1796();
    private final class_1730 enderChest = new class_1730();
    public java.util.UUID method_5667() { return profile.getId(); }
    public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }
    public java.lang.String method_5820() { return profile.getName(); }
    public boolean method_31747() { return true; }
    /** isInCreativeMode: the abilities' creative mode. */
    public boolean method_56992() { return abilities.field_7477; }
    /** canModifyAt: as the world lets the player (World.canPlayerModifyAt). */
    public boolean method_36971(class_1937 world, class_2338 pos) { return world.method_8505(this, pos); }
    public class_1937 method_37908() { return world; }
    public net.minecraft.server.MinecraftServer method_5682() { return world.method_8503(); }
    public class_5455 method_56673() { return world.method_30349(); }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }
    public class_238 method_5829() { return method_18377(method_18376()).method_30231(x, y, z); }
    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void method_33574(class_243 pos) { method_5814(pos.field_1352, pos.field_1351, pos.field_1350); }
    public void method_24203(double x, double y, double z) { method_5814(x, y, z); }
    public void method_5808(double x, double y, double z, float yaw, float pitch) { method_5814(x, y, z); this.yaw = yaw; this.pitch = pitch; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public boolean method_31481() { return removed; }
    public boolean method_5687(int permissionLevel) { return method_5691() >= permissionLevel; }
    public int method_5691() { return 0; }
    public class_2168 method_5671() { return new class_2168(this instanceof class_2165 o ? o : null, method_19538(), world instanceof class_3218 w ? w : null, method_5691(), profile.getName(), method_5476(), method_5682(), this); }
    protected class_1657() { profile = null; }
    protected class_1657(class_1937 world, class_2338 pos, float yaw, com.mojang.authlib.GameProfile gameProfile) {
        super(class_1299.field_6097, world);
        this.world = world;
        this.profile = gameProfile;
        field_7512 = field_7498 = new class_1723(inventory, !world.method_8608(), this);
        method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0);
    }
    /** interact: a spectator opens the entity's screen, if it has one, and passes; else the entity's interact, then the held stack's useOnEntity on a living entity. */
    public class_1269 method_7287(class_1297 entity, class_1268 hand) {
        if (method_7325()) {
            if (entity instanceof class_3908 factory) method_17355(factory);
            return class_1269.field_5811;
        }
        class_1799 stack = method_5998(hand);
        class_1799 before = stack.method_7972();
        class_1269 result = entity.method_5688(this, hand);
        if (result.method_23665()) {
            if (method_7337() && stack == method_5998(hand) && stack.method_7947() < before.method_7947()) stack.method_7939(before.method_7947());
            return result;
        }
        if (!stack.method_7960() && entity instanceof class_1309 living) {
            if (method_7337()) stack = before;
            class_1269 used = stack.method_7920(this, living, hand);
            if (used.method_23665()) {
                if (stack.method_7960() && !method_7337()) method_6122(hand, class_1799.field_8037);
                return used;
            }
        }
        return class_1269.field_5811;
    }
    /** getBaseDimensions: by pose (standing 0.6 x 1.8, eyes 1.62; crouching 1.5, eyes 1.27; swimming, gliding, spin attack 0.6; sleeping and dying 0.2). */
    protected class_4048 method_55694(class_4050 pose) {
        if (pose == class_4050.field_18078) return class_4048.method_18384(0.2F, 0.2F).method_55685(0.2F);
        if (pose == class_4050.field_18082) return class_4048.method_18384(0.2F, 0.2F).method_55685(1.62F);
        if (pose == class_4050.field_18077 || pose == class_4050.field_18079 || pose == class_4050.field_18080) return class_4048.method_18384(0.6F, 0.6F).method_55685(0.4F);
        if (pose == class_4050.field_18081) return class_4048.method_18384(0.6F, 1.5F).method_55685(1.27F);
        return class_4048.method_18384(0.6F, 1.8F).method_55685(1.62F);
    }
    /** canChangeIntoPose: the pose's box at the player's position meets no block's collision shape. */
    protected boolean method_52558(class_4050 pose) {
        class_238 box = method_18377(pose).method_30231(x, y, z).method_1011(1.0E-7);
        for (int i = (int) Math.floor(box.field_1323); i <= (int) Math.floor(box.field_1320); i++) {
            for (int j = (int) Math.floor(box.field_1322); j <= (int) Math.floor(box.field_1325); j++) {
                for (int k = (int) Math.floor(box.field_1321); k <= (int) Math.floor(box.field_1324); k++) {
                    class_2338 pos = new class_2338(i, j, k);
                    for (class_238 part : world.method_8320(pos).method_26220(world, pos).method_1090()) {
                        class_238 at = part.method_989(i, j, k);
                        if (at.field_1323 < box.field_1320 && at.field_1320 > box.field_1323 && at.field_1322 < box.field_1325 && at.field_1325 > box.field_1322 && at.field_1321 < box.field_1324 && at.field_1324 > box.field_1321) return false;
                    }
                }
            }
        }
        return true;
    }
    /** updatePose: gliding, sleeping, swimming, spin attack, crouching (not flying) or standing; where that pose has no room, crouching, else swimming. */
    protected void method_7318() {
        if (!method_52558(class_4050.field_18079)) return;
        class_4050 pose = method_6128() ? class_4050.field_18077 : method_6113() ? class_4050.field_18078 : method_5681() ? class_4050.field_18079
                : method_6123() ? class_4050.field_18080 : method_5715() && !abilities.field_7479 ? class_4050.field_18081 : class_4050.field_18076;
        method_18380(method_7325() || method_5765() || method_52558(pose) ? pose : method_52558(class_4050.field_18081) ? class_4050.field_18081 : class_4050.field_18079);
    }
    /** jump: the living entity's (the jump statistic and its exhaustion are not kept by the host). */
    public void method_6043() { super.method_6043(); }
    /** isPushedByFluids: not while flying. */
    public boolean method_5675() { return !abilities.field_7479; }
    /** tick: the sleep timer (a sleeper wakes by day), the living entity's tick (base tick, movement), the hunger tick (server), the item cooldowns' tick, then the pose. */
    public void method_5773() {
        // sleeping: the sleep timer runs (to 100); on the server a sleeper wakes when it is day
        if (method_6113()) {
            if (++field_7487 > 100) field_7487 = 100;
            if (!world.method_8608() && world.method_8530()) method_7358(false, true);
        } else if (field_7487 > 0 && ++field_7487 >= 110) field_7487 = 0;
        super.method_5773();
        if (!world.method_8608()) hunger.method_7588(this);
        cooldowns.method_7903();
        method_7318();
    }
    /** tickMovement: the double jump's countdown runs down, the inventory's items tick, the living entity's, then (alive, not a spectator) each entity around the box (1 across, 0.5 up and down) is collided with. */
    public void method_6007() {
        if (field_7489 > 0) --field_7489;
        inventory.method_7381();
        super.method_6007();
        if (method_6032() > 0.0F && !method_7325()) {
            for (class_1297 entity : world.method_8335(this, method_5829().method_1009(1.0, 0.5, 1.0))) {
                if (!entity.method_31481()) method_7341(entity);
            }
        }
    }
    /** collideWithEntity */
    private void method_7341(class_1297 entity) { entity.method_5694(this); }

    // Mining, hunger and eating.
    /** getBlockBreakingSpeed: the main hand's mining speed, a fifth off the ground. */
    public float method_7351(class_2680 block) {
        float speed = inventory.method_7391().method_7924(block);
        // Only the off-ground fifth here; Minecraft also applies efficiency, haste, mining fatigue
        // and the underwater slowdown.
        if (!method_24828()) speed /= 5.0F;
        return speed;
    }
    /** canHarvest: a block that needs no tool, or the held tool is right for it. */
    public boolean method_7305(class_2680 state) { return !state.method_29291() || inventory.method_7391().method_7951(state); }
    public void method_7322(float exhaustion) { if (!abilities.field_7480 && !world.method_8608()) hunger.method_7583(exhaustion); }
    /** eatFood: the hunger manager eats the food, then the living entity's eating. */
    public class_1799 method_18866(class_1937 world, class_1799 stack, class_4174 food) {
        hunger.method_7579(food);
        return super.method_18866(world, stack, food);
    }
    public boolean method_7317() { return method_6032() > 0.0F && method_6032() < method_6063(); }

    // Sleeping.
    protected int field_7487;
    /** trySleep: the player sleeps in the bed there (ServerPlayerEntity's checks come first). */
    public com.mojang.datafixers.util.Either<class_1657.class_1658, com.mojang.datafixers.util.Unit> method_7269(class_2338 pos) {
        method_18403(pos);
        field_7487 = 0;
        return com.mojang.datafixers.util.Either.right(com.mojang.datafixers.util.Unit.INSTANCE);
    }
    /** wakeUp: the living entity's wake-up; the sleep timer back to 0 (skipped) or 100. */
    public void method_7358(boolean skipSleepTimer, boolean updateSleepingPlayers) {
        // updateSleepingPlayers is ignored here; Minecraft's server then recounts the sleeping
        // players.
        super.method_18400();
        field_7487 = skipSleepTimer ? 0 : 100;
    }
    /** doesNotSuffocate: no solid block there. */
    protected boolean method_7326(class_2338 pos) { return !world.method_8320(pos).method_26212(world, pos); }

    /** entity/player/PlayerEntity$SleepFailureReason: why a player cannot sleep, with the message shown, if any. */
    public static enum class_1658 {
        field_7528(null), field_7529(class_2561.method_43471("block.minecraft.bed.no_sleep")),
        field_7530(class_2561.method_43471("block.minecraft.bed.too_far_away")), field_18592(class_2561.method_43471("block.minecraft.bed.obstructed")),
        field_7531(null), field_7532(class_2561.method_43471("block.minecraft.bed.not_safe"));
        private final class_2561 field_18593;
        class_1658(class_2561 message) { this.field_18593 = message; }
        public class_2561 method_19206() { return field_18593; }
    }
    /** getScore (host: nothing adds to the score). */
    public int method_7272() { return 0; }
}
