/*
 * A hostile lizard mob animated through GeckoLib. It melee-attacks the players it targets and,
 * every 300 ticks, may blink next to a visible target. On death it can drop a hide, with a higher
 * chance when a hunter kills it. Its stats come from createVaranAttributes, and a landed hit on
 * the server triggers the attack animation that registerControllers sets up.
 */
package ru.pelrabex.galaxy.entity;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5137;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.prof.Profession;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class VaranEntity extends class_1588 implements class_5137, GeoEntity {
    /**
     * Blink roll period in ticks: at 20 ticks per second that is one 20% roll every 15 seconds.
     */
    private static final int TICKS_PER_BLINK_ROLL = 300;
    private static final float BLINK_CHANCE = 0.2F;
    private static final float HIDE_CHANCE = 0.1F;
    /**
     * Hide drop chance when the killer is a player with the HUNTER profession, against 10%
     * otherwise.
     */
    private static final float HIDE_CHANCE_HUNTER = 0.175F;
    private static final double ATTACK_ANIMATION_SPEED = 1.0;

    public VaranEntity(class_1299<? extends VaranEntity> type, class_1937 world) {
        super(type, world);
        // Experience reward set to 12 points.
        this.field_6194 = 12;
    }

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        GalaxyMobAnimations.register(controllers, this, true, false, ATTACK_ANIMATION_SPEED);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    public int method_24657() {
        return 0;
    }

    public float method_5871() {
        return 0.7f;
    }

    public static class_5132.class_5133 createVaranAttributes() {
        // 80 health, 15 attack damage, 0.25 movement speed and a 32-block follow range, on top of
        // the hostile-mob defaults.
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 80.0)
                .method_26868(class_5134.field_23721, 15.0)
                .method_26868(class_5134.field_23719, 0.25)
                .method_26868(class_5134.field_23717, 32.0);
    }

    protected void method_5959() {
        // Lower numbers win when goals compete. Chasing and striking the target comes first, while
        // wandering and looking around fill idle time. Among the target selectors, retaliation
        // ranks ahead of hunting players.
        this.field_6201.method_6277(1, new class_1366(this, 1.0, true));
        this.field_6201.method_6277(7, new class_1394(this, 1.0));
        this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 16.0F));
        this.field_6201.method_6277(8, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2,
                new class_1400<>(this, class_1657.class, true));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Раз в 300 тиков может телепортироваться к видимой цели.
        if (!this.method_37908().method_8608() && this.field_6012 % TICKS_PER_BLINK_ROLL == 0) {
            var target = this.method_5968();
            if (target != null && target.method_5805() && this.method_6057(target)) {
                if (this.field_5974.method_43057() < BLINK_CHANCE) {
                    blinkTo(target);
                }
            }
        }
    }

    private void blinkTo(class_1309 target) {
        // Picks a random point on a circle of radius 1.5 around the target, at its feet height;
        // for angle 0 that is 1.5 blocks along +x.
        double angle = this.field_5974.method_43058() * Math.PI * 2.0;
        double x = target.method_23317() + Math.cos(angle) * 1.5;
        double z = target.method_23321() + Math.sin(angle) * 1.5;
        // If the teleport finds no valid spot it fails, and no sound plays.
        if (!this.method_6082(x, target.method_23318(), z, true)) return;
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_14879, this.method_5634(), 1.0F, 0.7F);
    }

    @Override
    protected void method_16077(class_1282 source, boolean causedByPlayer) {
        super.method_16077(source, causedByPlayer);
        float hideChance = HIDE_CHANCE;
        // Only a player killer whose Galaxy state names HUNTER raises the chance. Other sources,
        // including none, keep 10%.
        if (source.method_5529() instanceof class_1657 killer
                && ((GalaxyPlayerDataHolder) killer).galaxy$getState().profession() == Profession.HUNTER) {
            hideChance = HIDE_CHANCE_HUNTER;
        }
        // One roll per death: a float below hideChance drops one hide.
        if (this.field_5974.method_43057() < hideChance) {
            this.method_5775(new class_1799(GalaxyItems.VARAN_HIDE));
        }
    }

    protected class_3414 method_5994() {
        return class_3417.field_22256;
    }

    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_22260;
    }

    protected class_3414 method_6002() {
        return class_3417.field_22259;
    }

    @Override
    public float method_6017() {
        return super.method_6017() * 1.3F;
    }

    protected boolean method_23734() {
        return true;
    }

    @Override
    public boolean method_6121(class_1297 target) {
        boolean hit = super.method_6121(target);
        // The animation fires server-side and only when the hit actually landed.
        if (hit && !this.method_37908().method_8608()) {
            this.triggerAnim("action", "attack");
        }
        return hit;
    }
}
