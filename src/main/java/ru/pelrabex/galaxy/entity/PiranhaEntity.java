/*
 * Implements a hostile water mob that only targets and bites players who are in water, and moves
 * with its own damped swimming. On land it hops at random and slowly runs out of air until it
 * takes damage. The water-only target predicate and method_42150 together keep every attack
 * limited to wet targets. Air is handled in method_5670 against the 4800 cap from method_5748.
 * Death drops one or two fish plus a possible bone, and a successful server-side hit fires the
 * GeckoLib "attack" animation.
 */
package ru.pelrabex.galaxy.entity;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1378;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1408;
import net.minecraft.class_1412;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3730;
import net.minecraft.class_4538;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5757;
import net.minecraft.class_7;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Piranha: a hostile fish that bites players in the water. On land it flops around and
 * slowly suffocates.
 */
public class PiranhaEntity extends class_1588 implements GeoEntity {

    /** Shoal size bounds. */
    public static final int MIN_SHOAL = 3;
    /**
     * Returned by method_5945.
     */
    public static final int MAX_SHOAL = 6;

    /**
     * Fed into createPiranhaAttributes as the first attribute value.
     */
    public static final double HEALTH = 12.0;

    /** Chance of a bone dropping on death. */
    private static final float BONE_CHANCE = 0.4f;

    /** Speed of the bite animation. */
    private static final double ATTACK_ANIMATION_SPEED = 1.0;

    public PiranhaEntity(class_1299<? extends PiranhaEntity> type, class_1937 world) {
        // The super call must come first, because the lines after it overwrite field_6194, replace
        // field_6207 with a class_5757 built from these fixed numbers, and call method_5941 with
        // 0.0.
        super(type, world);
        this.field_6194 = 3;
        this.field_6207 = new class_5757(this, 85, 10, 0.02f, 0.1f, true);
        this.method_5941(class_7.field_18, 0.0f);
    }

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    // --- animation ---

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        GalaxyMobAnimations.register(controllers, this, true, true, ATTACK_ANIMATION_SPEED);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }

    public static class_5132.class_5133 createPiranhaAttributes() {
        // Starts from the parent's builder and sets five attributes, from HEALTH (12.0) through
        // 16.0.
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, HEALTH)
                .method_26868(class_5134.field_23721, 1.0)
                .method_26868(class_5134.field_23719, 0.8)
                .method_26868(class_5134.field_47760, 0.5)
                .method_26868(class_5134.field_23717, 16.0);
    }

    // --- goals ---

    @Override
    protected void method_5959() {
        // Chase and bite the target.
        this.field_6201.method_6277(1, new class_1366(this, 1.2D, true));
        // Swim around aimlessly.
        this.field_6201.method_6277(4, new class_1378(this, 1.0D, 10));
        this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(9, new class_1376(this));

        // Strike back when hurt, and hunt players who are in water.
        this.field_6185.method_6277(1, new class_1399(this));
        // Priority-2 target goal whose lambda keeps only candidates with method_5799 true, the
        // same test method_42150 applies again before an attack.
        this.field_6185.method_6277(2, new class_1400<class_1657>(this,
                    class_1657.class, 10, true, false, target -> target.method_5799()));
    }

    // --- spawning & hunting ---

    @Override
    public boolean method_5957(class_4538 world) {
        return world.method_8606(this);
    }

    @Override
    public boolean method_5979(class_1936 world, class_3730 spawnReason) {
        return true;
    }

    @Override
    protected class_1408 method_5965(class_1937 world) {
        return new class_1412(this, world);
    }

    @Override
    public int method_5945() {
        return MAX_SHOAL;
    }

    // --- movement ---

    @Override
    public void method_6091(class_243 movementInput) {
        // Uses custom movement only when both checks pass and otherwise defers to the parent.
        // Velocity is multiplied by 0.9 after each move, so with no new input a speed of 1.0 falls
        // to 0.9, then 0.81, and so on.
        if (this.method_6034() && this.method_5799()) {
            this.method_5724(this.method_6029(), movementInput);
            this.method_5784(class_1313.field_6308, this.method_18798());
            this.method_18799(this.method_18798().method_1021(0.9));
        } else {
            super.method_6091(movementInput);
        }
    }

    @Override
    public void method_6007() {
        // Flop around when stranded on land.
        if (!this.method_37908().method_8608() && this.method_5805() && !this.method_5799() && this.method_24828()) {
            // Runs only on the server, while alive, out of water and on the ground. It adds 0.4
            // upward and a sideways push per axis in [-0.05, 0.05), since a float in [0,1) goes
            // through x*2-1 and is then scaled by 0.05.
            this.method_18799(this.method_18798().method_1031(
                    (this.field_5974.method_43057() * 2.0F - 1.0F) * 0.05, 0.4,
                    (this.field_5974.method_43057() * 2.0F - 1.0F) * 0.05));
            this.method_24830(false);
            this.field_6007 = true;
            this.method_5783(class_3417.field_14918, this.method_6107(), this.method_6017());
        }
        super.method_6007();
    }

    // --- breathing: refills in water, runs out on land ---

    @Override
    public void method_5670() {
        // Air is read before super, so the value written below replaces whatever the parent's
        // update produced.
        int air = this.method_5669();
        super.method_5670();
        // When method_5987 is true or the mob is dead, the parent's result is left as is.
        if (!this.method_5987() && this.method_5805()) {
            if (this.method_5799()) {
                this.method_5855(this.method_5748());
                return;
            }
            // On land, air drops by one per call. From a full 4800 it reaches -20 after 4820
            // calls, is reset to 0 and 2.0 damage is dealt, and the damage then repeats every 20
            // calls while the mob stays out of water.
            this.method_5855(air - 1);
            if (this.method_5669() <= -20) {
                this.method_5855(0);
                this.method_5643(this.method_48923().method_48824(), 2.0F);
            }
        }
    }

    @Override
    public boolean method_5675() {
        return false;
    }

    @Override
    public int method_5748() {
        // Full air, and the value water restores at once in method_5670.
        return 4800;
    }

    // --- sounds ---

    @Override
    protected class_3414 method_5994() {
        return null;
    }

    @Override
    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_14851;
    }

    @Override
    protected class_3414 method_6002() {
        return class_3417.field_15003;
    }

    @Override
    protected boolean method_23734() {
        return true;
    }

    /** Only targets that are in water can be attacked. */
    @Override
    public boolean method_42150(class_1309 target) {
        // Water is checked first, so a target on land always fails and the parent's check runs
        // only for wet targets.
        return target.method_5799() && super.method_42150(target);
    }

    // --- loot: fish (cooked if burning) and sometimes a bone ---

    @Override
    protected void method_16077(class_1282 source, boolean causedByPlayer) {
        // Parent drops come first. Then 1 + nextInt(2) gives one or two fish, the cooked item when
        // method_5809 is true.
        super.method_16077(source, causedByPlayer);
        this.method_5775(new class_1799(this.method_5809() ? class_1802.field_8373 : class_1802.field_8429, 1 + this.field_5974.method_43048(2)));
        // A float in [0,1) below 0.4 drops the bone, about two deaths in five.
        if (this.field_5974.method_43057() < BONE_CHANCE) {
            this.method_5775(new class_1799(class_1802.field_8606));
        }
    }

    @Override
    public boolean method_6121(class_1297 target) {
        // The animation fires only for a hit the parent reports, and only on the server. The
        // parent's result is returned unchanged.
        boolean hit = super.method_6121(target);
        if (hit && !this.method_37908().method_8608()) {
            this.triggerAnim("action", "attack");
        }
        return hit;
    }
}
