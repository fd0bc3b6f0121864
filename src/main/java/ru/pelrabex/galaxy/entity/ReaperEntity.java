/*
 * Defines a Halloween mob on top of FestiveMobEntity with stats taken from constants, melee hits
 * that apply Wither, and a periodic dash toward its target. The dash lives in the per-tick mob
 * logic, gated by a cooldown counter and by distance, ground and line-of-sight checks. When it
 * fires, it sets velocity directly, triggers the dash skill animation and plays a sound. A player
 * kill yields coins, souls and bones whose counts are drawn from fixed ranges.
 */
package ru.pelrabex.galaxy.entity;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import ru.pelrabex.galaxy.halloween.FestiveMobEntity;

import software.bernie.geckolib.animation.AnimatableManager;

/**
 * Пожинатель — праздничный моб Хэллоуина: делает рывок к цели и накладывает
 * Иссушение при ударе.
 */
public class ReaperEntity extends FestiveMobEntity {
    public static final double MAX_HEALTH = 60.0;
    public static final double ATTACK_DAMAGE = 9.0;
    public static final double SPEED = 0.22;
    public static final double KNOCKBACK_RESISTANCE = 0.5;
    /** Длительность Иссушения при ударе. */
    public static final int WITHER_TICKS = 60;
    /** Перезарядка рывка в тиках. */
    public static final int DASH_COOLDOWN = 160;
    public static final double DASH_MIN = 4.0;
    public static final double DASH_MAX = 12.0;
    public static final String DASH = "dash";
    public static final int COINS_MIN = 3;
    public static final int COINS_MAX = 4;
    public static final int SOULS = 2;
    public static final int BONES_MIN = 1;
    public static final int BONES_MAX = 3;
    /** Скорость анимации атаки. */
    private static final double ATTACK_ANIMATION_SPEED = 1.4;

    /**
     * Starts full, so the first dash can happen no sooner than 160 ticks after construction.
     */
    private int dashCooldown = DASH_COOLDOWN;

    public ReaperEntity(class_1299<? extends ReaperEntity> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 15;
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The attack animation plays at 1.4 speed, and the dash skill is registered under DASH,
        // the same name triggerAnim uses below.
        GalaxyMobAnimations.register(controllers, this, true, false, ATTACK_ANIMATION_SPEED);
        GalaxyMobAnimations.registerSkills(controllers, this, DASH);
    }

    public static class_5132.class_5133 createReaperAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, MAX_HEALTH)
                .method_26868(class_5134.field_23721, ATTACK_DAMAGE)
                .method_26868(class_5134.field_23719, SPEED)
                .method_26868(class_5134.field_23718, KNOCKBACK_RESISTANCE)
                .method_26868(class_5134.field_23717, 32.0);
    }

    protected void method_5959() {
        // Melee pursuit at speed 1.0 takes precedence over wandering and looking around; target
        // selection comes from addTargetGoals in the superclass.
        this.field_6201.method_6277(1, new class_1366(this, 1.0, true));
        this.field_6201.method_6277(7, new class_1394(this, 0.8));
        this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 12.0F));
        this.field_6201.method_6277(8, new class_1376(this));
        this.addTargetGoals();
    }

    @Override
    protected void method_5958() {
        super.method_5958();
        // Counts down one per call and skips every check while positive. At zero the checks run
        // each tick until a dash succeeds and resets the counter.
        if (this.dashCooldown > 0) {
            this.dashCooldown--;
            return;
        }
        class_1309 target = this.method_5968();
        // Рывок только на средней дистанции, с земли и при прямой видимости.
        if (target == null || !target.method_5805() || !this.method_24828()) {
            return;
        }
        // This is full 3D distance, so height difference counts toward the 4 to 12 block window.
        double dist = this.method_5739(target);
        if (dist < DASH_MIN || dist > DASH_MAX || !this.method_6057(target)) {
            return;
        }
        class_243 to = target.method_19538().method_1020(this.method_19538());
        // Horizontal distance only; below 0.01 the target is almost straight above or below and
        // has no usable direction.
        double flat = Math.sqrt(to.field_1352 * to.field_1352 + to.field_1350 * to.field_1350);
        if (flat < 0.01) {
            return;
        }
        // Speed scales with horizontal distance, clamped to 0.7 to 1.4: a distance of 4 gives
        // 0.571, raised to 0.7; 7 gives 1.0; 12 gives 1.714, capped at 1.4.
        double speed = class_3532.method_15350(flat / 7.0, 0.7, 1.4);
        // The horizontal unit vector times speed, plus a fixed 0.25 upward; the following flag
        // marks the changed velocity so it is sent to clients.
        this.method_18800(to.field_1352 / flat * speed, 0.25, to.field_1350 / flat * speed);
        this.field_6007 = true;
        this.method_5988().method_6226(target, 30.0F, 30.0F);
        this.dashCooldown = DASH_COOLDOWN;
        triggerAnim("skill", DASH);
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706,
                class_3419.field_15251, 1.2F, 0.6F);
    }

    @Override
    protected void onHit(class_1309 target) {
        // Wither at amplifier 0 for 60 ticks (3 seconds), with this mob passed as the effect's
        // source.
        target.method_37222(new class_1293(class_1294.field_5920, WITHER_TICKS, 0), this);
    }

    @Override
    protected void festiveLoot(class_3222 killer) {
        // nextInt(4 − 3 + 1) = nextInt(2) gives 3 or 4 coins; bones use 1 + nextInt(3), giving 1
        // to 3.
        coins(killer, COINS_MIN + this.field_5974.method_43048(COINS_MAX - COINS_MIN + 1));
        souls(SOULS);
        this.method_5775(new class_1799(class_1802.field_8606,
                BONES_MIN + this.field_5974.method_43048(BONES_MAX - BONES_MIN + 1)));
    }

    protected class_3414 method_5994() {
        return class_3417.field_15214;
    }

    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_15027;
    }

    protected class_3414 method_6002() {
        return class_3417.field_15122;
    }

    @Override
    public float method_6017() {
        // Pitch is random in the range 0.7 to 0.8.
        return 0.7F + this.field_5974.method_43057() * 0.1F;
    }

    protected void method_5712(class_2338 pos, class_2680 state) {
        // Replaces the normal step sound with a quiet, low-pitched one.
        this.method_5783(class_3417.field_14955, 0.15F, 0.8F);
    }
}
