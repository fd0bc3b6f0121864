/*
 * A festive hostile mob that flies and takes no fall damage. The constructor installs a class_1331
 * move control, disables gravity and sets two class_7 penalties to -1.0f. method_5965 returns a
 * flight navigation, and the fall overrides stop any landing handling. Goals chase at CHASE_SPEED,
 * and FestiveMobEntity supplies the target goals. onHit applies a CHILL_TICKS effect, and
 * festiveLoot pays one coin with an even chance of a soul.
 */
package ru.pelrabex.galaxy.entity;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1331;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1395;
import net.minecraft.class_1407;
import net.minecraft.class_1408;
import net.minecraft.class_1432;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_7;

import ru.pelrabex.galaxy.halloween.FestiveMobEntity;

import software.bernie.geckolib.animation.AnimatableManager;

/**
 * A flying festive mob without gravity that chills whatever it hits.
 */
public class GhostEntity extends FestiveMobEntity implements class_1432 {
	/**
	 * The public constants feed createGhostAttributes, onHit and festiveLoot.
	 */
	public static final double MAX_HEALTH = 16.0;
	public static final double ATTACK_DAMAGE = 3.0;
	public static final double FLYING_SPEED = 0.5;
	private static final double CHASE_SPEED = 1.5;
	/** Duration of the effect applied on hit. */
	public static final int CHILL_TICKS = 60;
	public static final int COINS = 1;
	public static final float SOUL_CHANCE = 0.5f;
	/**
	 * Scales the hovering animation in registerControllers.
	 */
	private static final double ANIMATION_FULL_SPEED = 0.15;

	public GhostEntity(class_1299<? extends GhostEntity> type, class_1937 world) {
		super(type, world);
		this.field_6194 = 5;
		this.field_6207 = new class_1331(this, 20, true);
		this.method_5875(true);
		this.method_5941(class_7.field_9, -1.0f);
		this.method_5941(class_7.field_18, -1.0f);
	}

	@Override
	public void registerControllers(final AnimatableManager.ControllerRegistrar controllers) {
		// Uses the hovering controller at ANIMATION_FULL_SPEED and the attack controller at 1.0.
		GalaxyMobAnimations.registerHovering(controllers, this, ANIMATION_FULL_SPEED);
		GalaxyMobAnimations.registerAttack(controllers, this, 1.0);
	}

	public static class_5132.class_5133 createGhostAttributes() {
		// Starts from the class_1588 attribute defaults. FLYING_SPEED goes to field_23720, while
		// field_23719 gets a separate 0.25.
		return class_1588.method_26918()
				.method_26868(class_5134.field_23716, MAX_HEALTH)
				.method_26868(class_5134.field_23721, ATTACK_DAMAGE)
				.method_26868(class_5134.field_23720, FLYING_SPEED)
				.method_26868(class_5134.field_23719, 0.25)
				.method_26868(class_5134.field_23717, 24.0);
	}

	@Override
	protected void method_5959() {
		// Lower numbers take precedence in the goal selector. The priority-1 melee goal, running
		// at CHASE_SPEED 1.5, outranks wandering and looking.
		this.field_6201.method_6277(1, new class_1366(this, CHASE_SPEED, true));
		this.field_6201.method_6277(6, new class_1395(this, 1.0));
		this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 12.0f));
		this.field_6201.method_6277(9, new class_1376(this));
		// Target selection is inherited from FestiveMobEntity rather than declared here.
		addTargetGoals();
	}

	@Override
	protected class_1408 method_5965(final class_1937 world) {
		// Flight navigation replaces the default. Its three flags are set before it is returned.
		class_1407 navigation = new class_1407(this, world);
		navigation.method_6332(false);
		navigation.method_6354(false);
		navigation.method_6331(true);
		return navigation;
	}

	/** Airborne whenever not on the ground. */
	@Override
	public boolean method_6581() {
		return !method_24828();
	}

	/** Ghosts take no fall damage. */
	@Override
	public boolean method_5747(final float fallDistance, final float damageMultiplier, final class_1282 damageSource) {
		return false;
	}

	/** No fall handling while hovering. */
	@Override
	protected void method_5623(final double heightDifference, final boolean onGround, final class_2680 state, final class_2338 landedPosition) {
	}

	@Override
	protected void onHit(final class_1309 target) {
		// The effect lasts 60 ticks, which is 3 seconds at 20 ticks per second, at amplifier 0. It
		// is credited to this ghost as the source.
		target.method_37222(new class_1293(class_1294.field_5909, CHILL_TICKS, 0), this);
	}

	@Override
	protected void festiveLoot(final class_3222 killer) {
		coins(killer, COINS);
		// method_43057 yields a float in [0, 1), so about half of kills add one soul on top of the
		// single coin.
		if (field_5974.method_43057() < SOUL_CHANCE) souls(1);
	}

	@Override
	protected class_3414 method_5994() {
		return class_3417.field_14812;
	}

	@Override
	public int method_5970() {
		return 200;
	}

	@Override
	protected class_3414 method_6011(final class_1282 source) {
		return class_3417.field_15072;
	}

	@Override
	protected class_3414 method_6002() {
		return class_3417.field_14964;
	}

	@Override
	public float method_6017() {
		// The pitch varies from 0.55 up to just under 0.65.
		return 0.55f + field_5974.method_43057() * 0.1f;
	}

	/** Silent movement. */
	@Override
	protected void method_5712(final class_2338 pos, final class_2680 state) {
	}
}
