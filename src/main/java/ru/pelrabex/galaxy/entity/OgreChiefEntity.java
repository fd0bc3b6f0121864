/*
 * Implements a boss mob with 3000 health that is tied to an arena region and tracks which players
 * earned a share of its defeat. Each server tick updates the boss bar and its watchers, and
 * handles calm regeneration, the rage trigger and keeping the chief inside the lair. While it has
 * a target it also runs a charge leap and one of four area skills every 100 ticks. Incoming damage
 * is cut before the superclass applies it, and the health actually lost is credited per player
 * into two maps. Those maps are saved to NBT, cleared when an empty arena heals the chief to full,
 * and handed to OgreChiefKeeper when the chief dies.
 */
package ru.pelrabex.galaxy.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1259;
import net.minecraft.class_1266;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1315;
import net.minecraft.class_1324;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5425;
import net.minecraft.class_6025;

import org.jetbrains.annotations.Nullable;

import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.world.OgreLair;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The ogre chief boss.
 */
public class OgreChiefEntity extends class_1588 implements GeoEntity, GalaxyBoss {

    /**
     * Base attribute values used by createChiefAttributes; the raid threshold in raiders() is
     * derived from the live max health, so 3000 gives 150.
     */
    public static final double MAX_HEALTH = 3000.0;
    public static final double ATTACK_DAMAGE = 30.0;

    /**
     * Skill damages are passed through scaled(), so each doubles once raging is set: 45, 20 and 12
     * become 90, 40 and 24.
     */
    private static final float HEAVY_DAMAGE = 45.0f;
    private static final float SWEEP_DAMAGE = 20.0f;
    private static final double SWEEP_RADIUS = 10.0;
    private static final float STUN_DAMAGE = 12.0f;
    private static final int STUN_TICKS = 60;
    private static final int RAGE_STUN_TICKS = 80;
    private static final double SHOVE_RADIUS = 12.0;
    private static final double SHOVE_POWER = 1.6;
    private static final int SUMMON_COUNT = 3;
    private static final int SUMMON_CAP = 5;
    private static final double SUMMON_RADIUS = 16.0;
    /**
     * Rage starts at or below 10% of max health, which is 300 with the default maximum.
     */
    private static final float RAGE_THRESHOLD = 0.10f;
    private static final float RAGE_MULTIPLIER = 2.0f;
    private static final int TICKS_PER_REGEN = 20;
    private static final int REGEN_CALM_TICKS = 100; // 5 s
    /**
     * Fractions of incoming damage that get through: arrows pass a quarter, everything else half,
     * never less than 1.
     */
    private static final float DAMAGE_BLOCK = 0.50f;
    private static final float ARROW_BLOCK = 0.25f;

    // ---- handcrafted skills -------------------------------------------------
    private static final int SKILL_COOLDOWN = 100;      // 5 s

    /**
     * Charge only starts when the target's distance is between 4 and 18 inclusive; closer or
     * farther targets are left to the melee goal.
     */
    private static final double CHARGE_MIN = 4.0;
    private static final double CHARGE_MAX = 18.0;
    private static final int CHARGE_COOLDOWN = 60;      // 3 s

    /**
     * Public base movement speed; summoned ogres have their base speed overwritten with the slower
     * 0.30.
     */
    public static final double CHIEF_SPEED = 0.34;
    private static final double SUMMONED_SPEED = 0.30;

    /**
     * Landing damage is not routed through scaled() but multiplied inline in landing();
     * LAND_RADIUS widens the hit box on both horizontal axes.
     */
    private static final float LAND_DAMAGE = 15.0f;
    private static final double LAND_RADIUS = 3.5;

    /**
     * Healed on each keepToLair call while the arena is empty, and keepToLair runs every 20 ticks,
     * so this is per second.
     */
    private static final float EMPTY_REGEN_PER_SECOND = 60.0f;

    /** Share of max health dealt that earns the raid reward. */
    public static final float RAID_SHARE = 0.05f;

    /** Raiders tracked for reward, keyed by player. */
    private final Map<UUID, Float> raidDamage = new HashMap<>();
    /**
     * Last known profile name for each UUID in raidDamage; both maps are always filled and cleared
     * together.
     */
    private final Map<UUID, String> raidNames = new HashMap<>();

    /**
     * Immutable row returned by raiders(), carrying the credited health lost for one player.
     */
    public static record Raider(UUID id, String name, float damage) { }

    /**
     * Shown only to players inside the arena by refreshWatchers; its colour changes once on
     * entering rage.
     */
    private final class_3213 bossBar = new class_3213(
            class_2561.method_43471("entity.galaxy-mod.ogre_chief"),
            class_1259.class_1260.field_5784,
            class_1259.class_1261.field_5791);

    /**
     * Counts ticks with a target toward the next skill; reset to 0 each time useSkill runs.
     */
    private int skillTimer;
    /**
     * Age at the last melee swing or incoming hit; regeneration waits until 100 ticks have passed
     * since it.
     */
    private int lastAttackAge;
    /**
     * Set once by enterRage; nothing in this class clears it, so rage lasts for the rest of the
     * fight.
     */
    private boolean raging;
    /**
     * Ticks left before another charge may start, counted down only while the chief has a target.
     */
    private int chargeCooldown;
    /**
     * Age at which the current charge launched, with 0 meaning no charge is airborne; landing()
     * resolves it and sets it back to 0.
     */
    private int chargeAge;

    public OgreChiefEntity(class_1299<? extends OgreChiefEntity> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 500; // boss
        this.method_5971();
    }

    // ---- animations --------------------------------------------------------

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Registers the shared mob animation controllers with this entity as the animatable.
        GalaxyMobAnimations.register(controllers, this, true, false, 1.3);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }

    // ---- attributes and goals ----------------------------------------------

    public static class_5132.class_5133 createChiefAttributes() {
        // Starts from the hostile base attribute set and overrides five values, including
        // MAX_HEALTH, ATTACK_DAMAGE and CHIEF_SPEED.
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, MAX_HEALTH)
                .method_26868(class_5134.field_23721, ATTACK_DAMAGE)
                .method_26868(class_5134.field_23719, CHIEF_SPEED)
                .method_26868(class_5134.field_23717, 40.0)
                .method_26868(class_5134.field_23718, 1.0);
    }

    @Override
    protected void method_5959() {
        // The priority-1 melee goal outranks the two priority-8 idle goals, which only run while
        // no melee is in progress.
        this.field_6201.method_6277(1, new class_1366(this, 1.0, true));
        this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 16.0f));
        this.field_6201.method_6277(8, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
        // The player-targeting goal only accepts players whose block position is inside the arena,
        // so players outside are never picked as targets.
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, 10, true, false,
                player -> OgreLair.insideArena(this.method_37908(), player.method_24515())));
    }

    @Override
    public boolean method_5974(double distanceSquared) {
        return false; // boss
    }

    @Override
    public boolean method_5947() {
        return true;
    }

    @Override
    @Nullable
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason,
                                  @Nullable class_1315 entityData) {
        // Health is set to the current maximum before the superclass initialisation, so the chief
        // always spawns full.
        this.method_6033(this.method_6063());
        return super.method_5943(world, difficulty, spawnReason, entityData);
    }

    // ---- tick ---------------------------------------------------------------

    @Override
    public void method_6007() {
        // Only the logic side continues past this point; the client returns after the superclass
        // tick.
        super.method_6007();
        if (this.method_37908().method_8608()) {
            return;
        }
        // Progress is the health fraction, for example 1500 of 3000 gives 0.5.
        this.bossBar.method_5408(this.method_6032() / this.method_6063());

        // Watcher membership is refreshed once per second rather than every tick.
        if (this.field_6012 % 20 == 0) {
            this.refreshWatchers();
        }

        // Slow regeneration once no attack has landed for a while.
        if (this.field_6012 - this.lastAttackAge > REGEN_CALM_TICKS
                && this.field_6012 % TICKS_PER_REGEN == 0
                && this.method_6032() < this.method_6063()) {
            this.method_6025(1.0f);
        }

        // The raging flag makes this fire only once, on the first tick at or below the threshold.
        if (!this.raging && this.method_6032() <= this.method_6063() * RAGE_THRESHOLD) {
            this.enterRage();
        }

        // The chief stays in his own arena; charge landings are resolved here.
        if (this.method_37908() instanceof class_3218 server) {
            // The lair check runs every 20 ticks, but landing is checked every tick so a touchdown
            // is handled on the tick it happens.
            if (this.field_6012 % 20 == 0) {
                this.keepToLair(server);
            }
            this.landing(server);
        }

        // Without a target, charge cooldown and the skill timer both stay frozen.
        if (this.method_5968() == null) {
            return;
        }

        // --- handcrafted skills ---
        this.charge();

        // Skills fire on every 100th targeted tick; losing the target pauses the count without
        // resetting it.
        this.skillTimer++;
        if (this.skillTimer < SKILL_COOLDOWN) {
            return;
        }
        this.skillTimer = 0;
        this.useSkill();
    }

    /**
     * Keeps the chief to the lair arena: he heals and drops his target while
     * nobody is inside, forgets targets outside the arena and is teleported
     * back to his stand when he leaves it.
     */
    private void keepToLair(class_3218 server) {
        // Counts only players who are alive, pass the method_7325 check and stand inside the
        // arena.
        boolean anyoneInside = !server.method_18766(player -> player.method_5805()
                && !player.method_7325()
                && OgreLair.insideArena(server, player.method_24515())).isEmpty();

        // An empty arena makes the chief drop its target and heal 60 per second, so from 0 it is
        // full again after 50 seconds.
        if (!anyoneInside) {
            // Nobody inside: drop the target and heal.
            this.method_5980(null);
            if (this.method_6032() < this.method_6063()) {
                this.method_6025(EMPTY_REGEN_PER_SECOND);
            }

            // Previous attempt failed — forget it, start over
            if (this.method_6032() >= this.method_6063()) {
                this.raidDamage.clear();
                this.raidNames.clear();
            }
        }

        // A target that has left the arena is dropped, even if players are still inside.
        class_1309 target = this.method_5968();
        if (target != null && !OgreLair.insideArena(server, target.method_24515())) {
            this.method_5980(null);
        }

        // If the chief itself has been pushed or lured out, navigation is stopped and it is moved
        // to the centre of the stand block, keeping its rotation.
        if (!OgreLair.insideArena(server, this.method_24515())) {
            class_2338 stand = OgreLair.chiefStand(server);
            this.method_5942().method_6340();
            this.method_5980(null);
            this.method_5808(stand.method_10263() + 0.5, stand.method_10264(),
                    stand.method_10260() + 0.5, this.method_36454(), this.method_36455());
            server.method_14199(class_2398.field_11203, this.method_23317(),
                    this.method_23318() + 1.5, this.method_23321(), 30, 1.0, 1.5, 1.0, 0.05);
        }
    }

    /**
     * While the cooldown runs, this tick only counts it down and never starts a charge.
     */
    private void charge() {
        if (this.chargeCooldown > 0) {
            this.chargeCooldown--;
            return;
        }
        class_1309 target = this.method_5968();
        // The chief must be on the ground and no earlier charge may still be unresolved.
        if (target == null || !this.method_24828() || this.chargeAge != 0) {
            return;
        }
        double dist = this.method_5739(target);
        if (dist < CHARGE_MIN || dist > CHARGE_MAX) {
            return;
        }
        class_243 to = target.method_19538().method_1020(this.method_19538());
        // Horizontal distance only; below 0.01 the target is straight above or below and the
        // direction cannot be normalised.
        double flat = Math.sqrt(to.field_1352 * to.field_1352 + to.field_1350 * to.field_1350);
        if (flat < 0.01) {
            return;
        }
        // Launch speed scales with distance and is clamped: 4.5 blocks gives 0.5, raised to 0.8;
        // 12 gives about 1.33; 18 gives 2.0, capped at 1.7. The vertical part is a fixed 0.6.
        double speed = class_3532.method_15350(flat / 9.0, 0.8, 1.7);
        this.method_18800(to.field_1352 / flat * speed, 0.6, to.field_1350 / flat * speed);
        this.field_6007 = true;
        // Recording the launch age arms landing(), and the 60-tick cooldown starts counting on the
        // next targeted tick.
        this.chargeAge = this.field_6012;
        this.chargeCooldown = CHARGE_COOLDOWN;
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14733,
                class_3419.field_15251, 1.5f, 0.9f);
    }

    private void landing(class_3218 server) {
        // Requires at least 4 ticks since launch, so the on-ground state on the launch tick itself
        // does not count as a landing.
        if (this.chargeAge == 0 || this.field_6012 - this.chargeAge < 4 || !this.method_24828()) {
            return;
        }
        // Cleared first, so the landing resolves exactly once even though damage and effects
        // follow.
        this.chargeAge = 0;
        float damage = LAND_DAMAGE * (this.raging ? RAGE_MULTIPLIER : 1.0f);
        // A box grown 3.5 blocks sideways and 1 block vertically; ogres and other chiefs inside it
        // are excluded.
        class_238 around = this.method_5829().method_1009(LAND_RADIUS, 1.0, LAND_RADIUS);
        for (class_1309 victim : server.method_8390(class_1309.class, around,
                e -> e != this && !(e instanceof OgreEntity) && !(e instanceof OgreChiefEntity))) {
            victim.method_5643(this.method_48923().method_48812(this), damage);
            class_243 push = victim.method_19538().method_1020(this.method_19538());
            // Length is floored at 0.1 so a victim standing directly on the chief gets a bounded
            // push instead of a division by near zero.
            double len = Math.max(0.1, Math.sqrt(push.field_1352 * push.field_1352 + push.field_1350 * push.field_1350));
            victim.method_5762(push.field_1352 / len * 0.8, 0.4, push.field_1350 / len * 0.8);
            victim.field_6037 = true;
        }
        server.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318() + 0.2,
                this.method_23321(), 6, 1.5, 0.2, 1.5, 0.0);
        server.method_14199(class_2398.field_11204, this.method_23317(), this.method_23318() + 0.2,
                this.method_23321(), 30, 2.0, 0.1, 2.0, 0.05);
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_15152.comp_349(), class_3419.field_15251, 1.2f, 0.5f);
    }

    /**
     * Besides setting the flag this only changes the bar colour and plays effects; stronger
     * attacks come from scaled() and landing() reading raging.
     */
    private void enterRage() {
        this.raging = true;
        this.bossBar.method_5416(class_1259.class_1260.field_5782);
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14733,
                class_3419.field_15251, 2.0f, 0.6f);
        if (this.method_37908() instanceof class_3218 server) {
            server.method_14199(class_2398.field_11231, this.method_23317(),
                    this.method_23318() + 2.0, this.method_23321(), 40, 1.5, 1.5, 1.5, 0.1);
        }
    }

    private void useSkill() {
        // A roll from 0 to 9 gives summon 20%, stun 30%, sweep 30% and shove 20%.
        int roll = this.field_5974.method_43048(10);
        if (roll < 2) {
            this.summonOgres();
        } else if (roll < 5) {
            this.stunAround();
        } else if (roll < 8) {
            this.sweep();
        } else {
            this.shove();
        }
    }

    /** Summons up to three ogres, never more than five alive nearby. */
    private void summonOgres() {
        if (!(this.method_37908() instanceof class_3218 server)) {
            return;
        }
        // Counts living ogres within 16 blocks of the chief's box to enforce the cap of five.
        class_238 around = this.method_5829().method_1014(SUMMON_RADIUS);
        int nearby = server.method_8390(OgreEntity.class, around, nearbyOgre -> nearbyOgre.method_5805()).size();
        // For example 3 nearby leaves room for 2, so only 2 are spawned this time; 5 or more
        // spawns none.
        int room = SUMMON_CAP - nearby;
        if (room <= 0) {
            return;
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14733,
                class_3419.field_15251, 2.0f, 0.8f);
        // A null result from the entity type ends the whole summon, not just this iteration.
        for (int i = 0; i < Math.min(SUMMON_COUNT, room); i++) {
            OgreEntity ogre = GalaxyEntities.OGRE.method_5883(server);
            if (ogre == null) {
                return;
            }
            // Each offset is nextInt(9) minus 4, so ogres land within 4 blocks on each horizontal
            // axis at the chief's height, with a random yaw.
            ogre.method_5808(
                    this.method_23317() + this.field_5974.method_43048(9) - 4.0,
                    this.method_23318(),
                    this.method_23321() + this.field_5974.method_43048(9) - 4.0,
                    this.field_5974.method_43057() * 360.0f, 0.0f);
            // Initialised as a spawn at its own position before the speed change, so the speed
            // override is applied after the initialisation call.
            ogre.method_5943(server, server.method_8404(ogre.method_24515()),
                    class_3730.field_16471, null);
            class_1324 speed = ogre.method_5996(class_5134.field_23719);
            if (speed != null) {
                speed.method_6192(SUMMONED_SPEED);
            }
            // Summons join the fight on the chief's current target before being added to the
            // world.
            ogre.method_5980(this.method_5968());
            server.method_8649(ogre);
        }
    }

    private void stunAround() {
        // Effects last 60 ticks, or 80 in rage; the third effect lasts half of that, so 30 or 40.
        int ticks = this.raging ? RAGE_STUN_TICKS : STUN_TICKS;
        for (class_1657 player : this.nearbyPlayers(SWEEP_RADIUS)) {
            player.method_6092(new class_1293(class_1294.field_5909, ticks, 5));
            player.method_6092(new class_1293(class_1294.field_5901, ticks, 2));
            // Damage comes after the effects, so it is applied to an already affected player.
            player.method_6092(new class_1293(class_1294.field_5919, ticks / 2, 0));
            player.method_5643(this.method_48923().method_48812(this), this.scaled(STUN_DAMAGE));
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14822,
                class_3419.field_15251, 2.0f, 0.7f);
    }

    private void sweep() {
        for (class_1657 player : this.nearbyPlayers(SWEEP_RADIUS)) {
            player.method_5643(this.method_48923().method_48812(this), this.scaled(SWEEP_DAMAGE));
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15240,
                class_3419.field_15251, 2.0f, 0.6f);
    }

    private void shove() {
        for (class_1657 player : this.nearbyPlayers(SHOVE_RADIUS)) {
            class_243 push = player.method_19538().method_1020(this.method_19538())
                    .method_1029().method_1021(SHOVE_POWER);
            player.method_5762(push.field_1352, 0.5, push.field_1350);
            player.field_6037 = true;
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14733,
                class_3419.field_15251, 2.0f, 1.0f);
    }

    /**
     * Players in the grown box whose method_7325 and method_7337 checks are both false and who are
     * alive; the box is square, so corners reach beyond the radius.
     */
    private List<class_1657> nearbyPlayers(double radius) {
        return this.method_37908().method_8390(class_1657.class,
                this.method_5829().method_1014(radius),
                player -> !player.method_7325() && !player.method_7337() && player.method_5805());
    }

    // ---- combat shaping -----------------------------------------------------

    @Override
    public boolean method_6121(class_1297 target) {
        // Recorded before the attack result, so even a missed swing delays regeneration.
        this.lastAttackAge = this.field_6012;
        boolean hit = super.method_6121(target);
        // After a landed hit, a 1-in-3 chance zeroes the target's field_6008 and deals a second
        // 15, or 30 in rage, right away.
        if (hit && target instanceof class_1309 living && this.field_5974.method_43048(3) == 0) {
            living.field_6008 = 0;
            living.method_5643(this.method_48923().method_48812(this), this.scaled(15.0f));
        }
        return hit;
    }

    /**
     * Shared doubling for skill and bonus-hit damage while raging.
     */
    private float scaled(float damage) {
        return this.raging ? damage * RAGE_MULTIPLIER : damage;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        this.lastAttackAge = this.field_6012;
        // Reads the direct source, so arrows let 25% through: a 12-damage arrow deals 3. A 40
        // melee hit passes as 20, and a 1-damage hit becomes max(1, 0.5) = 1.
        float share = source.method_5526() instanceof class_1665 ? ARROW_BLOCK : DAMAGE_BLOCK;
        float reduced = Math.max(1.0f, amount * share);
        return super.method_5643(source, reduced);
    }

    @Override
    protected void method_6074(class_1282 source, float amount) {
        // Credits the health actually lost rather than the requested amount, so further reductions
        // are reflected and any overkill beyond remaining health is not counted.
        float before = this.method_6032();
        super.method_6074(source, amount);
        float lost = before - this.method_6032();
        if (lost <= 0 || this.method_37908().method_8608()) {
            return;
        }
        // Damage by a player, or by a pet whose owner is a player, is credited to that player;
        // other sources are not recorded.
        class_3222 player = raider(source);
        if (player != null) {
            // Accumulates per UUID across hits, and the name is refreshed on every hit.
            this.raidDamage.merge(player.method_5667(), lost, Float::sum);
            this.raidNames.put(player.method_5667(), player.method_7334().getName());
        }
    }

    @Nullable
    private static class_3222 raider(class_1282 source) {
        // Uses the attacking entity rather than the direct source, so arrows shot by a player
        // still credit that player.
        class_1297 attacker = source.method_5529();
        if (attacker instanceof class_3222 player) {
            return player;
        }
        if (attacker instanceof class_6025 pet && pet.method_35057() instanceof class_3222 owner) {
            return owner;
        }
        return null;
    }

    /** Players who dealt at least five percent of max health. */
    public List<Raider> raiders() {
        // With 3000 max health a player needs at least 150 credited damage to be listed.
        float need = this.method_6063() * RAID_SHARE;
        List<Raider> list = new ArrayList<>();
        for (Map.Entry<UUID, Float> entry : this.raidDamage.entrySet()) {
            if (entry.getValue() >= need) {
                list.add(new Raider(entry.getKey(),
                        this.raidNames.getOrDefault(entry.getKey(), "?"), entry.getValue()));
            }
        }
        // Highest damage first.
        list.sort((a, b) -> Float.compare(b.damage(), a.damage()));
        return list;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        // Each raider becomes one compound with id, name and damage, stored under GalaxyRaid so
        // credit survives a reload.
        class_2499 raid = new class_2499();
        for (Map.Entry<UUID, Float> entry : this.raidDamage.entrySet()) {
            class_2487 one = new class_2487();
            one.method_25927("id", entry.getKey());
            one.method_10582("name", this.raidNames.getOrDefault(entry.getKey(), ""));
            one.method_10548("damage", entry.getValue());
            raid.add(one);
        }
        nbt.method_10566("GalaxyRaid", raid);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        this.raidDamage.clear();
        this.raidNames.clear();
        // Reads the list as compound entries (type 10); the maps are cleared first so loading
        // replaces rather than merges.
        class_2499 raid = nbt.method_10554("GalaxyRaid", 10);
        for (int i = 0; i < raid.size(); i++) {
            class_2487 one = raid.method_10602(i);
            // Entries without an id are skipped.
            if (one.method_25928("id")) {
                UUID id = one.method_25926("id");
                this.raidDamage.put(id, one.method_10583("damage"));
                this.raidNames.put(id, one.method_10558("name"));
            }
        }
    }

    // ---- loot ---------------------------------------------------------------

    @Override
    protected void method_16077(class_1282 damageSource, boolean causedByPlayer) {
        super.method_16077(damageSource, causedByPlayer);
        // Each drop below rolls independently: bone counts run 3 to 15, the next stack 3 to 10 and
        // the last 5 to 21.
        if (this.field_5974.method_43057() < 0.25f) {
            this.method_5775(new class_1799(GalaxyItems.BIOCARD_ORC));
        }
        if (this.field_5974.method_43057() < 0.25f) {
            this.method_5775(new class_1799(class_1802.field_8463, 3));
        }
        if (this.field_5974.method_43057() < 0.30f) {
            this.method_5775(new class_1799(GalaxyItems.OGRE_BONE, 3 + this.field_5974.method_43048(13)));
        }
        if (this.field_5974.method_43057() < 0.30f) {
            this.method_5775(new class_1799(class_1802.field_8695, 3 + this.field_5974.method_43048(8)));
        }
        if (this.field_5974.method_43057() < 0.30f) {
            this.method_5775(new class_1799(class_1802.field_8620, 5 + this.field_5974.method_43048(17)));
        }
        if (this.field_5974.method_43057() < 0.10f) {
            this.method_5775(new class_1799(GalaxyItems.SLEDGEHAMMER));
        }

        // Rare ogre gear and crafting parts.
        chance(GalaxyItems.OGRE_BRACER, 0.02f);
        chance(GalaxyItems.OGRE_SHIELD, 0.02f);
        chance(GalaxyItems.NECKLACE_OGRE, 0.02f);
        chance(GalaxyItems.OGRE_BOOTS, 0.05f);
        chance(GalaxyItems.OGRE_HAMMER, 0.05f);
        // Each unit rolls separately, so up to 5 hides at 30% each, for example; a count of 0
        // drops nothing.
        units(GalaxyItems.OGRE_HIDE, 5, 0.30f);
        units(GalaxyItems.MEAT_BONE, 5, 0.30f);
        units(GalaxyItems.CHIEF_MACE_SHARD, 5, 0.30f);
        units(GalaxyItems.CHIEF_MACE_SPIKE, 3, 0.30f);
        units(GalaxyItems.OGRE_CLAW, 3, 0.30f);
    }

    /**
     * Single independent roll that drops one item when the random float falls below the chance.
     */
    private void chance(class_1792 item, float chance) {
        if (this.field_5974.method_43057() < chance) {
            this.method_5775(new class_1799(item));
        }
    }

    /**
     * Binomial count: max trials at the given chance, dropped as one stack, so with 5 at 0.30 the
     * average is 1.5.
     */
    private void units(class_1792 item, int max, float chance) {
        int count = 0;
        for (int i = 0; i < max; i++) {
            if (this.field_5974.method_43057() < chance) {
                count++;
            }
        }
        if (count > 0) {
            this.method_5775(new class_1799(item, count));
        }
    }

    // ---- death --------------------------------------------------------------

    @Override
    public void method_6078(class_1282 source) {
        // Evaluated before the superclass death handling, so the keeper hook fires only when both
        // flags were false on entry.
        boolean first = !this.field_6272 && !this.method_31481();
        super.method_6078(source);
        if (first && this.method_37908() instanceof class_3218 server) {
            // Only a player as the direct attacker is named; pet kills report an empty name even
            // though pets earn their owners raid credit.
            String killer = source.method_5529() instanceof class_3222 player
                    ? player.method_7334().getName() : "";
            OgreChiefKeeper.onChiefKilled(server, killer, this.raiders(), this.method_6063());
        }
    }

    // ---- boss bar -----------------------------------------------------------

    private void refreshWatchers() {
        if (!(this.method_37908() instanceof class_3218 world)) {
            return;
        }
        // Adds every server player inside the arena and removes everyone else, so players who
        // leave lose the bar within a second.
        for (class_3222 player : world.method_18456()) {
            if (OgreLair.insideArena(world, player.method_24515())) {
                this.bossBar.method_14088(player);
            } else {
                this.bossBar.method_14089(player);
            }
        }
    }

    @Override
    public void method_5742(class_3222 player) {
        // Also removes the player from the boss bar, in addition to the once-per-second refresh.
        super.method_5742(player);
        this.bossBar.method_14089(player);
    }

    @Override
    protected class_3414 method_5994() {
        return class_3417.field_14639;
    }

    @Override
    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_15007;
    }

    @Override
    protected class_3414 method_6002() {
        return class_3417.field_15146;
    }
}
