package ru.pelrabex.galaxy.entity;

import java.util.function.Predicate;

import net.minecraft.class_1309;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

/**
 * Shared animation wiring for the GeckoLib mobs: a movement loop driven by walk
 * speed, an optional swim loop, an optional one-shot attack trigger and
 * a hurt flinch. Each mob only declares which of these its model animates.
 */
public final class GalaxyMobAnimations {
    public static final String MOVEMENT_CONTROLLER = "movement";
    public static final String ACTION_CONTROLLER = "action";
    public static final String HURT_CONTROLLER = "hurt";
    public static final String WORK_CONTROLLER = "work";
    public static final String POWER_CONTROLLER = "power";
    public static final String SKILL_CONTROLLER = "skill";
    public static final String DEATH_CONTROLLER = "death";
    /** Trigger name of the one-shot attack animation. */
    public static final String ATTACK = "attack";
    private static final String HURT = "hurt";

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("run");
    private static final RawAnimation SWIM = RawAnimation.begin().thenLoop("swim");
    private static final RawAnimation ATTACK_ONCE = RawAnimation.begin().thenPlay(ATTACK);
    private static final RawAnimation DIG = RawAnimation.begin().thenLoop("dig");
    private static final RawAnimation OFF = RawAnimation.begin().thenLoop("off");
    private static final RawAnimation HURT_ONCE = RawAnimation.begin().thenPlay(HURT);
    private static final RawAnimation DEATH = RawAnimation.begin().thenPlay("death");

    /**
     * Limb swing above this picks the run loop, and values from 0.01 up to 0.55 pick walk. For
     * example, 0.3 plays walk and 0.6 plays run.
     */
    private static final float RUN_THRESHOLD = 0.55F;
    private static final float MOVING_THRESHOLD = 0.01F;
    /**
     * Movement and loop controllers blend over 4 ticks, while one-shot controllers use 1 tick so
     * that attack, hurt and death react almost at once.
     */
    private static final int BLEND_TICKS = 4;
    private static final int ACTION_BLEND_TICKS = 1;

    private GalaxyMobAnimations() {
    }

    public static <T extends class_1309 & GeoEntity> void register(
            AnimatableManager.ControllerRegistrar controllers, T mob,
            boolean hasAttack, boolean swims, double attackSpeed) {
        controllers.add(new AnimationController<>(mob, MOVEMENT_CONTROLLER, BLEND_TICKS, state -> {
            // Swimming takes priority over limb swing, so a swimming mob never shows walk or run
            // while in water.
            if (swims && state.getAnimatable().method_5799()) {
                return state.setAndContinue(SWIM);
            }
            float swing = state.getLimbSwingAmount();
            if (swing < MOVING_THRESHOLD) {
                return state.setAndContinue(IDLE);
            }
            return state.setAndContinue(swing > RUN_THRESHOLD ? RUN : WALK);
        }));
        controllers.add(hurtController(mob));
        if (hasAttack) {
            registerAttack(controllers, mob, attackSpeed);
        }
    }

    /** Registers only the attack trigger controller — for mobs with a custom movement graph. */
    public static <T extends class_1309 & GeoEntity> void registerAttack(
            AnimatableManager.ControllerRegistrar controllers, T mob, double attackSpeed) {
        AnimationController<T> attack = new AnimationController<>(mob, ACTION_CONTROLLER,
                ACTION_BLEND_TICKS, state -> PlayState.STOP);
        attack.triggerableAnim(ATTACK, ATTACK_ONCE);
        // The speed scales only the attack animation. For example, 2.0 makes the attack play in
        // half its authored time.
        attack.setAnimationSpeed(attackSpeed);
        controllers.add(attack);
    }

    /** One-shot controller carrying several named, triggerable skill animations. */
    public static <T extends class_1309 & GeoEntity> void registerSkills(
            AnimatableManager.ControllerRegistrar controllers, T mob, String... skills) {
        AnimationController<T> skill = new AnimationController<>(mob, SKILL_CONTROLLER,
                ACTION_BLEND_TICKS, state -> PlayState.STOP);
        for (String name : skills) {
            // Each skill name serves as both the trigger key and the animation name, so the model
            // must contain an animation with exactly that name.
            skill.triggerableAnim(name, RawAnimation.begin().thenPlay(name));
        }
        controllers.add(skill);
    }

    /** Continuous loop gated by a predicate. */
    public static <T extends class_1309 & GeoEntity> void registerLoop(
            AnimatableManager.ControllerRegistrar controllers, T mob,
            String controller, String animation, Predicate<T> active) {
        RawAnimation loop = RawAnimation.begin().thenLoop(animation);
        controllers.add(new AnimationController<>(mob, controller, BLEND_TICKS, state ->
                active.test(state.getAnimatable()) ? state.setAndContinue(loop) : PlayState.STOP));
    }

    /** Plays a one-shot death animation while the mob is dead. */
    public static <T extends class_1309 & GeoEntity> void registerDeath(
            AnimatableManager.ControllerRegistrar controllers, T mob) {
        controllers.add(new AnimationController<>(mob, DEATH_CONTROLLER, ACTION_BLEND_TICKS, state ->
                state.getAnimatable().method_29504()
                        ? state.setAndContinue(DEATH)
                        : PlayState.STOP));
    }

    /** The shared "work" loop — digging while the predicate holds, stopping otherwise. */
    public static <T extends class_1309 & GeoEntity> void registerDigging(
            AnimatableManager.ControllerRegistrar controllers, T bot, Predicate<T> digging) {
        controllers.add(new AnimationController<>(bot, WORK_CONTROLLER, BLEND_TICKS, state ->
                digging.test(state.getAnimatable()) ? state.setAndContinue(DIG) : PlayState.STOP));
    }

    /** Plays {@code off} while the bot is not powered. */
    public static <T extends class_1309 & GeoEntity> void registerPowerDown(
            AnimatableManager.ControllerRegistrar controllers, T bot, Predicate<T> powered) {
        controllers.add(new AnimationController<>(bot, POWER_CONTROLLER, BLEND_TICKS, state ->
                powered.test(state.getAnimatable()) ? PlayState.STOP : state.setAndContinue(OFF)));
    }

    /**
     * Movement loop for hovering bots. Movement is measured by how far the bot
     * actually travels per tick: {@code idle} below 15% of full speed,
     * {@code run} above 70%, {@code walk} in between.
     */
    public static <T extends class_1309 & GeoEntity> void registerHovering(
            AnimatableManager.ControllerRegistrar controllers, T bot, double fullSpeed) {
        controllers.add(new AnimationController<>(bot, MOVEMENT_CONTROLLER, BLEND_TICKS, state -> {
            T self = state.getAnimatable();
            // Distance moved since the previous tick's position is used instead of limb swing,
            // because hovering bots do not swing their limbs.
            double dx = self.method_23317() - self.field_6014;
            double dy = self.method_23318() - self.field_6036;
            double dz = self.method_23321() - self.field_5969;
            double moved = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // With a full speed of 0.2, moving less than 0.03 per tick plays idle, more than 0.14
            // plays run, and anything in between plays walk.
            if (moved < fullSpeed * 0.15D) {
                return state.setAndContinue(IDLE);
            }
            return state.setAndContinue(moved > fullSpeed * 0.7D ? RUN : WALK);
        }));
        controllers.add(hurtController(bot));
    }

    /** Plays {@code hurt} only while the mob's hurt time is positive. */
    private static <T extends class_1309 & GeoEntity> AnimationController<T> hurtController(T mob) {
        // A one-element array keeps the last seen hurt time per controller, since a lambda cannot
        // reassign a captured local variable.
        int[] lastHurtTime = {0};
        return new AnimationController<>(mob, HURT_CONTROLLER, ACTION_BLEND_TICKS, state -> {
            int hurtTime = state.getAnimatable().field_6235;
            // A new strike restarts the flinch instead of being swallowed while a
            // previous flinch is still playing.
            boolean struckAgain = hurtTime > lastHurtTime[0];
            // The stored value is updated before the early stop, so a hit landing right after the
            // timer reaches zero is still seen as a rise.
            lastHurtTime[0] = hurtTime;
            if (hurtTime <= 0) {
                return PlayState.STOP;
            }
            if (struckAgain) {
                state.getController().forceAnimationReset();
            }
            return state.setAndContinue(HURT_ONCE);
        });
    }
}
