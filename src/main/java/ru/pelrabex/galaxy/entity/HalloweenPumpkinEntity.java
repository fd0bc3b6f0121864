/*
 * A festive hostile jack-o-lantern mob built from public stat constants. It chases in melee,
 * wanders slowly, looks around and takes its target goals from FestiveMobEntity. livesIn accepts a
 * biome only if it lacks five tags and is not one excluded vanilla biome. festiveLoot pays 1 to 2
 * coins and sometimes a pumpkin pie, and every step plays a quiet high-pitched sound.
 */
package ru.pelrabex.galaxy.entity;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_6908;

import ru.pelrabex.galaxy.halloween.FestiveMobEntity;

import software.bernie.geckolib.animation.AnimatableManager;

/**
 * Halloween Pumpkin — a living jack-o-lantern. Drops coins and
 * an occasional pumpkin pie.
 */
public class HalloweenPumpkinEntity extends FestiveMobEntity {
	public static final double MAX_HEALTH = 24.0;
	public static final double ATTACK_DAMAGE = 4.0;
	public static final double SPEED = 0.27;
	public static final int COINS_MIN = 1;
	/**
	 * This is the bound passed to method_43048, not the largest payout. The payout is COINS_MIN
	 * plus a value below COINS_MAX.
	 */
	public static final int COINS_MAX = 2;
	public static final float PIE_CHANCE = 0.2f;

	public HalloweenPumpkinEntity(class_1299<? extends HalloweenPumpkinEntity> type, class_1937 world) {
		super(type, world);
		// The same value 5 as GhostEntity; GoblinEntity uses 6.
		this.field_6194 = 5;
	}

	@Override
	public void registerControllers(final AnimatableManager.ControllerRegistrar controllers) {
		// Same flags as GoblinEntity, but at an attack speed of 1.0.
		GalaxyMobAnimations.register(controllers, this, true, false, 1.0);
	}

	public static class_5132.class_5133 createPumpkinAttributes() {
		return class_1588.method_26918()
				.method_26868(class_5134.field_23716, MAX_HEALTH)
				.method_26868(class_5134.field_23721, ATTACK_DAMAGE)
				.method_26868(class_5134.field_23719, SPEED)
				.method_26868(class_5134.field_23717, 24.0);
	}

	@Override
	protected void method_5959() {
		this.field_6201.method_6277(1, new class_1366(this, 1.0, false));
		// Wanders at 0.8, slower than the goblin's 1.0.
		this.field_6201.method_6277(7, new class_1394(this, 0.8));
		this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 10.0f));
		this.field_6201.method_6277(8, new class_1376(this));
		addTargetGoals();
	}

	/** Whether the biome is outside all of the excluded tags and biome. */
	public static boolean livesIn(class_6880<class_1959> biome) {
		// A biome carrying any one of the five tags, or equal to class_1972.field_9424, returns
		// false. Any other biome returns true.
		return !biome.method_40220(class_6908.field_36509)
				&& !biome.method_40220(class_6908.field_36508)
				&& !biome.method_40220(class_6908.field_36511)
				&& !biome.method_40220(class_6908.field_36510)
				&& !biome.method_40220(class_6908.field_36513)
				&& !biome.method_40225(class_1972.field_9424);
	}

	@Override
	protected void festiveLoot(final class_3222 killer) {
		// With COINS_MIN 1 and COINS_MAX 2, method_43048(2) gives 0 or 1, so the payout is 1 or 2
		// coins. Raising COINS_MAX to 3 would allow 3.
		coins(killer, COINS_MIN + field_5974.method_43048(COINS_MAX));
		// 20% chance of a class_1802.field_8741 item, dropped in the world rather than paid like
		// the coins.
		if (field_5974.method_43057() < PIE_CHANCE) method_5775(new class_1799(class_1802.field_8741));
	}

	@Override
	protected class_3414 method_5994() {
		return class_3417.field_19153;
	}

	@Override
	public int method_5970() {
		// A fixed 240, compared with GhostEntity's 200.
		return 240;
	}

	@Override
	protected class_3414 method_6011(final class_1282 source) {
		return class_3417.field_14619;
	}

	@Override
	protected class_3414 method_6002() {
		return class_3417.field_15215;
	}

	@Override
	public float method_6017() {
		// The pitch varies from 1.25 up to just under 1.35.
		return 1.25f + field_5974.method_43057() * 0.1f;
	}

	@Override
	protected void method_5712(final class_2338 pos, final class_2680 state) {
		// Replaces the default step handling with one sound at volume 0.25 and a fixed pitch of
		// 1.2.
		method_5783(class_3417.field_15053, 0.25f, 1.2f);
	}
}
