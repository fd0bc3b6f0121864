/*
 * A hostile goblin animated through GeckoLib. Its goals chase in melee, wander and look around.
 * Its target goals retaliate first, then pick players that GnomeRules does not mark as gnomes,
 * then elfiks. On death it adds a chance-based club, up to two leather items and a likely ear to
 * the base drops. A successful melee hit also triggers the attack animation from the side where
 * method_8608 is false.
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
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.race.GnomeRules;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Hostile goblin; leaves gnome players alone and hunts elfiks.
 */
public class GoblinEntity extends class_1588 implements GeoEntity {
	/**
	 * Passed to GalaxyMobAnimations.register as the attack animation speed.
	 */
	private static final double ATTACK_ANIMATION_SPEED = 1.6;
	
	public GoblinEntity(class_1299<? extends GoblinEntity> type, class_1937 world) {
		super(type, world);
		this.field_6194 = 6;
	}
	
	/**
	 * This initializer runs after super() returns and before the constructor body, so the cache
	 * exists before anything else uses this entity.
	 */
	private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
	
	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		GalaxyMobAnimations.register(controllers, this, true, false, ATTACK_ANIMATION_SPEED);
	}
	
	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return animationCache;
	}
	
	public static class_5132.class_5133 createGoblinAttributes() {
		// Sets 50 health, 3 attack, 0.3 for field_23719, 0.75 for field_47760 and 24 for
		// field_23717.
		return class_1588.method_26918()
				.method_26868(class_5134.field_23716, 50.0)
				.method_26868(class_5134.field_23721, 3.0)
				.method_26868(class_5134.field_23719, 0.3)
				.method_26868(class_5134.field_47760, 0.75)
				.method_26868(class_5134.field_23717, 24.0);
	}
	
	@Override
	protected void method_5959() {
		field_6201.method_6277(1, new class_1366(this, 1.0, false));
		field_6201.method_6277(7, new class_1394(this, 1.0));
		field_6201.method_6277(8, new class_1361(this, class_1657.class, 10.0f));
		field_6201.method_6277(8, new class_1376(this));
		// Priority 1 makes retaliation outrank the player and elfik targeting below.
		field_6185.method_6277(1, new class_1399(this));
		// Attack non-gnome players + elfiks.
		field_6185.method_6277(2, new class_1400<>(this, class_1657.class, 10, true, false,
				target -> !(target instanceof class_1657 player && GnomeRules.isGnome(player))));
		// Elfiks are targeted only when no higher-priority target goal applies.
		field_6185.method_6277(3, new class_1400<>(this, ElfikEntity.class, true));
	}
	
	@Override
	protected void method_16077(class_1282 damageSource, boolean causedByPlayer) {
		// Calling super first keeps the base drops; the extras are added afterwards.
		super.method_16077(damageSource, causedByPlayer);
		// 10% chance of a club.
		if (field_5974.method_43057() < 0.1f) method_5775(new class_1799(GalaxyItems.CLUB));
		// method_43048(3) returns 0, 1 or 2. Zero drops no leather, so a leather stack of 1 or 2
		// appears two times in three.
		var leather = field_5974.method_43048(3);
		if (leather > 0) method_5775(new class_1799(class_1802.field_8745, leather));
		// 60% chance of a goblin ear, rolled independently of the club and the leather.
		if (field_5974.method_43057() < 0.6f) method_5775(new class_1799(GalaxyItems.GOBLIN_EAR));
	}
	
	@Override
	protected class_3414 method_5994() {
		return class_3417.field_14735;
	}
	
	@Override
	protected class_3414 method_6002() {
		return class_3417.field_14642;
	}
	
	@Override
	protected class_3414 method_6011(class_1282 source) {
		return class_3417.field_14558;
	}
	
	@Override
	public float method_6017() {
		// Higher-pitched than the base voice.
		return super.method_6017() * 1.4f;
	}

	@Override
	protected boolean method_23734() {
		// Returns true unconditionally.
		return true;
	}

	@Override
	public boolean method_6121(final class_1297 target) {
		boolean hit = super.method_6121(target);
		// The animation is triggered only when super reports a hit and method_8608 is false.
		if (hit && !this.method_37908().method_8608()) triggerAnim("action", "attack");
		return hit;
	}
}
