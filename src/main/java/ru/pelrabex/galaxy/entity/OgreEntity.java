/*
 * Defines a hostile, GeckoLib-animated mob with its attributes, combat and targeting goals, and
 * sounds. A natural spawn initialises one to three extra ogres close by. On the server, the ogre
 * heals one point every 40 ticks while hurt. When it dies it rolls each of several loot drops on
 * its own. It triggers the "attack" animation only after a hit lands.
 */
package ru.pelrabex.galaxy.entity;

import net.minecraft.class_1266;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1315;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5425;

import org.jetbrains.annotations.Nullable;

import ru.pelrabex.galaxy.item.GalaxyItems;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Hostile ogre that spawns in groups and slowly regenerates. */
public class OgreEntity extends class_1588 implements GeoEntity {
    /**
     * One point every 40 ticks, about half a point per second at the normal 20 ticks per second.
     */
    private static final int TICKS_PER_REGEN = 40;
    private static final int MIN_GROUP = 2;
    /**
     * Group bounds count this ogre, so a natural group holds 2 to 4 ogres.
     */
    private static final int MAX_GROUP = 4;
    private static final double ATTACK_ANIMATION_SPEED = 1.3;

    public OgreEntity(class_1299<? extends OgreEntity> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 20;
    }

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        GalaxyMobAnimations.register(controllers, this, true, false, ATTACK_ANIMATION_SPEED);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }

    public static class_5132.class_5133 createOgreAttributes() {
        // Starts from the hostile-mob defaults and overrides five attribute values.
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 150.0)
                .method_26868(class_5134.field_23721, 30.0)
                .method_26868(class_5134.field_23719, 0.173)
                .method_26868(class_5134.field_23717, 24.0)
                .method_26868(class_5134.field_23718, 1.0);
    }

    @Override
    protected void method_5959() {
        // Lower numbers take priority, so the attack goal at 1 pre-empts wandering and looking at
        // 7 and 8.
        this.field_6201.method_6277(1, new class_1366(this, 1.0, false));
        this.field_6201.method_6277(7, new class_1394(this, 1.0));
        this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 12.0f));
        this.field_6201.method_6277(8, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this, new Class[0]));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    @org.jetbrains.annotations.Nullable
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, @org.jetbrains.annotations.Nullable class_1315 entityData) {
        class_1315 data = super.method_5943(world, difficulty, spawnReason, entityData);
        // Only natural spawns bring a group; the mates are initialised with a different reason, so
        // they never start groups of their own.
        if (spawnReason == class_3730.field_16459) {
            spawnGroup(world, difficulty);
        }
        return data;
    }

    /** A natural spawn brings one to three more ogres around it. */
    private void spawnGroup(class_5425 world, class_1266 difficulty) {
        // Example: with MIN 2 and MAX 4 this is 1 + nextInt(3), so 1 to 3 extra ogres.
        int extra = MIN_GROUP - 1 + this.field_5974.method_43048(MAX_GROUP - MIN_GROUP + 1);
        for (int i = 0; i < extra; i++) {
            OgreEntity mate = GalaxyEntities.OGRE.method_5883(this.method_37908());
            if (mate == null) {
                return;
            }
            // Each mate lands within 3 blocks on x and z at the same height, facing a random
            // direction.
            mate.method_5808(
                    this.method_23317() + this.field_5974.method_43048(7) - 3,
                    this.method_23318(),
                    this.method_23321() + this.field_5974.method_43048(7) - 3,
                    this.field_5974.method_43057() * 360.0f, 0.0f);
            mate.method_5943(world, difficulty, class_3730.field_16471, null);
            world.method_8649(mate);
        }
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Runs on the server only and heals just while below max health, so a full-health ogre is
        // left alone.
        if (!this.method_37908().method_8608() && this.field_6012 % TICKS_PER_REGEN == 0 && this.method_6032() < this.method_6063()) {
            this.method_6025(1);
        }
    }

    @Override
    protected void method_16077(class_1282 damageSource, boolean causedByPlayer) {
        super.method_16077(damageSource, causedByPlayer);
        // Each drop is rolled on its own: 66% for one or two ogre bones, then 5%, 3.33%, 2.5% and
        // 1.66% for the others, so several can drop at once.
        if (this.field_5974.method_43057() < 0.66f) {
            this.method_5775(new class_1799(GalaxyItems.OGRE_BONE, 1 + this.field_5974.method_43048(2)));
        }
        if (this.field_5974.method_43057() < 0.05f) {
            this.method_5775(new class_1799(class_1802.field_8695));
        }
        if (this.field_5974.method_43057() < 0.0333f) {
            this.method_5775(new class_1799(class_1802.field_8620));
        }
        if (this.field_5974.method_43057() < 0.025f) {
            this.method_5775(new class_1799(GalaxyItems.SLEDGEHAMMER));
        }
        if (this.field_5974.method_43057() < 0.0166f) {
            this.method_5775(new class_1799(class_1802.field_8463));
        }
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

    @Override
    protected void method_5712(class_2338 pos, class_2680 state) {
        this.method_5783(class_3417.field_14929, 0.15f, 1.0f);
    }

    @Override
    public float method_6017() {
        // Scales the inherited value to 70%.
        return super.method_6017() * 0.7f;
    }

    @Override
    protected boolean method_23734() {
        return true;
    }

    @Override
    public boolean method_6121(class_1297 target) {
        boolean hit = super.method_6121(target);
        // The animation is triggered only for hits that landed, and only on the server.
        if (hit && !this.method_37908().method_8608()) {
            this.triggerAnim("action", "attack");
        }
        return hit;
    }
}
