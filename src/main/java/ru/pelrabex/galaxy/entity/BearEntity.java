/*
 * Defines a hostile mob with GeckoLib animation. It is set up with its own attribute values,
 * movement goals, and target goals that include players. When a server-side attack lands, it
 * triggers the "attack" animation on the "action" controller. On death it drops one to three bear
 * meat and, with chance HIDE_CHANCE, one bear hide. The spawn check returns true for any world and
 * reason, and the distance check returns false for every distance. Ambient, hurt, death and step
 * sounds are fixed.
 */
package ru.pelrabex.galaxy.entity;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import ru.pelrabex.galaxy.item.GalaxyItems;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Медведь: сам нападает на игроков, при смерти роняет мясо и с шансом {@link #HIDE_CHANCE} шкуру.
 */
public class BearEntity extends class_1588 implements GeoEntity {
    public static final float HIDE_CHANCE = 0.4f;
    private static final double NOTICE_RANGE = 4.0;
    private static final double ATTACK_ANIMATION_SPEED = 1.0;
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    public BearEntity(class_1299<? extends BearEntity> type, class_1937 world) {
        super(type, world);
        // field_6194 is set to 10 for every bear at construction.
        field_6194 = 10;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // This call is the only controller setup in the class. triggerAnim in method_6121 relies
        // on it to provide a controller named "action".
        GalaxyMobAnimations.register(controllers, this, true, false, ATTACK_ANIMATION_SPEED);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }

    /** Спавн без дополнительных условий. */
    @Override
    public boolean method_5979(class_1936 world, class_3730 spawnReason) {
        return true;
    }

    /** Не исчезает сразу вдали от игроков. */
    @Override
    public boolean method_5974(double distanceSquared) {
        return false;
    }

    public static class_5132.class_5133 createBearAttributes() {
        // Builds on the method_26918 base, setting five attributes. NOTICE_RANGE (4.0) goes into
        // one of them. The others are 90, 12, 0.26 and 0.5.
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 90.0)
                .method_26868(class_5134.field_23721, 12.0)
                .method_26868(class_5134.field_23719, 0.26)
                .method_26868(class_5134.field_23717, NOTICE_RANGE)
                .method_26868(class_5134.field_23718, 0.5);
    }

    @Override
    protected void method_5959() {
        // Lower priority numbers run first. The two goals at priority 8 share a priority. In the
        // target selector, the goal at 1 comes before the one at 2, which targets players.
        field_6201.method_6277(1, new class_1366(this, 1.3, true));
        field_6201.method_6277(7, new class_1394(this, 0.8));
        field_6201.method_6277(8, new class_1361(this, class_1657.class, 8.0f));
        field_6201.method_6277(8, new class_1376(this));
        field_6185.method_6277(1, new class_1399(this));
        field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    public boolean method_6121(class_1297 target) {
        // The animation plays only when super reports a hit and the world check passes, so a
        // missed swing plays nothing.
        boolean hit = super.method_6121(target);
        if (hit && !method_37908().method_8608()) {
            this.triggerAnim("action", "attack");
        }
        return hit;
    }

    @Override
    protected void method_16077(class_1282 damageSource, boolean causedByPlayer) {
        super.method_16077(damageSource, causedByPlayer);
        // Meat count is 1 plus a random draw bounded by 3, which gives 1 to 3. The parent's drops
        // run first.
        method_5775(new class_1799(GalaxyItems.BEAR_MEAT, 1 + field_5974.method_43048(3)));
        // A single random float is compared with HIDE_CHANCE (0.4), so a uniform draw gives a hide
        // about four times in ten.
        if (field_5974.method_43057() < HIDE_CHANCE) method_5775(new class_1799(GalaxyItems.BEAR_HIDE));
    }

    @Override
    protected class_3414 method_5994() {
        return class_3417.field_15078;
    }

    @Override
    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_15107;
    }

    @Override
    protected class_3414 method_6002() {
        return class_3417.field_15209;
    }

    @Override
    protected void method_5712(class_2338 pos, class_2680 state) {
        // The footstep sound is played at volume 0.15 and pitch 0.9.
        method_5783(class_3417.field_15036, 0.15F, 0.9F);
    }

    @Override
    protected boolean method_23734() {
        return false;
    }
}
