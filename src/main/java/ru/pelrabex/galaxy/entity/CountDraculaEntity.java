/*
 * Runs the Count's server-side fight as a state machine driven from method_5958, which each tick
 * picks one mode in fixed priority: mist, bat flight or landing, starting a due bat phase, blood
 * drain, then timed skill rolls. Health lives on two scales: the vanilla value the entity stores,
 * and a true value equal to vanilla health times scale(). Healing, incoming damage and score
 * credit are all converted through scale(). The counted player set fixes trueMax, and
 * countNewcomers raises it mid-fight. The mode counters are shared by the tick, method_5643 and
 * method_6121, which all consult grounded().
 */
package ru.pelrabex.galaxy.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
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
import net.minecraft.class_8103;
import net.minecraft.class_8111;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

import ru.pelrabex.galaxy.effect.GalaxyParticles;
import ru.pelrabex.galaxy.halloween.DraculaEvent;
import ru.pelrabex.galaxy.halloween.Vampiric;
import ru.pelrabex.galaxy.world.Arena;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Count Dracula, the boss of the Halloween event. Fights on the arena sand with melee bites, blood drains, bat swarms,
 * mist jumps and summoned Dracula Vampires. At 60% and 25% health he turns into a bat that circles above the arena
 * and then lands with a shockwave. Below 10% he rages and deals more damage with shorter skill cooldowns.
 * <p>
 * Health is kept on a true scale where every counted player adds [HP_PER_PLAYER]; the vanilla health of
 * [HEALTH_UNITS] is mapped onto it.
 */
public class CountDraculaEntity extends class_1588 implements GeoEntity, GalaxyBoss, Vampiric {

    /** True health added per counted player. */
    public static final double HP_PER_PLAYER = 1200.0;
    /** Vanilla max health; the true scale is mapped onto it. */
    public static final double HEALTH_UNITS = 1_000.0;
    /**
     * maxFor clamps the counted player count into this range, so one or two players still give 3 ×
     * 1200 = 3600, and counted itself never grows past eight entries.
     */
    public static final int MIN_COUNTED = 3;
    public static final int MAX_COUNTED = 8;
    public static final double ATTACK_DAMAGE = 16.0;
    public static final float BITE_BONUS = 8.0F;
    public static final float BITE_HEAL = 24.0F;
    public static final double SPEED = 0.32;
    public static final double FOLLOW_RANGE = 40.0;
    /** Share of incoming damage that lands (scaled to the true health scale). */
    public static final float DAMAGE_SHARE = 0.5F;
    /**
     * Both cooldowns are in ticks: 100 ticks is five seconds at the usual 20 ticks per second, and
     * 60 ticks is three seconds while raging.
     */
    public static final int SKILL_COOLDOWN = 100;
    public static final int RAGE_SKILL_COOLDOWN = 60;

    public static final double DRAIN_RANGE = 10.0;
    public static final double DRAIN_BREAK = 12.0;
    /**
     * tickDrain decrements this once per tick and deals damage when it reaches a multiple of 20,
     * so an unbroken drain hits at 40, 20 and 0: three pulses.
     */
    public static final int DRAIN_TICKS = 60;
    public static final float DRAIN_DAMAGE = 3.0F;
    /**
     * Each pulse that lands heals 3 × 4 = 12 true units, even while raging, because the heal uses
     * DRAIN_DAMAGE rather than the scaled damage.
     */
    public static final float DRAIN_HEAL_FACTOR = 4.0F;

    public static final double SWARM_RANGE = 8.0;
    /**
     * Measured from the facing direction, so the cone spans 60 degrees in total; swarm compares
     * against cos(30°) ≈ 0.866.
     */
    public static final double SWARM_HALF_ANGLE = 30.0;
    public static final float SWARM_DAMAGE = 8.0F;
    public static final int SWARM_BLIND_TICKS = 60;

    /**
     * tickMist counts this down: method_5648 is switched on at 8, reappear runs at 2, and the
     * appear effects and method_5648 off happen at 0.
     */
    public static final int MIST_TICKS = 20;
    /** Damage multiplier on the first strike after leaving the mist. */
    public static final float MIST_HIT_MULTIPLIER = 1.5F;

    public static final int SUMMON_COUNT = 2;
    /**
     * Counts only living vampires of this fight near him, so with three alive a summon adds just
     * one.
     */
    public static final int SUMMON_CAP = 4;

    public static final float BAT_THRESHOLD_FIRST = 0.60F;
    public static final float BAT_THRESHOLD_SECOND = 0.25F;
    /**
     * batAngle advances by π/80 per tick, so 160 ticks is exactly one full lap around the arena
     * centre.
     */
    public static final int BAT_TICKS = 160;
    public static final int BAT_HEIGHT = 6;
    /**
     * Checked after the decrement, so a full phase fires swarms at 120, 80, 40 and 0: four in all.
     */
    public static final int BAT_SWARM_EVERY = 40;
    public static final float BAT_SWARM_DAMAGE = 6.0F;
    public static final float LAND_DAMAGE = 10.0F;
    public static final double LAND_RADIUS = 4.0;

    public static final float RAGE_THRESHOLD = 0.10F;
    /**
     * Applied to skill damage through scaled() and to melee through the temporary HIT_MULTIPLIER
     * modifier in method_6121.
     */
    public static final float RAGE_MULTIPLIER = 1.5F;
    /** Share of true max health regenerated per second while nobody stands on the sand. */
    public static final float EMPTY_REGEN_SHARE = 0.02F;

    public static final int EXPERIENCE = 500;

    public static final String BITE = "bite";
    public static final String BAT_SWARM = "bat_swarm";
    public static final String VANISH = "vanish";
    public static final String APPEAR = "appear";
    public static final String SUMMON = "summon";
    public static final String LAND = "land";
    public static final String BAT_FORM = "bat_form";
    private static final String BAT_CONTROLLER = "bat";
    private static final double ATTACK_ANIMATION_SPEED = 1.0;

    /**
     * Ids of the attack-damage modifiers that method_6121 adds for one swing and removes in its
     * finally block, so they never outlive that swing.
     */
    private static final class_2960 HIT_BONUS = class_2960.method_60655("galaxy-mod", "dracula_hit_bonus");
    private static final class_2960 HIT_MULTIPLIER = class_2960.method_60655("galaxy-mod", "dracula_hit_multiplier");
    /**
     * Ticks after the bat phase ends before land() runs even without touching ground, so he cannot
     * hang in the air forever.
     */
    private static final int LANDING_TIMEOUT = 100;

    /**
     * Synced data flag set during bat flight and landing; batForm() reads it for the bat loop
     * animation.
     */
    private static final class_2940<Boolean> BAT = class_2945.method_12791(CountDraculaEntity.class,
            class_2943.field_13323);

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private final class_3213 bossBar = new class_3213(class_2561.method_43471("entity.galaxy-mod.count_dracula"),
            class_1259.class_1260.field_5783, class_1259.class_1261.field_5791);

    /**
     * Ties the boss and his summoned vampires to one event run; everySecond removes him once
     * DraculaEvent no longer reports it as current.
     */
    private long fightId;
    /** Max health in true-health units (players × HP_PER_PLAYER) — the real health bar. */
    private double trueMax = HEALTH_UNITS * 3.6;
    /**
     * UUIDs of players already counted toward trueMax. Entries are only added, never removed,
     * except by prepare and on load, so a player leaving and returning is not counted twice.
     */
    private final Set<UUID> counted = new HashSet<>();

    private boolean firstBatDone;
    private boolean secondBatDone;
    private boolean raging;
    /** Melee attacks made — every third one is a bite. */
    private int hits;
    /**
     * Counts ticks toward the next skill roll; it only advances while he has a target and is not
     * draining.
     */
    private int skillTimer;

    private int batTicks;
    private boolean landing;
    /**
     * Tick count when landing started, used with LANDING_TIMEOUT.
     */
    private int landingSince;

    private int mistTicks;
    /**
     * Set by reappear and consumed by the next melee swing in method_6121, which applies
     * MIST_HIT_MULTIPLIER once.
     */
    private boolean mistHit;

    private int drainTicks;
    /**
     * Looked up in the world by UUID on every drain tick, so a victim who logs out simply ends the
     * drain.
     */
    @Nullable
    private UUID drainTarget;

    /** Arena centre (read from the arena once per second). */
    @Nullable
    private class_2338 centre;
    /**
     * Angle in radians around the arena centre; startBatPhaseIfDue seeds it from his current
     * bearing so the circle starts where he stands.
     */
    private float batAngle;

    public CountDraculaEntity(class_1299<? extends CountDraculaEntity> type, class_1937 level) {
        super(type, level);
        this.field_6194 = EXPERIENCE;
        this.method_5971();
        this.bossBar.method_5406(true);
    }

    /**
     * Vanilla max health is fixed at HEALTH_UNITS; scale() divides trueMax by it, which is how any
     * player count fits one attribute value.
     */
    public static class_5132.class_5133 createDraculaAttributes() {
        //@formatter:off
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, HEALTH_UNITS)
                .method_26868(class_5134.field_23721, ATTACK_DAMAGE)
                .method_26868(class_5134.field_23719, SPEED)
                .method_26868(class_5134.field_23717, FOLLOW_RANGE)
                .method_26868(class_5134.field_23718, 1.0);
        //@formatter:on
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(BAT, false);
    }

    /** True while the body is a bat. */
    public boolean batForm() {
        return this.field_6011.method_12789(BAT);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        GalaxyMobAnimations.register(controllers, this, true, false, ATTACK_ANIMATION_SPEED);
        GalaxyMobAnimations.registerSkills(controllers, this, BITE, BAT_SWARM, VANISH, APPEAR, SUMMON, LAND);
        GalaxyMobAnimations.registerLoop(controllers, this, BAT_CONTROLLER, BAT_FORM, CountDraculaEntity::batForm);
        GalaxyMobAnimations.registerDeath(controllers, this);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    @Override
    protected void method_5959() {
        // The melee goal is wrapped so it neither starts nor continues while he is a bat, landing
        // or in mist; method_6121 also refuses in those modes.
        this.field_6201.method_6277(1, new class_1366(this, 1.0, true) {
            @Override
            public boolean method_6264() {
                return grounded() && super.method_6264();
            }

            @Override
            public boolean method_6266() {
                return grounded() && super.method_6266();
            }
        });
        this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 16.0F));
        this.field_6201.method_6277(8, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
        // Players become targets only while Arena.inside holds for their block position.
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, 10, true, false,
                player -> Arena.inside(this.method_37908(), player.method_24515())));
    }

    /** Not flying, landing or in mist: only then does he fight in melee. */
    private boolean grounded() {
        return batTicks <= 0 && !landing && mistTicks <= 0;
    }

    public long fightId() {
        return this.fightId;
    }

    /** Sets the fight and counts the players standing on the sand. */
    public void prepare(long fight, List<class_3222> onSand) {
        this.fightId = fight;
        this.counted.clear();
        for (class_3222 player : onSand) {
            if (this.counted.size() >= MAX_COUNTED) {
                break;
            }
            this.counted.add(player.method_5667());
        }
        this.trueMax = maxFor(this.counted.size());
        this.method_6033(this.method_6063());
    }

    private static double maxFor(int players) {
        // Clamps before multiplying: 5 players give 6000, 12 give 9600.
        return HP_PER_PLAYER * class_3532.method_15340(players, MIN_COUNTED, MAX_COUNTED);
    }

    /** True health units per one unit of vanilla health. */
    private double scale() {
        // With trueMax 6000 and a vanilla max of 1000 this is 6, so 500 vanilla health reads as
        // 3000 true health.
        return this.trueMax / this.method_6063();
    }

    public float trueHealth() {
        return (float) (this.method_6032() * this.scale());
    }

    public float trueMaxHealth() {
        return (float) this.trueMax;
    }

    @Override
    public void method_6025(float amount) {
        // Callers pass true units: a BITE_HEAL of 24 at scale 6 adds 4 vanilla health.
        super.method_6025((float) (amount / this.scale()));
    }

    /** Event start: appear animation, bats, smoke and sounds. */
    public void announceArrival(class_3218 world) {
        this.triggerAnim("skill", APPEAR);
        world.method_14199(GalaxyParticles.BAT, this.method_23317(), this.method_23323(0.6), this.method_23321(),
                40, 1.5, 1.2, 1.5, 0.1);
        world.method_14199(class_2398.field_11237, this.method_23317(), this.method_23323(0.4), this.method_23321(),
                40, 1.0, 1.0, 1.0, 0.03);
        world.method_8396(null, this.method_24515(), class_3417.field_14865, class_3419.field_15251, 3.0F, 0.7F);
        world.method_8396(null, this.method_24515(), class_3417.field_14610, class_3419.field_15251, 2.0F, 0.6F);
    }

    @Override
    public boolean method_5974(double distanceSquared) {
        return false;
    }

    @Override
    public boolean method_5947() {
        return true;
    }

    @Override
    protected void method_5958() {
        // Everything below runs only on the server world.
        super.method_5958();
        if (!(this.method_37908() instanceof class_3218 world)) {
            return;
        }
        // The vanilla ratio equals the true ratio, since both scales share the same factor.
        this.bossBar.method_5408(this.method_6032() / this.method_6063());

        if (this.field_6012 % 20 == 0) {
            everySecond(world);
            // everySecond may have removed the boss when its fight is over.
            if (this.method_31481()) {
                return;
            }
        }
        // Checked before the mode returns below, so rage can begin mid-flight or in mist; raging
        // is never cleared, so this fires once.
        if (!this.raging && this.method_6032() <= this.method_6063() * RAGE_THRESHOLD) {
            enterRage(world);
        }

        // Mist and bat flight each consume the whole tick, which pauses the drain and the skill
        // timer without resetting it.
        if (this.mistTicks > 0) {
            tickMist(world);
            return;
        }
        if (this.batTicks > 0 || this.landing) {
            tickBat(world);
            return;
        }
        if (startBatPhaseIfDue(world)) {
            return;
        }
        if (this.drainTicks > 0) {
            tickDrain(world);
        }
        // An active drain blocks new skills; without a target the timer stays where it is.
        if (this.method_5968() == null || this.drainTicks > 0) {
            return;
        }
        if (++this.skillTimer >= (this.raging ? RAGE_SKILL_COOLDOWN : SKILL_COOLDOWN)) {
            this.skillTimer = 0;
            useSkill(world);
        }
    }

    /** Once per second: fight check, arena data, newcomers, regen, out-of-arena cleanup. */
    private void everySecond(class_3218 world) {
        // A fight that is over removes him at once and skips the arena work.
        if (!DraculaEvent.isCurrent(world.method_8503(), this.fightId)) {
            vanish();
            return;
        }
        this.centre = Arena.built(world.method_8503());
        // Boss bar viewers are refreshed even when no arena is built; everything after needs the
        // centre.
        refreshWatchers(world);
        if (this.centre == null) {
            return;
        }
        List<class_3222> onSand = DraculaEvent.onSand(world);
        countNewcomers(onSand);
        class_1309 target = this.method_5968();
        if (target != null && !Arena.inside(world, target.method_24515())) {
            this.method_5980(null);
        }
        // Only when grounded: during bat flight or mist he may legitimately sit outside the
        // bounds, so he is pulled back only on foot, with path and target cleared first.
        if (grounded() && !Arena.inside(world, this.method_24515())) {
            class_2338 stand = this.centre.method_10084();
            this.method_5942().method_6340();
            this.method_5980(null);
            this.method_5808(stand.method_10263() + 0.5, stand.method_10264(), stand.method_10260() + 0.5,
                    this.method_36454(), this.method_36455());
            DraculaEvent.puff(world, this);
        }
        // An empty sand ends the drain and heals EMPTY_REGEN_SHARE of trueMax each second. With
        // trueMax 3600 that is 72 true units, which is 20 vanilla units at scale 3.6, so a full
        // refill from zero takes 50 seconds.
        if (onSand.isEmpty()) {
            this.method_5980(null);
            this.drainTicks = 0;
            if (this.method_6032() < this.method_6063()) {
                this.method_6025(this.trueMaxHealth() * EMPTY_REGEN_SHARE);
            }
            // Checked after the heal, so the score restart happens in the same second he reaches
            // full health.
            if (this.method_6032() >= this.method_6063()) {
                DraculaEvent.restartScore(world.method_8503());
            }
        }
    }

    /** Players arriving later raise max health; current health grows by the same amount. */
    private void countNewcomers(List<class_3222> onSand) {
        // Same cap as prepare; only players not already in the set change its size.
        int before = this.counted.size();
        for (class_3222 player : onSand) {
            if (this.counted.size() >= MAX_COUNTED) {
                break;
            }
            this.counted.add(player.method_5667());
        }
        if (this.counted.size() == before) {
            return;
        }
        // Lost health is kept. With three counted, trueMax 3600 and 1800 true health (500
        // vanilla), a fourth player makes max 4800 and added 1200. Health becomes 3000 true, then
        // trueMax is updated so the new scale 4.8 stores 625 vanilla. Going from one to two
        // counted gives added 0 through the clamp, so nothing changes.
        double max = maxFor(this.counted.size());
        double added = max - this.trueMax;
        if (added > 0) {
            double health = this.trueHealth() + added;
            this.trueMax = max;
            this.method_6033((float) (health / this.scale()));
        }
    }

    private void enterRage(class_3218 world) {
        this.raging = true;
        this.bossBar.method_5416(class_1259.class_1260.field_5784);
        world.method_8396(null, this.method_24515(), class_3417.field_14733, class_3419.field_15251, 2.0F, 1.3F);
        world.method_14199(new class_2390(new Vector3f(0.7F, 0.0F, 0.0F), 2.0F), this.method_23317(),
                this.method_23323(0.6), this.method_23321(), 60, 1.2, 1.2, 1.2, 0.0);
    }

    private float scaled(float damage) {
        return this.raging ? damage * RAGE_MULTIPLIER : damage;
    }

    /** Skill roll: drain / mist / summon; whatever is rolled and cannot start falls through to the swarm. */
    private void useSkill(class_3218 world) {
        // Roll 0–9: 0–2 try drain, 3–5 go straight to swarm, 6–7 try mist, 8–9 try summon, and any
        // failed attempt falls through to swarm.
        int roll = this.field_5974.method_43048(10);
        if (roll < 3 && startDrain(world)) {
            return;
        }
        if (roll >= 6 && roll < 8 && startMist(world)) {
            return;
        }
        if (roll >= 8 && summon(world)) {
            return;
        }
        swarm(world);
    }

    /** Latches onto the nearest visible player within range and drains blood for a while. */
    private boolean startDrain(class_3218 world) {
        class_3222 nearest = null;
        // Compares squared distances, so the range limit is 10 blocks; ties keep the later player
        // because the test uses <=.
        double best = DRAIN_RANGE * DRAIN_RANGE;
        for (class_3222 player : DraculaEvent.onSand(world)) {
            double dist = this.method_5858(player);
            // A player must also be visible to him, so one out of sight is skipped even when
            // nearer.
            if (dist <= best && this.method_6057(player)) {
                best = dist;
                nearest = player;
            }
        }
        if (nearest == null) {
            return false;
        }
        this.drainTarget = nearest.method_5667();
        this.drainTicks = DRAIN_TICKS;
        this.triggerAnim("skill", BITE);
        world.method_8396(null, this.method_24515(), class_3417.field_14729, class_3419.field_15251, 1.5F, 0.6F);
        return true;
    }

    private void tickDrain(class_3218 world) {
        // The drain continues only while the victim is alive, within 12 blocks, visible and inside
        // the arena; failing any check ends it in the tail of this method.
        class_1657 target = this.drainTarget == null ? null : world.method_18470(this.drainTarget);
        if (target != null && target.method_5805() && this.method_5858(target) <= DRAIN_BREAK * DRAIN_BREAK
                && this.method_6057(target) && Arena.inside(world, target.method_24515())) {
            this.drainTicks--;
            // Blood particles every fourth tick, eleven points spaced along the line from the
            // victim's chest to his upper body.
            if (this.drainTicks % 4 == 0) {
                // A stream of blood from the victim to the Count.
                class_243 from = target.method_19538().method_1031(0.0, target.method_17682() * 0.6, 0.0);
                class_243 to = this.method_19538().method_1031(0.0, this.method_17682() * 0.75, 0.0);
                class_2390 blood = new class_2390(new Vector3f(0.6F, 0.0F, 0.05F), 1.2F);
                for (int i = 0; i <= 10; i++) {
                    class_243 p = from.method_35590(to, i / 10.0);
                    world.method_14199(blood, p.field_1352, p.field_1351, p.field_1350, 1, 0.05, 0.05, 0.05, 0.0);
                }
            }
            // Heals only when the damage call reports success, so a blocked or immune pulse gives
            // no blood.
            if (this.drainTicks % 20 == 0
                    && target.method_5643(this.method_48923().method_48815(this, this), this.scaled(DRAIN_DAMAGE))) {
                this.method_6025(DRAIN_DAMAGE * DRAIN_HEAL_FACTOR);
            }
            if (this.drainTicks <= 0) {
                this.drainTarget = null;
            }
            return;
        }
        // Reached when the victim is gone or broke the link; both fields are cleared so tickDrain
        // stops being called.
        this.drainTicks = 0;
        this.drainTarget = null;
    }

    /** Bat swarm in a cone in front of him: damages and blinds players inside it. */
    private void swarm(class_3218 world) {
        class_1309 target = this.method_5968();
        // Aims at the target when there is one, otherwise along his look vector, then drops the
        // vertical part so the cone is horizontal.
        class_243 dir = target != null ? target.method_19538().method_1020(this.method_19538()) : this.method_5828(1.0F);
        dir = new class_243(dir.field_1352, 0.0, dir.field_1350);
        // A target standing right on top of him gives a near-zero vector, so his flattened look
        // direction is used instead.
        if (dir.method_1027() < 0.0001) {
            dir = this.method_5828(1.0F).method_18805(1.0, 0.0, 1.0);
        }
        dir = dir.method_1029();
        if (target != null) {
            this.method_5988().method_6226(target, 30.0F, 30.0F);
        }
        this.triggerAnim("skill", BAT_SWARM);
        // A player is in the cone when the cosine of the angle between direction and player is at
        // least this value.
        double cos = Math.cos(Math.toRadians(SWARM_HALF_ANGLE));
        for (class_3222 player : DraculaEvent.onSand(world)) {
            class_243 to = player.method_19538().method_1020(this.method_19538());
            class_243 flat = new class_243(to.field_1352, 0.0, to.field_1350);
            double len = flat.method_1033();
            // Horizontal reach is 8 blocks and vertical difference at most 4.
            if (len > SWARM_RANGE || Math.abs(to.field_1351) > 4.0) {
                continue;
            }
            // Players within half a block horizontally are hit regardless of angle, since their
            // direction would be unstable.
            if (len > 0.5 && flat.method_1021(1.0 / len).method_1026(dir) < cos) {
                continue;
            }
            // Blindness follows only when the damage call succeeds.
            if (player.method_5643(this.method_48923().method_48812(this), this.scaled(SWARM_DAMAGE))) {
                player.method_37222(new class_1293(class_1294.field_5919, SWARM_BLIND_TICKS, 0), this);
            }
        }
        for (int i = 0; i < 24; i++) {
            // Particles fill the cone: along runs from 1 to 8 blocks, and the sideways offset is
            // within ±along × tan 30°, about ±2.3 blocks at along 4.
            double along = 1.0 + this.field_5974.method_43058() * 7.0;
            double spread = (this.field_5974.method_43058() * 2.0 - 1.0) * along
                    * Math.tan(Math.toRadians(SWARM_HALF_ANGLE));
            class_243 side = new class_243(-dir.field_1350, 0.0, dir.field_1352);
            class_243 p = this.method_19538().method_1019(dir.method_1021(along)).method_1019(side.method_1021(spread));
            world.method_14199(GalaxyParticles.BAT, p.field_1352,
                    this.method_23323(0.6) + this.field_5974.method_43058() - 0.5, p.field_1350, 1, 0.1, 0.1, 0.1,
                    0.02);
        }
        world.method_8396(null, this.method_24515(), class_3417.field_14610, class_3419.field_15251, 2.0F, 0.6F);
        world.method_8396(null, this.method_24515(), class_3417.field_15009, class_3419.field_15251, 2.0F, 0.5F);
    }

    /** Dissolves into mist and reappears behind the farthest player. */
    private boolean startMist(class_3218 world) {
        // Mist needs someone to reappear behind; otherwise the roll falls through to swarm.
        if (DraculaEvent.onSand(world).isEmpty()) {
            return false;
        }
        // Starting mist cancels any drain and stops pathing, and grounded() turns false, so melee
        // and damage both stop.
        this.mistTicks = MIST_TICKS;
        this.drainTicks = 0;
        this.method_5942().method_6340();
        this.triggerAnim("skill", VANISH);
        world.method_14199(class_2398.field_11237, this.method_23317(), this.method_23323(0.5), this.method_23321(),
                30, 0.5, 1.0, 0.5, 0.02);
        world.method_8396(null, this.method_24515(), class_3417.field_14941, class_3419.field_15251, 1.5F, 0.7F);
        return true;
    }

    private void tickMist(class_3218 world) {
        this.mistTicks--;
        this.method_5942().method_6340();
        // Keeps only vertical velocity, so he cannot drift sideways while dissolved.
        this.method_18800(0.0, this.method_18798().field_1351, 0.0);
        if (this.mistTicks == 8) {
            this.method_5648(true);
        }
        if (this.mistTicks == 2) {
            reappear(world);
        }
        if (this.mistTicks <= 0) {
            this.method_5648(false);
            this.triggerAnim("skill", APPEAR);
            world.method_14199(class_2398.field_11237, this.method_23317(), this.method_23323(0.5), this.method_23321(),
                    30, 0.5, 1.0, 0.5, 0.02);
            world.method_8396(null, this.method_24515(), class_3417.field_14941, class_3419.field_15251, 1.5F, 0.9F);
        }
    }

    private void reappear(class_3218 world) {
        class_3222 farthest = null;
        // Starts below any real distance so the first player is always taken; ties keep the
        // earlier one.
        double best = -1.0;
        for (class_3222 player : DraculaEvent.onSand(world)) {
            double dist = this.method_5858(player);
            if (dist > best) {
                best = dist;
                farthest = player;
            }
        }
        if (farthest == null) {
            return;
        }
        // The player's flattened look direction; if they look straight up or down it is near zero,
        // and +Z is used instead.
        class_243 back = farthest.method_5828(1.0F).method_18805(1.0, 0.0, 1.0);
        back = back.method_1027() < 0.0001 ? new class_243(0.0, 0.0, 1.0) : back.method_1029();
        // Try a spot behind the player, then a closer one.
        for (double step : new double[] {2.0, 1.2}) {
            class_243 at = farthest.method_19538().method_1020(back.method_1021(step));
            class_238 box = this.method_18377(this.method_18376()).method_30757(at);
            // A spot is used only when his box fits there without collision and it lies in the
            // arena; if neither 2 nor 1.2 blocks works he stays put.
            if (!world.method_8587(this, box) || !Arena.inside(world, class_2338.method_49638(at))) {
                continue;
            }
            // Converts the direction to a yaw with the usual atan2 minus 90 degrees, so he faces
            // the same way as the player, toward their back.
            float yaw = (float) (class_3532.method_15349(back.field_1350, back.field_1352) * (180.0 / Math.PI)) - 90.0F;
            this.method_5808(at.field_1352, at.field_1351, at.field_1350, yaw, 0.0F);
            this.method_5847(yaw);
            this.method_5636(yaw);
            break;
        }
        // Set even if no spot was found, so the next melee swing still gets the mist bonus.
        this.mistHit = true;
        this.method_5980(farthest);
    }

    /** Summons up to SUMMON_COUNT Vampires while fewer than SUMMON_CAP of this fight are alive. */
    private boolean summon(class_3218 world) {
        // Counts vampires of this fight in a box 32 blocks out horizontally and 12 vertically,
        // ignoring dead ones.
        class_238 around = this.method_5829().method_1009(32.0, 12.0, 32.0);
        int alive = world.method_18023(GalaxyEntities.DRACULA_VAMPIRE, around,
                vampire -> vampire.method_5805() && vampire.fightId() == this.fightId).size();
        // With two alive room is 2, with three it is 1, with four or more it is zero or less and
        // the skill falls through to swarm.
        int room = Math.min(SUMMON_COUNT, SUMMON_CAP - alive);
        if (room <= 0) {
            return false;
        }
        this.triggerAnim("skill", SUMMON);
        world.method_8396(null, this.method_24515(), class_3417.field_15193, class_3419.field_15251, 2.0F, 0.8F);
        for (int i = 0; i < room; i++) {
            DraculaVampireEntity vampire = GalaxyEntities.DRACULA_VAMPIRE.method_5883(world);
            // If creation fails on the first vampire nothing was summoned and false lets useSkill
            // swarm instead; later failures keep the ones already spawned.
            if (vampire == null) {
                return i > 0;
            }
            class_2338 spot = summonSpot(world, vampire);
            vampire.method_5808(spot.method_10263() + 0.5, spot.method_10264(), spot.method_10260() + 0.5,
                    this.field_5974.method_43057() * 360.0F, 0.0F);
            vampire.method_5943(world, world.method_8404(spot), class_3730.field_16471, null);
            vampire.joinFight(this.fightId);
            vampire.method_5980(this.method_5968());
            world.method_8649(vampire);
            DraculaEvent.puff(world, vampire);
        }
        return true;
    }

    private class_2338 summonSpot(class_3218 world, class_1297 vampire) {
        // Up to eight random spots within ±3 blocks on x and z at his own height, each needing
        // arena membership and a free box for the vampire's type.
        for (int attempt = 0; attempt < 8; attempt++) {
            class_2338 spot = this.method_24515().method_10069(
                    this.field_5974.method_43048(7) - 3, 0, this.field_5974.method_43048(7) - 3);
            if (Arena.inside(world, spot) && world.method_8587(vampire,
                    vampire.method_5864().method_18386().method_30757(class_243.method_24955(spot)))) {
                return spot;
            }
        }
        // Falls back to his own position when every attempt fails.
        return this.method_24515();
    }

    /** Bat phases at the health thresholds; dropping past both at once uses up both. */
    private boolean startBatPhaseIfDue(class_3218 world) {
        // The vanilla ratio matches the true one, so thresholds read as 60% and 25% of true
        // health.
        float share = this.method_6032() / this.method_6063();
        boolean first = !this.firstBatDone && share <= BAT_THRESHOLD_FIRST;
        boolean second = !this.secondBatDone && share <= BAT_THRESHOLD_SECOND;
        // No phase starts without a known arena centre; the flags stay unset, so it triggers once
        // the centre is read.
        if (!first && !second || this.centre == null) {
            return false;
        }
        this.firstBatDone = true;
        // A single drop from 70% to 20% sets both flags and runs one phase only. A later call once
        // below 25% sets the second flag and runs the second phase.
        if (share <= BAT_THRESHOLD_SECOND) {
            this.secondBatDone = true;
        }
        this.batTicks = BAT_TICKS;
        this.drainTicks = 0;
        this.method_5942().method_6340();
        // method_5875 is switched on for the flight and switched off again in tickBat when the
        // phase ends.
        this.method_5875(true);
        this.field_6011.method_12778(BAT, true);
        // atan2 of the z and x offsets from the centre gives his current angle, so the circle
        // starts at his bearing.
        this.batAngle = (float) class_3532.method_15349(
                this.method_23321() - (this.centre.method_10260() + 0.5),
                this.method_23317() - (this.centre.method_10263() + 0.5));
        world.method_14199(GalaxyParticles.BAT, this.method_23317(), this.method_23323(0.5), this.method_23321(),
                40, 1.0, 1.0, 1.0, 0.1);
        world.method_8396(null, this.method_24515(), class_3417.field_14610, class_3419.field_15251, 3.0F, 0.5F);
        for (class_3222 player : DraculaEvent.onSand(world)) {
            player.method_7353(class_2561.method_43471("galaxy.dracula.bat"), true);
        }
        return true;
    }

    private void tickBat(class_3218 world) {
        this.method_5942().method_6340();
        if (this.landing) {
            if (this.method_24828() || this.field_6012 - this.landingSince > LANDING_TIMEOUT) {
                land(world);
            }
            return;
        }
        this.batTicks--;
        this.method_5875(true);
        class_2338 home = this.centre;
        if (home != null) {
            // π/80 per tick; at radius 5 the goal moves about 0.2 blocks per tick, 7 blocks above
            // the centre block.
            this.batAngle += (float) (Math.PI / 80.0);
            double radius = 5.0;
            class_243 goal = new class_243(
                    home.method_10263() + 0.5 + Math.cos(this.batAngle) * radius,
                    home.method_10264() + 1.0 + BAT_HEIGHT,
                    home.method_10260() + 0.5 + Math.sin(this.batAngle) * radius);
            // Moves a quarter of the remaining distance each tick, capped at 0.6 blocks, so he
            // eases toward the goal without jumping.
            class_243 step = goal.method_1020(this.method_19538()).method_1021(0.25);
            double len = step.method_1033();
            if (len > 0.6) {
                step = step.method_1021(0.6 / len);
            }
            this.method_18799(step);
            this.field_6007 = true;
        }
        // A bat swarm on a random player while flying.
        if (this.batTicks % BAT_SWARM_EVERY == 0) {
            List<class_3222> onSand = DraculaEvent.onSand(world);
            if (!onSand.isEmpty()) {
                // One random player on the sand takes each swarm; the look call only turns his
                // head.
                class_3222 victim = onSand.get(this.field_5974.method_43048(onSand.size()));
                this.method_5988().method_6226(victim, 30.0F, 30.0F);
                class_243 from = this.method_19538().method_1031(0.0, 1.0, 0.0);
                class_243 to = victim.method_19538().method_1031(0.0, 1.0, 0.0);
                for (int i = 0; i <= 12; i++) {
                    class_243 p = from.method_35590(to, i / 12.0);
                    world.method_14199(GalaxyParticles.BAT, p.field_1352, p.field_1351, p.field_1350, 1, 0.2, 0.2, 0.2, 0.02);
                }
                victim.method_5643(this.method_48923().method_48812(this), this.scaled(BAT_SWARM_DAMAGE));
                world.method_8396(null, victim.method_24515(), class_3417.field_14746, class_3419.field_15251, 1.5F, 0.6F);
            }
        }
        if (this.batTicks <= 0) {
            // Stop flying and fall; land() runs on touchdown or after the timeout.
            this.method_5875(false);
            this.landing = true;
            this.landingSince = this.field_6012;
        }
    }

    private void land(class_3218 world) {
        this.landing = false;
        this.batTicks = 0;
        // A timeout landing away from the ground teleports him onto the block above the centre, so
        // the shockwave happens on the sand.
        if (!this.method_24828() && this.centre != null) {
            class_2338 stand = this.centre.method_10084();
            this.method_5808(stand.method_10263() + 0.5, stand.method_10264(), stand.method_10260() + 0.5,
                    this.method_36454(), this.method_36455());
        }
        this.field_6011.method_12778(BAT, false);
        this.triggerAnim("skill", LAND);
        for (class_3222 player : DraculaEvent.onSand(world)) {
            // The radius is 4 blocks, compared squared.
            if (player.method_5858(this) > LAND_RADIUS * LAND_RADIUS) {
                continue;
            }
            player.method_5643(this.method_48923().method_48812(this), this.scaled(LAND_DAMAGE));
            class_243 push = player.method_19538().method_1020(this.method_19538());
            // The horizontal push is 0.9 along the direction away from him plus 0.45 upward; the
            // 0.1 floor avoids dividing by zero for a player at his exact spot.
            double len = Math.max(0.1, Math.sqrt(push.field_1352 * push.field_1352 + push.field_1350 * push.field_1350));
            player.method_5762(push.field_1352 / len * 0.9, 0.45, push.field_1350 / len * 0.9);
            player.field_6037 = true;
        }
        world.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318() + 0.2, this.method_23321(),
                4, 1.2, 0.2, 1.2, 0.0);
        world.method_14199(GalaxyParticles.BAT, this.method_23317(), this.method_23318() + 0.5, this.method_23321(),
                30, 2.0, 0.4, 2.0, 0.1);
        world.method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15251,
                1.2F, 0.6F);
    }

    @Override
    public boolean method_6121(class_1297 target) {
        if (!this.grounded()) {
            return false;
        }
        // The counter rises only once the grounded check passes, so the third, sixth and later
        // swings are bites, whether or not they land.
        boolean bite = ++this.hits % 3 == 0;
        // Rage and mist multiply: 1.5 × 1.5 = 2.25, added below as a 1.25 modifier.
        float multiplier = (this.raging ? RAGE_MULTIPLIER : 1.0F) * (this.mistHit ? MIST_HIT_MULTIPLIER : 1.0F);
        this.mistHit = false;
        class_1324 attack = this.method_5996(class_5134.field_23721);
        // mistHit was already cleared above, so a swing that misses still uses up the mist bonus.
        if (attack != null) {
            if (bite) {
                attack.method_26835(new class_1322(HIT_BONUS, BITE_BONUS, class_1322.class_1323.field_6328));
            }
            if (multiplier != 1.0F) {
                attack.method_26835(new class_1322(HIT_MULTIPLIER, multiplier - 1.0F,
                        class_1322.class_1323.field_6331));
            }
        }
        boolean hit;
        // The finally block removes both modifiers even if the attack throws, so base damage is
        // never left raised.
        try {
            hit = super.method_6121(target);
        } finally {
            if (attack != null) {
                attack.method_6200(HIT_BONUS);
                attack.method_6200(HIT_MULTIPLIER);
            }
        }
        // Bite effects and the heal apply only when the hit reports success.
        if (hit && this.method_37908() instanceof class_3218 world) {
            if (bite) {
                this.triggerAnim("skill", BITE);
                // Heals BITE_HEAL in true health units.
                this.method_6025(BITE_HEAL);
                world.method_8396(null, this.method_24515(), class_3417.field_14729, class_3419.field_15251, 1.5F, 0.7F);
            } else {
                this.triggerAnim("action", "attack");
            }
        }
        return hit;
    }

    /**
     * Immune in mist; half damage otherwise. While airborne only projectiles hit him (in full), other attacks with
     * an attacker are ignored.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Client calls and sources carrying the class_8103.field_42242 tag go straight to the
        // superclass with the amount unscaled.
        if (this.method_37908().method_8608() || source.method_48789(class_8103.field_42242)) {
            return super.method_5643(source, amount);
        }
        // Mist makes him take nothing at all.
        if (this.mistTicks > 0 || !(this.method_37908() instanceof class_3218 world)) {
            return false;
        }
        // DraculaEvent decides which sources are refused here.
        if (DraculaEvent.refusedFromStands(source, world)) {
            return false;
        }
        boolean projectile = source.method_5526() instanceof class_1676;
        boolean airborne = !this.grounded();
        // While flying or landing, non-projectile hits that have an attacker are ignored;
        // attacker-less sources still take the half share.
        if (airborne && !projectile && source.method_5529() != null) {
            return false;
        }
        // An arrow of 9 while flying counts in full: 9 true units, or 2.5 vanilla at scale 3.6. A
        // grounded hit of 7 becomes 3.5 true units, about 0.97 vanilla. The floor of 1 makes any
        // hit cost at least one true unit.
        float share = airborne && projectile ? 1.0F : DAMAGE_SHARE;
        return super.method_5643(source, (float) (Math.max(1.0F, amount * share) / this.scale()));
    }

    /** Records the true health lost to the responsible player's score. */
    @Override
    protected void method_6074(class_1282 source, float amount) {
        // Reads vanilla health before and after, so only damage actually applied is credited,
        // converted to true units.
        float before = this.method_6032();
        super.method_6074(source, amount);
        float lost = (float) ((before - this.method_6032()) * this.scale());
        if (lost <= 0.0F || !(this.method_37908() instanceof class_3218 world)) {
            return;
        }
        class_3222 player = DraculaEvent.player(source);
        if (player != null) {
            DraculaEvent.noteDamage(world.method_8503(), this.fightId, player, lost);
        }
    }

    @Override
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) {
        return false;
    }

    @Override
    public void method_6078(class_1282 source) {
        // Computed before the superclass runs, so only the first call clears the bar and reports
        // the outcome.
        boolean first = !this.field_6272 && !this.method_31481();
        super.method_6078(source);
        if (!first || !(this.method_37908() instanceof class_3218 world)) {
            return;
        }
        this.bossBar.method_14094();
        if (source.method_49708(class_8111.field_44869)) {
            // /kill stops the event instead of counting as a kill.
            if (DraculaEvent.isCurrent(world.method_8503(), this.fightId)) {
                DraculaEvent.stop(world.method_8503());
            }
            return;
        }
        DraculaEvent.onKilled(world, this, DraculaEvent.player(source));
    }

    /**
     * Overridden with an empty body, so the superclass behaviour of this method never runs for
     * him.
     */
    @Override
    protected void method_16077(class_1282 damageSource, boolean causedByPlayer) {}

    /** Removal with a puff (fight over). */
    public void vanish() {
        if (this.method_37908() instanceof class_3218 world) {
            DraculaEvent.puff(world, this);
        }
        this.bossBar.method_14094();
        // The bar is cleared before removal, so viewers do not keep a stale bar.
        this.method_31472();
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        this.bossBar.method_14094();
        super.method_5650(reason);
    }

    private void refreshWatchers(class_3218 world) {
        // Runs once per second: players inside Arena.insideGrounds see the bar, all others are
        // removed from it.
        for (class_3222 player : world.method_18456()) {
            if (Arena.insideGrounds(world, player.method_24515())) {
                this.bossBar.method_14088(player);
            } else {
                this.bossBar.method_14089(player);
            }
        }
    }

    @Override
    public void method_5742(class_3222 player) {
        super.method_5742(player);
        this.bossBar.method_14089(player);
    }

    /** One-line description of the current state. */
    public String phaseText() {
        // Priority matches method_5958: bat, then landing, mist, drain and finally on the ground.
        String phase = this.batTicks > 0 ? "летучая мышь" : this.landing ? "приземляется"
                : this.mistTicks > 0 ? "туман" : this.drainTicks > 0 ? "пьёт кровь" : "на земле";
        return phase + (this.raging ? ", в ярости" : "")
                + ", засчитано игроков " + this.counted.size()
                + (this.firstBatDone ? ", первая мышь была" : "") + (this.secondBatDone ? ", вторая была" : "");
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        // Mist, drain, skill timer, bat angle and arena centre are not written, so after a load
        // they restart at zero or are read again by everySecond.
        nbt.method_10544("GalaxyFight", this.fightId);
        nbt.method_10549("GalaxyTrueMax", this.trueMax);
        class_2499 list = new class_2499();
        for (UUID id : this.counted) {
            list.add(class_2512.method_25929(id));
        }
        nbt.method_10566("GalaxyCounted", list);
        nbt.method_10556("GalaxyBat1", this.firstBatDone);
        nbt.method_10556("GalaxyBat2", this.secondBatDone);
        nbt.method_10556("GalaxyRage", this.raging);
        nbt.method_10569("GalaxyHits", this.hits);
        nbt.method_10569("GalaxyBatTicks", this.batTicks);
        nbt.method_10556("GalaxyLanding", this.landing);
        nbt.method_10556("GalaxyMistHit", this.mistHit);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        this.fightId = nbt.method_10537("GalaxyFight");
        // Entities saved without the key fall back to 3600, the three-player value.
        this.trueMax = nbt.method_10545("GalaxyTrueMax") ? nbt.method_10574("GalaxyTrueMax") : HEALTH_UNITS * 3.6;
        this.counted.clear();
        // Reads UUID entries of the element type that class_2512.method_25929 wrote.
        class_2499 list = nbt.method_10554("GalaxyCounted", 11);
        for (class_2520 element : list) {
            this.counted.add(class_2512.method_25930(element));
        }
        this.firstBatDone = nbt.method_10577("GalaxyBat1");
        this.secondBatDone = nbt.method_10577("GalaxyBat2");
        this.raging = nbt.method_10577("GalaxyRage");
        this.hits = nbt.method_10550("GalaxyHits");
        this.batTicks = nbt.method_10550("GalaxyBatTicks");
        this.landing = nbt.method_10577("GalaxyLanding");
        this.mistHit = nbt.method_10577("GalaxyMistHit");
        // Rebuilds the synced flag from the saved counters, and restarts the landing timeout from
        // the current tick.
        this.field_6011.method_12778(BAT, this.batTicks > 0 || this.landing);
        if (this.landing) {
            this.landingSince = this.field_6012;
        }
        // mistTicks is not saved, so method_5648 is reset here; otherwise a save taken mid-mist
        // would leave it on.
        this.method_5648(false);
        this.bossBar.method_5416(this.raging ? class_1259.class_1260.field_5784 : class_1259.class_1260.field_5783);
    }

    @Override
    protected class_3414 method_5994() {
        return class_3417.field_14644;
    }

    @Override
    protected class_3414 method_6011(class_1282 damageSource) {
        return class_3417.field_15223;
    }

    @Override
    protected class_3414 method_6002() {
        return class_3417.field_15153;
    }

    @Override
    public float method_6017() {
        return 0.75F;
    }
}
