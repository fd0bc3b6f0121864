/*
 * Defines a slow, hard-hitting hostile mob, built on the platform's hostile-mob base and animated
 * through GeckoLib. Its goals make it chase, strike and retaliate. Each landed hit adds a short
 * slowness effect and starts the "attack" animation on the "action" controller. Damage that
 * carries one particular tag is doubled before the base damage handling runs. On death it drops
 * one to three items of a fixed kind and sometimes an ice heart.
 */
package ru.pelrabex.galaxy.entity;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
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
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;

import ru.pelrabex.galaxy.item.GalaxyItems;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Ice Golem — a slow, strong hostile mob. Its attack slows the target, and it
 * may drop an ice heart on death.
 */
public class IceGolemEntity extends class_1588 implements GeoEntity {

	/** Chance to drop an ice heart on death. */
	public static final float ICE_HEART_CHANCE = 0.25f;

	/** Slowness duration applied on hit, in ticks (3 s). */
	private static final int SLOW_TICKS = 60;

	/** Playback speed of the attack animation. */
	private static final double ATTACK_ANIMATION_SPEED = 1.0D;

	/**
	 * Holds GeckoLib's per-entity animation state. getAnimatableInstanceCache must return this
	 * same instance every time.
	 */
	private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

	public IceGolemEntity(class_1299<? extends IceGolemEntity> type, class_1937 world) {
		super(type, world);
		// Experience this mob drops when a player kills it.
		this.field_6194 = 10;
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// The registered controllers must include an "action" controller with an "attack"
		// animation, because method_6121 triggers that pair by name.
		GalaxyMobAnimations.register(controllers, this, true, false, ATTACK_ANIMATION_SPEED);
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.animationCache;
	}

	public static class_5132.class_5133 createIceGolemAttributes() {
		return class_1588.method_26918()
				.method_26868(class_5134.field_23716, 60.0D)   // max health
				.method_26868(class_5134.field_23721, 8.0D)    // attack damage
				.method_26868(class_5134.field_23719, 0.226D)  // movement speed
				.method_26868(class_5134.field_23717, 20.0D)   // follow range
				.method_26868(class_5134.field_23718, 0.6D);   // knockback resistance
	}

	@Override
	protected void method_5959() {
		// Lower numbers win, so the melee attack at priority 1 pre-empts wandering (7) and looking
		// around (8) whenever a target is set.
		this.field_6201.method_6277(1, new class_1366(this, 1.0D, false));
		this.field_6201.method_6277(7, new class_1394(this, 1.0D));
		this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 10.0F));
		this.field_6201.method_6277(8, new class_1376(this));

		// The golem first retaliates against whatever hurt it, and otherwise targets players. The
		// true flag makes player targeting require line of sight.
		this.field_6185.method_6277(1, new class_1399(this));
		this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
	}

	@Override
	public boolean method_6121(class_1297 target) {
		boolean hit = super.method_6121(target);
		// The effect and the animation are only applied on the server, and only after the base
		// attack actually landed.
		if (hit && !this.method_37908().method_8608()) {
			if (target instanceof class_1309 living) {
				// Amplifier 1 means Slowness level II, lasting SLOW_TICKS (60 ticks, 3 s). The
				// golem is passed as the effect's source.
				living.method_37222(new class_1293(class_1294.field_5909, SLOW_TICKS, 1), this);
			}
			this.triggerAnim("action", "attack");
		}
		return hit;
	}

	@Override
	public boolean method_5643(class_1282 source, float amount) {
		// Damage in this damage type tag hits twice as hard
		if (source.method_48789(class_8103.field_42246)) {
			// Scaling happens before super, so armour and resistances apply to the doubled value:
			// a hit of 5 arrives as 10.
			amount *= 2.0F;
		}
		return super.method_5643(source, amount);
	}

	@Override
	public boolean method_32316() {
		return false; // Cold mob does not freeze
	}

	@Override
	protected void method_16077(class_1282 damageSource, boolean causedByPlayer) {
		super.method_16077(damageSource, causedByPlayer);
		// nextInt(3) returns 0 to 2, so the stack holds 1 to 3 items.
		this.method_5775(new class_1799(class_1802.field_8081, 1 + this.field_5974.method_43048(3)));
		// nextFloat is in [0, 1), so values below 0.25 give a 25% drop chance.
		if (this.field_5974.method_43057() < ICE_HEART_CHANCE) {
			this.method_5775(new class_1799(GalaxyItems.ICE_HEART));
		}
	}

	@Override
	protected class_3414 method_5994() { return null; }

	@Override
	protected class_3414 method_6011(class_1282 source) { return class_3417.field_14583; }

	@Override
	protected class_3414 method_6002() { return class_3417.field_15081; }

	@Override
	protected void method_5712(class_2338 pos, class_2680 state) {
		// Replaces the default step sound with a quieter one (volume 0.3) at a higher pitch (1.2).
		this.method_5783(class_3417.field_15233, 0.3F, 1.2F);
	}

	@Override
	protected boolean method_23734() {
		return true;
	}
}
