// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/LivingEntity */
public abstract class class_1309 extends class_1297 implements class_8149 {
    protected boolean field_6282;
    protected float field_6253;
    /**
     * Gives null in this stub, unlike vanilla, where getDisplayName always gives a text.
     */
    public class_2561 method_5476() { return null; }
    public class_8080 field_42108;
    public float field_6212;
    public float field_6220;
    public int field_6235;
    public int field_6238;
    public float field_6241;
    public float field_6250;
    public int field_6254;
    public class_1657 field_6258;
    public float field_6259;
    public boolean field_6272;
    public float field_6283;
    protected void method_16077(class_1282 damageSource, boolean causedByPlayer) {}
    /** drop: loot and equipment (while a player hit it lately), then the inventory. */
    protected void method_16080(class_3218 world, class_1282 damageSource) {
        // The doMobLoot game rule is not read here, and no experience drops; vanilla checks the
        // rule and drops experience.
        if (method_27071()) { method_16077(damageSource, field_6238 > 0); method_6099(world, damageSource, field_6238 > 0); }
        method_16078();
    }
    protected void method_6099(class_3218 world, class_1282 source, boolean causedByPlayer) {}
    protected void method_16078() {}
    /** wakeUp: a bed at the sleeping position is no longer occupied and the entity stands above it; standing, no sleeping position. */
    public void method_18400() {
        // Always the spot above the bed here. Vanilla first looks around the bed for a free
        // wake-up spot and turns the entity to face the bed.
        method_18398().ifPresent(pos -> {
            class_2680 state = world.method_8320(pos);
            if (state.method_26204() instanceof class_2244) {
                world.method_8652(pos, state.method_11657(class_2244.field_9968, false), 3);
                class_2338 up = pos.method_10084();
                method_5814(up.method_10263() + 0.5, up.method_10264() + 0.1, up.method_10260() + 0.5);
                method_36457(0.0F);
            }
        });
        method_18380(class_4050.field_18076);
        method_18399();
    }
    public class_2350 method_18401() { return null; }
    protected boolean method_27071() { return true; }
    public boolean method_29504() { return method_6032() <= 0.0F; }
    /** getPreferredEquipmentSlot: an equipment item's slot, else the main hand. */
    public class_1304 method_32326(class_1799 stack) { class_5151 e = class_5151.method_48957(stack); class_1304 slot = e == null ? null : e.method_7685(); return slot != null ? slot : class_1304.field_6173; }
    /** addStatusEffect: a new effect is stored and applied; the same effect again is upgraded by it (and reapplied when it changed). */
    public boolean method_37222(class_1293 effect, class_1297 source) {
        if (!method_6049(effect)) return false;
        class_1293 current = effects.get(effect.method_5579());
        if (current == null) {
            effects.put(effect.method_5579(), effect);
            method_6020(effect, source);
            return true;
        }
        if (!current.method_5590(effect)) return false;
        method_6009(current, true, source);
        return true;
    }
    /** onStatusEffectApplied: the effect's attribute modifiers on (on the server). */
    protected void method_6020(class_1293 effect, class_1297 source) { if (!client()) effectModifiers(effect, true); }
    /** onStatusEffectUpgraded: reapplied, the old modifiers off and the new amplifier's on (on the server). */
    protected void method_6009(class_1293 effect, boolean reapplyEffect, class_1297 source) {
        if (reapplyEffect && !client()) { effectModifiers(effect, false); effectModifiers(effect, true); }
    }
    /** onStatusEffectRemoved: the effect's attribute modifiers off (on the server); health above a lowered maximum comes down to it. */
    protected void method_6129(class_1293 effect) {
        if (client()) return;
        effectModifiers(effect, false);
        if (method_6032() > method_6063()) method_6033(method_6063());
    }
    /** StatusEffect.onApplied / onRemoved: each of the effect's modifiers (at its amplifier) put on the attribute in place of one of its id, or taken off. */
    private void effectModifiers(class_1293 effect, boolean on) {
        effect.method_5579().comp_349().method_55650(effect.method_5578(), (attribute, modifier) -> {
            class_1324 instance = method_5996(attribute);
            if (instance == null) return;
            instance.method_6200(modifier.comp_2447());
            if (on) instance.method_26837(modifier);
        });
    }
    /** tickStatusEffects (the base tick): each effect's update; one no longer active is removed on the server. */
    protected void method_6050() {
        for (class_1293 effect : new java.util.ArrayList<>(effects.values())) {
            if (effects.get(effect.method_5579()) != effect || effect.method_5585(this, () -> method_6009(effect, true, null))) continue;
            if (!client()) { effects.remove(effect.method_5579()); method_6129(effect); }
        }
    }
    /** The attribute's value; one the entity lacks gives the attribute's fallback. */
    public double method_45325(class_6880<class_1320> attribute) { class_1324 i = method_5996(attribute); return i != null ? i.method_6194() : attribute.comp_349().method_26829(); }
    /** getScale: the scale attribute's value. */
    public float method_55693() { return (float) method_45325(class_5134.field_47760); }
    /**
     * Every pose gets the type's dimensions here, sleeping included; vanilla uses a fixed 0.2 by
     * 0.2 box for the sleeping pose.
     */
    protected class_4048 method_55694(class_4050 pose) { return method_5864() == null ? null : method_5864().method_18386(); }
    /** getSlotForHand */
    public static class_1304 method_56079(class_1268 hand) { return hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171; }
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    public boolean method_56992() { return false; }
    /** The instance, made on first use from the type's default attributes (as registered), or null when the entity has none. */
    public class_1324 method_5996(class_6880<class_1320> attribute) {
        class_1324 instance = attributes.get(attribute);
        if (instance == null) {
            class_5132 defaults = net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry.get(method_5864());
            if (defaults == null) defaults = this instanceof class_1657 ? class_1657.method_26956().method_26866() : method_26827().method_26866();
            if (!defaults.method_27310(attribute)) return null;
            attributes.put(attribute, instance = new class_1324(attribute));
            instance.method_6192(defaults.method_26864(attribute));
        }
        return instance;
    }
    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? method_6047() : method_6079(); }
    protected class_3414 method_6002() { return null; }
    /** takeKnockback: less by the knockback resistance; the velocity halved, less the push towards (x, z), and on the ground a lift of the strength (at most 0.4). */
    public void method_6005(double strength, double x, double z) {
        strength *= 1.0 - method_45325(class_5134.field_23718);
        if (strength <= 0.0) return;
        field_6007 = true;
        class_243 v = method_18798();
        while (x * x + z * z < 1.0E-5F) {
            x = (Math.random() - Math.random()) * 0.01;
            z = (Math.random() - Math.random()) * 0.01;
        }
        class_243 push = new class_243(x, 0.0, z).method_1029().method_1021(strength);
        method_18800(v.field_1352 / 2.0 - push.field_1352, method_24828() ? Math.min(0.4, v.field_1351 / 2.0 + strength) : v.field_1351, v.field_1350 / 2.0 - push.field_1350);
    }
    /**
     * tickMovement: the AI (tickNewAi) where the entity moves voluntarily (on the server, or the client's own player: its
     * input); jumping on the ground starts a jump (then 10 ticks before the next); the input slows by 2%, then travel.
     */
    public void method_6007() {
        if (field_6228 > 0) --field_6228;
        if (world != null && !world.method_8608() || method_5787()) method_6023();
        if (field_6282) {
            if (method_24828() && field_6228 == 0) {
                method_6043();
                field_6228 = 10;
            }
        } else {
            field_6228 = 0;
        }
        field_6212 *= 0.98F;
        field_6250 *= 0.98F;
        method_6091(new class_243(field_6212, field_6227, field_6250));
    }
    /** upwardSpeed: the upward input (a flying or swimming mob's move control sets it). */
    public float field_6227;
    /** jumpingCooldown */
    private int field_6228;
    protected void method_6023() {}
    /**
     * Base tick: with the eyes under water air is lost (getNextAirUnderwater), unless the entity breathes water, has water
     * breathing or is an invulnerable player; at -20 it is 0 again and the entity drowns (2); out of water air comes back
     * (getNextAirOnLand). Then the hurt time and (but for a server player, whose own tick does it) the time until the next
     * full hit count down, a dead entity's post-death time runs, the player-hit time counts down (at 0 the attacking
     * player is forgotten), and the status effects tick.
     */
    public void method_5670() {
        super.method_5670();
        if (method_5805()) {
            if (method_5777(class_3486.field_15517)) {
                // A bubble column at the eyes does not stop the loss of air here, as it does in
                // vanilla.
                if (!method_6094() && !class_1292.method_5574(this) && !(this instanceof class_1657 player && player.method_31549().field_7480)) {
                    method_5855(method_6130(method_5669()));
                    if (method_5669() == -20) {
                        method_5855(0);
                        method_5643(method_48923().method_48824(), 2.0F);
                    }
                }
            } else if (method_5669() < method_5748()) {
                method_5855(method_6064(method_5669()));
            }
        }
        if (field_6235 > 0) --field_6235;
        if (field_6008 > 0 && !(this instanceof class_3222)) --field_6008;
        if (method_29504()) method_6108();
        if (field_6238 > 0) --field_6238;
        else field_6258 = null;
        method_6050();
    }
    /** deathTime: ticks since death. */
    public int field_6213;
    /** updatePostDeath: 20 ticks after death the entity is removed (on the server). */
    protected void method_6108() {
        ++field_6213;
        if (field_6213 >= 20 && !client() && !method_31481()) method_5650(class_1297.class_5529.field_26998);
    }
    /**
     * Always one less here; in vanilla the oxygen bonus attribute (Respiration) may keep the air.
     */
    protected int method_6130(int air) { return air - 1; }
    protected int method_6064(int air) { return Math.min(air + 4, method_5748()); }
    /**
     * This tick never reaches tickActiveItemStack; vanilla's living tick runs it first, so an item
     * in use is not ticked by this method.
     */
    public void method_5773() { super.method_5773(); if (!method_37908().method_8608()) equipmentAttributes(); method_6007(); }
    /** canHit: a living entity can be hit while it is not removed. */
    public boolean method_5863() { return !method_31481(); }
    protected class_3414 method_6011(class_1282 source) { return null; }
    public boolean method_6012() { return false; }
    protected void method_6013(class_1282 damageSource) {}
    /**
     * Difficulty is not read here; vanilla's canTarget refuses a player on peaceful.
     */
    public boolean method_18395(class_1309 target) { return target.method_33190(); }
    public boolean method_33190() { return true; }
    /** Whether this is the client's copy (isClient of its world). */
    private boolean client() { return world != null && world.method_8608(); }
    public boolean method_6049(class_1293 effect) { return true; }
    /** removeStatusEffect: taken off, its modifiers with it. */
    public boolean method_6016(class_6880<class_1291> effect) {
        class_1293 removed = effects.remove(effect);
        if (removed == null) return false;
        method_6129(removed);
        return true;
    }
    public float method_6017() { return 0; }
    /** setCurrentHand: the hand's stack becomes the item in use, for its use time. */
    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_6115()) return;
        field_6277 = stack;
        field_6222 = stack.method_7935(this);
        activeHand = hand;
    }
    public float method_6024(float tickDelta) { return 0; }
    public void method_6025(float amount) { float health = method_6032(); if (health > 0.0F) method_6033(health + amount); }
    private final java.util.Map<class_6880<class_1291>, class_1293> effects = new java.util.LinkedHashMap<>();
    public java.util.Collection<class_1293> method_6026() { return effects.values(); }
    /** getMovementSpeed: the movement speed attribute's value (what the player's tickMovement sets it to). */
    public float method_6029() { return (float) method_45325(class_5134.field_23719); }
    /** movementSpeed: what a mob's move control sets (setMovementSpeed); a mob moves at it. */
    protected float field_6287;
    public void method_6125(float movementSpeed) { field_6287 = movementSpeed; }
    public float method_6032() { return health; }
    public boolean method_5805() { return !method_31481() && method_6032() > 0.0F; }
    /** The entity tick's equipment update: each slot's old stack's attribute modifiers off, the new stack's on. */
    protected void equipmentAttributes() {
        for (class_1304 slot : class_1304.values()) {
            class_1799 now = method_6118(slot), was = equipped.getOrDefault(slot, class_1799.field_8037);
            if (class_1799.method_7973(now, was)) continue;
            was.method_57354(slot, (attribute, modifier) -> { class_1324 i = method_5996(attribute); if (i != null) i.method_6200(modifier.comp_2447()); });
            now.method_57354(slot, (attribute, modifier) -> { class_1324 i = method_5996(attribute); if (i != null) i.method_61163(modifier); });
            equipped.put(slot, now.method_7972());
        }
    }
    private final java.util.Map<class_1304, class_1799> equipped = new java.util.EnumMap<>(class_1304.class);
    public void method_6033(float health) { this.health = Math.clamp(health, 0.0F, method_6063()); }
    /** SPRINTING_SPEED_BOOST: +30% movement speed (multiplied total) while sprinting. */
    private static final class_1322 field_6231 = new class_1322(class_2960.method_60656("sprinting"), 0.3F, class_1322.class_1323.field_6331);
    /** setSprinting: the flag, and the movement speed's sprinting modifier off, then on again while sprinting. */
    public void method_5728(boolean sprinting) {
        super.method_5728(sprinting);
        class_1324 speed = method_5996(class_5134.field_23719);
        speed.method_6200(field_6231.comp_2447());
        if (sprinting) speed.method_26837(field_6231);
    }
    /** jump: the jump velocity upwards (at least), and a sprinting push ahead. */
    public void method_6043() {
        float f = method_6106();
        if (f <= 1.0E-5F) return;
        class_243 v = method_18798();
        method_18800(v.field_1352, Math.max(f, v.field_1351), v.field_1350);
        if (method_5624()) {
            float g = method_36454() * 0.017453292F;
            method_18799(method_18798().method_1031(-Math.sin(g) * 0.2, 0.0, Math.cos(g) * 0.2));
        }
        field_6007 = true;
    }
    /** getJumpVelocity: the jump strength attribute's base value, 0.42 (the host's attributes have no jump strength). */
    protected float method_6106() { return 0.42F; }
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public boolean method_6054() { return false; }
    /** canSee: same world, within 128 blocks, and a raycast by the blocks' collision shapes (no fluids) from the eyes to the other's eyes misses. */
    public boolean method_6057(class_1297 entity) {
        if (entity.method_37908() != method_37908()) return false;
        class_243 from = method_33571(), to = entity.method_33571();
        if (to.method_1022(from) > 128.0) return false;
        return method_37908().method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this)).method_17783() == class_239.class_240.field_1333;
    }
    public boolean method_6059(class_6880<class_1291> effect) { return effects.containsKey(effect); }
    public float method_6063() { return (float) method_45325(class_5134.field_23716); }
    public float method_6067() { return absorption; }
    /**
     * Only kept at 0 or more in this stub; vanilla also caps it at the max absorption attribute.
     */
    public void method_6073(float absorptionAmount) { absorption = Math.max(0.0F, absorptionAmount); }
    /** applyDamage: armour, then effects, then absorption take their part; the rest comes off health. */
    protected void method_6074(class_1282 source, float amount) {
        if (method_5679(source)) return;
        amount = method_6132(source, amount);
        amount = method_6036(source, amount);
        float before = amount;
        amount = Math.max(amount - method_6067(), 0.0F);
        method_6073(method_6067() - (before - amount));
        if (amount != 0.0F) method_6033(method_6032() - amount);
    }
    /** applyArmorToDamage: damaging the armour, then vanilla's cut by armour points (toughness 0). */
    protected float method_6132(class_1282 source, float amount) {
        if (source.method_48789(class_8103.field_42241)) return amount;
        method_6105(source, amount);
        float armor = method_6096();
        float cut = Math.clamp(armor - amount / 2.0F, armor * 0.2F, 20.0F) / 25.0F;
        return amount * (1.0F - cut);
    }
    protected void method_6105(class_1282 source, float amount) {}
    /** modifyAppliedDamage: no resistance effect or protection enchantment is modelled. */
    protected float method_6036(class_1282 source, float amount) { return amount; }
    /** damage: invulnerability, Fabric's ALLOW_DAMAGE (where its mixin hooks, before the sleep check), the hurt clock, death (ALLOW_DEATH) and AFTER_DAMAGE. */
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source) || world == null || world.method_8608() || method_29504()) return false;
        if (source.method_48789(class_8103.field_42246) && method_6059(class_1294.field_5918)) return false;
        if (!net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        // A sleeping entity is not woken here, unlike vanilla, where damage on the server calls
        // wakeUp.
        float base = amount;
        boolean fresh = true;
        if (field_6008 > 10.0F && !source.method_48789(class_8103.field_42969)) {
            if (amount <= field_6253) return false;
            method_6074(source, amount - field_6253);
            field_6253 = amount;
            fresh = false;
        } else {
            field_6253 = amount;
            field_6008 = 20;
            method_6074(source, amount);
            field_6254 = 10;
            field_6235 = field_6254;
        }
        class_1297 attacker = source.method_5529();
        if (attacker instanceof class_1309 living) method_6015(living);
        if (attacker instanceof class_1657 player) { field_6238 = 100; field_6258 = player; }
        if (method_29504() && net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)) {
            method_6078(source);
        } else if (method_29504()) {
            method_6033(1.0F);
        }
        lastDamageSource = source;
        if (!method_29504()) net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, base, amount, false);
        return true;
    }
    /** onDeath: once; the drops on the server, then Fabric's AFTER_DEATH. */
    public void method_6078(class_1282 damageSource) {
        if (method_31481() || field_6272) return;
        field_6272 = true;
        if (world instanceof class_3218 serverWorld) {
            method_16080(serverWorld, damageSource);
            net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, damageSource);
        }
    }
    /** kill: a generic-kill hit of any size. */
    public void method_5768() { method_5643(method_48923().method_51847(), Float.MAX_VALUE); }
    public void method_6015(class_1309 attacker) { this.attacker = attacker; field_6230 = field_6012; }
    /** lastAttackedTime: the age when the attacker was last set. */
    private int field_6230;
    public int method_6117() { return field_6230; }
    public class_1309 method_6065() { return attacker; }
    public void method_20235(class_1792 item, class_1304 slot) {}
    /** handleFallDamage: the blocks beyond a safe 3 hurt (the safe-fall and multiplier attributes at their defaults). */
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) {
        // No type is spared by the fall_damage_immune tag here, and Jump Boost's safe-fall
        // modifier does not count, unlike vanilla.
        int damage = (int) Math.ceil((fallDistance - 3.0F) * damageMultiplier);
        if (damage <= 0) return false;
        method_5643(damageSource, damage);
        return true;
    }
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }
    public class_1282 method_6081() { return lastDamageSource; }
    /**
     * teleport: from the point down to the first block below that blocks movement; there, when the box is free and holds no
     * fluid, the entity stays (a path-aware mob's navigation stops) and it answers true; else it goes back and answers false.
     * (The portal particles' status is not sent: nothing renders.)
     */
    public boolean method_6082(double x, double y, double z, boolean particleEffects) {
        double fromX = method_23317(), fromY = method_23318(), fromZ = method_23321();
        class_2338 pos = class_2338.method_49637(x, y, z);
        boolean ground = false;
        if (world.method_22340(pos)) {
            while (!ground && pos.method_10264() > world.method_31607()) {
                if (blocksMovement(pos.method_10074())) ground = true;
                else { y--; pos = pos.method_10074(); }
            }
        }
        if (ground) {
            method_5859(x, y, z);
            if (world.method_17892(this) && !world.method_22345(method_5829())) {
                if (this instanceof class_1314 mob) mob.method_5942().method_6340();
                return true;
            }
        }
        method_5859(fromX, fromY, fromZ);
        return false;
    }
    /** blocksMovement of the state there: solid by its settings, else by its collision shape (its bounds' mean side 0.729 or more, or a block high). */
    private boolean blocksMovement(class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        // Cobweb and bamboo sapling count as blocking here; vanilla's blocksMovement leaves them
        // out.
        if (state.method_26204().field_23155.solid) return true;
        java.util.List<class_238> boxes = state.method_26220(world, pos).method_1090();
        if (boxes.isEmpty()) return false;
        double[] min = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE}, max = {-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (class_238 b : boxes) {
            min[0] = Math.min(min[0], b.field_1323); min[1] = Math.min(min[1], b.field_1322); min[2] = Math.min(min[2], b.field_1321);
            max[0] = Math.max(max[0], b.field_1320); max[1] = Math.max(max[1], b.field_1325); max[2] = Math.max(max[2], b.field_1324);
        }
        return (max[0] - min[0] + max[1] - min[1] + max[2] - min[2]) / 3.0 >= 0.7291666666666666 || max[1] - min[1] >= 1.0;
    }
    protected void method_6087(class_1297 entity) {}
    /**
     * travel, on the side that moves the entity (isLogicalSideForUpdatingMovement), on land and in the air (the host has no
     * swimming, gliding or levitation): the input by the slipperiness of the block under the feet (applyMovementInput),
     * gravity 0.08 (none with no gravity), air drag 2% and, on the ground, friction. In water: the input at 0.02, the move, then the water's drag
     * (a fifth of the speed off, a tenth while sprinting) and a sixteenth of the gravity.
     */
    public void method_6091(class_243 movementInput) {
        if (!method_5787()) return;
        double gravity = method_5740() ? 0.0 : 0.08;
        if (method_5799()) {
            method_5724(0.02F, movementInput);
            method_5784(class_1313.field_6308, method_18798());
            class_243 v = method_18798();
            float drag = method_5624() ? 0.9F : 0.8F;
            method_18800(v.field_1352 * drag, v.field_1351 * 0.8F - gravity / 16.0, v.field_1350 * drag);
            return;
        }
        class_2338 below = class_2338.method_49637(x, method_5829().field_1322 - 0.5000001, z);
        float slipperiness = world.method_8320(below).method_26204().method_9499();
        float friction = method_24828() ? slipperiness * 0.91F : 0.91F;
        class_243 v = method_26318(movementInput, slipperiness);
        method_18800(v.field_1352 * friction, (v.field_1351 - gravity) * 0.98F, v.field_1350 * friction);
    }
    /** applyMovementInput: the input at the speed for the ground or the air, the climbing speed, the move; pushing into a wall or jumping on something climbable goes up at 0.2. */
    public class_243 method_26318(class_243 movementInput, float slipperiness) {
        method_5724(method_18802(slipperiness), movementInput);
        method_18799(method_18801(method_18798()));
        method_5784(class_1313.field_6308, method_18798());
        class_243 v = method_18798();
        // Powder snow is not climbed here; vanilla also lifts an entity that can walk on powder
        // snow at 0.2.
        if ((field_5976 || field_6282) && method_6101()) v = new class_243(v.field_1352, 0.2, v.field_1350);
        return v;
    }
    /** applyClimbingSpeed: on something climbable the fall ends, the speed across is at most 0.15 and down at most 0.15; a player holding on (sneaking) does not go down. */
    private class_243 method_18801(class_243 motion) {
        if (!method_6101()) return motion;
        method_38785();
        double down = Math.max(motion.field_1351, -0.15);
        // Scaffolding is not excepted here; in vanilla a sneaking player still goes down through
        // it.
        if (down < 0.0 && method_21754() && this instanceof class_1657) down = 0.0;
        return new class_243(Math.clamp(motion.field_1352, -0.15, 0.15), down, Math.clamp(motion.field_1350, -0.15, 0.15));
    }
    /** isHoldingOntoLadder: sneaking. */
    public boolean method_21754() { return method_5715(); }
    /** getMovementSpeed(slipperiness): on the ground the movement speed, more on slippery blocks' less grip; in the air getOffGroundSpeed. */
    protected float method_18802(float slipperiness) { return method_24828() ? method_6029() * (0.21600002F / (slipperiness * slipperiness * slipperiness)) : method_49484(); }
    /** getOffGroundSpeed */
    protected float method_49484() { return 0.02F; }
    /** addStatusEffect: with no source. */
    public boolean method_6092(class_1293 effect) { return method_37222(effect, null); }
    /** canBreatheInWater: no (a water creature does). */
    public boolean method_6094() { return false; }
    public int method_6096() { return (int) Math.floor(method_45325(class_5134.field_23724)); }
    /** isClimbing: not a spectator, in a block of the #climbable tag (the host has no trapdoors to climb through). */
    public boolean method_6101() { return !method_7325() && world != null && method_55667().method_26164(class_3481.field_22414); }
    protected float method_6107() { return 0; }
    public class_1293 method_6112(class_6880<class_1291> effect) { return effects.get(effect); }
    public boolean method_6113() { return method_18398().isPresent(); }
    public void method_6116(class_1304 slot, class_1799 oldStack, class_1799 newStack) {}
    private final java.util.EnumMap<class_1304, class_1799> equipment = new java.util.EnumMap<>(class_1304.class);
    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public boolean method_6121(class_1297 target) { return false; }
    public void method_6122(class_1268 hand, class_1799 stack) { method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack); }
    public boolean method_6123() { return false; }
    /** isBaby: no (a passive entity may be). */
    public boolean method_6109() { return false; }
    public boolean method_6128() { return false; }
    /** The attributes the mod names (max health, knockback resistance, movement speed, scale); vanilla adds more. */
    public static class_5132.class_5133 method_26827() { return class_5132.method_26861().method_26867(class_5134.field_23716).method_26867(class_5134.field_23718).method_26867(class_5134.field_23719).method_26867(class_5134.field_47760); }
    // Host: attributes, health (NBT "Health"), absorption, the last attacker and damage.
    private final java.util.Map<class_6880<class_1320>, class_1324> attributes = new java.util.HashMap<>();
    private float health = 20.0F, absorption;
    private class_1309 attacker;
    private class_1282 lastDamageSource;
    public void method_5652(class_2487 nbt) { super.method_5652(nbt); nbt.method_10548("Health", health); }
    /**
     * Kept as read, without the clamp to 0 and the maximum health that vanilla's setHealth
     * applies.
     */
    public void method_5749(class_2487 nbt) { super.method_5749(nbt); if (nbt.method_10545("Health")) health = nbt.method_10583("Health"); }
    protected class_1309() {}
    protected class_1309(class_1299<? extends class_1309> entityType, class_1937 world) { super(entityType, world); health = method_6063(); }
    /** getDimensions: the base dimensions of the pose (scaled by the scale attribute, 1 in the host). */
    public class_4048 method_18377(class_4050 pose) { return method_55694(pose); }
    /** sendPickup: the pickup animation packet to the players around (nothing is drawn in the host). */
    public void method_6103(class_1297 item, int count) {}

    // The item in use: setCurrentHand, then each tick's usage tick until the use time is over, then finishUsing.
    protected class_1799 field_6277 = class_1799.field_8037;
    protected int field_6222;
    private class_1268 activeHand = class_1268.field_5808;
    public boolean method_6115() { return !field_6277.method_7960(); }
    public class_1799 method_6030() { return field_6277; }
    public int method_6014() { return field_6222; }
    public class_1268 method_6058() { return activeHand; }
    public void method_6021() { field_6277 = class_1799.field_8037; field_6222 = 0; }
    /** stopUsingItem: the item's onStoppedUsing, then nothing is in use. */
    public void method_6075() { if (!field_6277.method_7960()) field_6277.method_7930(world, this, field_6222); method_6021(); }
    /** tickActiveItemStack (the living tick): the use goes on while the hand still holds the item. */
    protected void method_6076() {
        if (!method_6115()) return;
        if (class_1799.method_7984(method_5998(activeHand), field_6277)) {
            field_6277 = method_5998(activeHand);
            method_37119(field_6277);
        } else {
            method_6021();
        }
    }
    private void method_37119(class_1799 stack) {
        stack.method_7949(world, this, field_6222);
        // An item used on release is still finished here; vanilla skips consumeItem for it.
        if (--field_6222 == 0 && !world.method_8608()) method_6040();
    }
    /** consumeItem: finishUsing, and what it returns goes into the hand. */
    protected void method_6040() {
        // Compared by item, count and components here; vanilla's check is on the very same stack
        // object, so a matching copy passes only here.
        if (!class_1799.method_7973(field_6277, method_5998(activeHand))) { method_6075(); return; }
        if (!field_6277.method_7960() && method_6115()) {
            class_1799 result = field_6277.method_7910(world, this);
            if (result != field_6277) method_6122(activeHand, result);
            method_6021();
        }
    }
    /** eatFood: the food's effects (each by its chance), one item used (kept in creative). */
    public class_1799 method_18866(class_1937 world, class_1799 stack, class_4174 food) {
        if (!world.method_8608()) {
            for (class_4174.class_9423 entry : food.comp_2495()) if (world.field_9229.method_43057() < entry.comp_2497()) method_6092(new class_1293(entry.comp_2496()));
        }
        if (!(this instanceof class_1657 p && p.method_31549().field_7477)) stack.method_7934(1);
        return stack;
    }

    // Sleeping (Minecraft keeps the sleeping position in the entity's tracked data).
    private java.util.Optional<class_2338> sleepingPosition = java.util.Optional.empty();
    public java.util.Optional<class_2338> method_18398() { return sleepingPosition; }
    public void method_18402(class_2338 pos) { sleepingPosition = java.util.Optional.of(pos); }
    public void method_18399() { sleepingPosition = java.util.Optional.empty(); }
    /** sleep: off any vehicle; a bed there becomes occupied; the sleeping pose, laid in the bed, the sleeping position, no velocity. */
    public void method_18403(class_2338 pos) {
        if (method_5765()) method_5848();
        class_2680 state = world.method_8320(pos);
        if (state.method_26204() instanceof class_2244) world.method_8652(pos, state.method_11657(class_2244.field_9968, true), 3);
        method_18380(class_4050.field_18078);
        method_18404(pos);
        method_18402(pos);
        method_18799(class_243.field_1353);
    }
    /** setPositionInBed */
    private void method_18404(class_2338 pos) { method_5814(pos.method_10263() + 0.5, pos.method_10264() + 0.6875, pos.method_10260() + 0.5); }
}
