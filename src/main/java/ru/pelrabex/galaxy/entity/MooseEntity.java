/*
 * Defines a neutral land animal that fights back when hurt. It has a melee attack goal, but its
 * only target source is retaliation, so it never picks a fight. Breeding is disabled twice: no
 * item counts as its food, and no child can be created. On death it drops one or two moose meat
 * and sometimes an antler trophy. Its attack animation comes from GeckoLib.
 */
package ru.pelrabex.galaxy.entity;

import net.minecraft.class_1282;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1429;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.item.GalaxyItems;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Moose — a slow, hardy, neutral mob that will defend itself if attacked.
 * Drops raw moose meat and sometimes {@link GalaxyBlocks#ANTLER_TROPHY_ITEM}
 * (antler trophy) on death.
 *
 * <p>Unlike vanilla animals it cannot be bred.
 */
public class MooseEntity extends class_1429 implements GeoEntity {

	/** Chance to drop an antler trophy on death. */
	public static final float ANTLER_CHANCE = 0.15f;

	/** Playback speed of the attack animation. */
	private static final double ATTACK_ANIMATION_SPEED = 1.0D;
	private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

	public MooseEntity(class_1299<? extends MooseEntity> type, class_1937 world) {
		super(type, world);
		// Experience this mob drops when a player kills it.
		this.field_6194 = 5;
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		GalaxyMobAnimations.register(controllers, this, true, false, ATTACK_ANIMATION_SPEED);
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.animationCache;
	}

	public static class_5132.class_5133 createMooseAttributes() {
		return class_1429.method_26828()
				.method_26868(class_5134.field_23716, 40.0D)   // max health
				.method_26868(class_5134.field_23721, 6.0D)    // attack damage
				.method_26868(class_5134.field_23719, 0.24D)   // movement speed
				.method_26868(class_5134.field_23717, 16.0D)   // follow range
				.method_26868(class_5134.field_23718, 0.3D);   // knockback resistance
	}

	@Override
	protected void method_5959() {
		// The attack goal sits at the highest priority, but it only runs once the retaliation goal
		// below has set a target.
		this.field_6201.method_6277(1, new class_1366(this, 1.3D, true));
		// Wanders at 0.9 of base speed when it has nothing to fight.
		this.field_6201.method_6277(6, new class_1394(this, 0.9D));
		this.field_6201.method_6277(7, new class_1361(this, class_1657.class, 8.0F));
		this.field_6201.method_6277(8, new class_1376(this));

		// The only target goal: whatever hurt the moose becomes its target. Adding a
		// player-targeting goal here would make it hostile.
		this.field_6185.method_6277(1, new class_1399(this));
	}

	@Override
	public boolean method_6121(class_1297 target) {
		boolean hit = super.method_6121(target);
		// The animation is triggered on the server after a landed hit. The "action"/"attack" pair
		// must exist among the registered controllers.
		if (hit && !this.method_37908().method_8608()) {
			this.triggerAnim("action", "attack");
		}
		return hit;
	}

	// --- The moose does not breed ---
	@Override
	public boolean method_6481(class_1799 stack) {
		// No item counts as food, so players can never put it into breeding mode.
		return false;
	}

	@Override
	@Nullable
	public class_1296 method_5613(class_3218 world, class_1296 entity) {
		// Even if two moose were paired some other way, no offspring would be created.
		return null;
	}

	@Override
	protected void method_16077(class_1282 damageSource, boolean causedByPlayer) {
		super.method_16077(damageSource, causedByPlayer);
		// nextInt(2) returns 0 or 1, so each moose drops 1 or 2 meat.
		this.method_5775(new class_1799(GalaxyItems.MOOSE_MEAT, 1 + this.field_5974.method_43048(2)));
		// nextFloat below 0.15 gives a 15% trophy chance, rolled independently of the meat.
		if (this.field_5974.method_43057() < ANTLER_CHANCE) {
			this.method_5775(new class_1799(GalaxyBlocks.ANTLER_TROPHY_ITEM));
		}
	}

	@Override
	protected class_3414 method_5994() { return class_3417.field_14780; }

	@Override
	protected class_3414 method_6011(class_1282 source) { return class_3417.field_14597; }

	@Override
	protected class_3414 method_6002() { return class_3417.field_14857; }

	@Override
	public float method_6017() {
		return 0.7F;
	}

	@Override
	protected void method_5712(class_2338 pos, class_2680 state) {
		// Replaces the default footstep with a quiet (0.15) low-pitched (0.8) sound.
		this.method_5783(class_3417.field_15110, 0.15F, 0.8F);
	}
}
