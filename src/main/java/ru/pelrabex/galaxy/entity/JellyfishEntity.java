/*
 * Defines a passive water mob that comes in one of four looks. The look is picked at spawn, synced
 * through tracked data and saved to NBT. In water it swims with aquatic movement control and swim
 * navigation, damps its own velocity and bobs slowly. On the server it poisons players who overlap
 * it, every STING_PERIOD ticks, and any player who hits it directly, unless they are in creative
 * mode. The poison is halved in Enigma worlds. On death it makes two independent drop rolls.
 */
package ru.pelrabex.galaxy.entity;

import net.minecraft.class_1266;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1313;
import net.minecraft.class_1315;
import net.minecraft.class_1376;
import net.minecraft.class_1378;
import net.minecraft.class_1408;
import net.minecraft.class_1412;
import net.minecraft.class_1480;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5425;
import net.minecraft.class_5757;
import net.minecraft.class_7;

import org.jetbrains.annotations.Nullable;

import ru.pelrabex.galaxy.enigma.Enigma;
import ru.pelrabex.galaxy.item.GalaxyItems;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Jellyfish — a passive water mob in four variants. It poisons players who
 * touch it or hit it, and may drop living slime and slime balls on death.
 */
public class JellyfishEntity extends class_1480 implements GeoEntity {

	/** Chance to drop a living-slime item on death. */
	public static final float LIVING_SLIME_CHANCE = 0.10f;
	/** Chance to drop a slime ball on death. */
	public static final float SLIME_BALL_CHANCE = 0.40f;

	/** Poison duration when stung by a jellyfish, in ticks (3 s). */
	public static final int STING_TICKS = 3 * 20;

	/** How often, in ticks, touching players are stung. */
	private static final int STING_PERIOD = 10;

	/**
	 * The stored value may fall outside 0..VARIANTS-1, because NBT loading writes it unchecked.
	 * Readers should go through variant(), which clamps it.
	 */
	public static final int VARIANTS = 4;
	private static final class_2940<Integer> VARIANT = class_2945.method_12791(JellyfishEntity.class, class_2943.field_13327);

	private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

	public JellyfishEntity(class_1299<? extends JellyfishEntity> type, class_1937 world) {
		super(type, world);
		// Experience this mob drops when a player kills it.
		this.field_6194 = 2;
		// Aquatic movement control. The last three arguments scale speed to 0.02 in water and 0.06
		// out of it, with no buoyancy.
		this.field_6207 = new class_5757(this, 85, 10, 0.02f, 0.06f, false);
		this.method_5941(class_7.field_18, 0.0f); // water costs nothing to path through
	}

	@Override
	protected void method_5693(class_2945.class_9222 builder) {
		super.method_5693(builder);
		// Every jellyfish starts as variant 0 until spawn initialisation or NBT loading overwrites
		// it.
		builder.method_56912(VARIANT, 0);
	}

	public int variant() {
		// Clamping keeps a bad saved value in range: a stored 7 reads as 3 and a stored -2 reads
		// as 0.
		return class_3532.method_15340(this.field_6011.method_12789(VARIANT), 0, VARIANTS - 1);
	}

	@Override
	@Nullable
	public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, @Nullable class_1315 entityData) {
		// Rolls 0 to 3 when the entity is first initialised. An entity loaded from disk keeps the
		// variant that method_5749 restores instead.
		this.field_6011.method_12778(VARIANT, this.field_5974.method_43048(VARIANTS));
		return super.method_5943(world, difficulty, spawnReason, entityData);
	}

	@Override
	public void method_5652(class_2487 nbt) {
		super.method_5652(nbt);
		// Saves the clamped value, so a round trip through NBT never grows an out-of-range
		// variant.
		nbt.method_10569("Variant", this.variant());
	}

	@Override
	public void method_5749(class_2487 nbt) {
		super.method_5749(nbt);
		// A save without the key reads back as 0, which gives variant 0.
		this.field_6011.method_12778(VARIANT, nbt.method_10550("Variant"));
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		GalaxyMobAnimations.register(controllers, this, false, true, 1.0);
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.animationCache;
	}

	public static class_5132.class_5133 createJellyfishAttributes() {
		return class_1308.method_26828()
				.method_26868(class_5134.field_23716, 10.0D)   // max health
				.method_26868(class_5134.field_23719, 0.35D)   // movement speed
				.method_26868(class_5134.field_23717, 8.0D);   // follow range
	}

	@Override
	protected void method_5959() {
		// Swimming around at priority 4 outranks idle looking at 9. There are no target goals, so
		// it never attacks on purpose.
		this.field_6201.method_6277(4, new class_1378(this, 1.0D, 20)); // swim around
		this.field_6201.method_6277(9, new class_1376(this));           // look idly around
	}

	@Override
	protected class_1408 method_5965(class_1937 world) {
		// Swim navigation lets paths run through water blocks, matching the zero water penalty set
		// in the constructor.
		return new class_1412(this, world);
	}

	@Override
	public void method_6091(class_243 movementInput) {
		// This branch applies only when the entity moves itself and is in water. It applies input
		// scaled by its speed, moves, then keeps 90% of its velocity each tick, so it coasts to a
		// stop. Out of water it falls back to normal travel.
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
		super.method_6007();
		if (this.method_5799() && !this.method_37908().method_8608()) {
			// Adds a small sine wave to the vertical velocity. With ticks divided by 30, one full
			// bob lasts about 188 ticks, and the push never exceeds 0.004 per tick.
			this.method_18799(this.method_18798().method_1031(0.0, Math.sin(this.field_6012 / 30.0) * 0.004, 0.0));
		}
		// Runs every 10 ticks, so a player inside it is stung at most twice a second. The hitbox
		// grown by 0.25 also catches players just brushing against it. Spectators and creative
		// players are skipped.
		if (!this.method_37908().method_8608() && this.method_5805() && this.field_6012 % STING_PERIOD == 0) {
			for (class_1657 player : this.method_37908().method_8390(class_1657.class, this.method_5829().method_1014(0.25),
					p -> !p.method_7325() && !p.method_7337())) {
				this.sting(player);
			}
		}
	}

	@Override
	public boolean method_5643(class_1282 source, float amount) {
		// The sting only follows if damage actually landed and came directly from a non-creative
		// player. Projectiles and other indirect sources never trigger it.
		boolean hurt = super.method_5643(source, amount);
		// Hitting it directly stings the attacker
		if (hurt && !this.method_37908().method_8608() && source.method_60489()
				&& source.method_5529() instanceof class_1657 player && !player.method_7337()) {
			this.sting(player);
		}
		return hurt;
	}

	private void sting(class_1657 player) {
		// In an Enigma world the duration is Math.round(60 × 0.5) = 30 ticks; elsewhere it is the
		// full 60.
		int duration = Enigma.isEnigma(this.method_37908())
				? Math.round(STING_TICKS * 0.5F) : STING_TICKS;
		// Poison level I. The sound plays only when adding the effect reports success.
		if (player.method_37222(new class_1293(class_1294.field_5899, duration, 0), this)) {
			player.method_5783(class_3417.field_14848, 0.8f, 1.3f);
		}
	}

	@Override
	protected void method_16077(class_1282 damageSource, boolean causedByPlayer) {
		super.method_16077(damageSource, causedByPlayer);
		// The two rolls are independent: 10% for living slime and 40% for a slime ball, so both
		// drop together 4% of the time.
		if (this.field_5974.method_43057() < LIVING_SLIME_CHANCE) {
			this.method_5775(new class_1799(GalaxyItems.LIVING_SLIME));
		}
		if (this.field_5974.method_43057() < SLIME_BALL_CHANCE) {
			this.method_5775(new class_1799(class_1802.field_8777));
		}
	}

	@Override
	protected class_3414 method_5994() { return null; }

	@Override
	protected class_3414 method_6011(class_1282 source) { return class_3417.field_15212; }

	@Override
	protected class_3414 method_6002() { return class_3417.field_15124; }

	@Override
	protected float method_6107() {
		// Its sounds play at half the default volume.
		return 0.5f;
	}
}
