/*
 * Defines a hostile ocean mob that melee-attacks players and periodically "sings". Each song pulls
 * every non-spectator, non-creative player in range toward it. Movement uses aquatic control, swim
 * navigation and damped in-water travel like the jellyfish. A mermaid at the surface is pushed
 * back down. The song countdown only runs on the server while the mermaid is alive and in water.
 * Two independent death rolls may drop a scale or a comb.
 */
package ru.pelrabex.galaxy.entity;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1313;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1378;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1408;
import net.minecraft.class_1412;
import net.minecraft.class_1480;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5757;
import net.minecraft.class_7;

import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.sound.GalaxySounds;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Mermaid — a hostile ocean mob. It attacks players in melee and now and then
 * sings, pulling nearby players toward it. May drop a mermaid scale and, more
 * rarely, a mermaid comb.
 */
public class MermaidEntity extends class_1480 implements GeoEntity {

	/** Chance to drop a mermaid scale on death. */
	public static final float SCALE_CHANCE = 0.30f;
	/** Chance to drop mermaid comb on death. */
	public static final float COMB_CHANCE = 0.03f;
	/**
	 * Ticks between songs: 160, which is 8 s.
	 */
	private static final int SONG_PERIOD = 8 * 20;
	/**
	 * Half-size of the box searched for listeners, so the reach is a 24-block cube around the
	 * mermaid rather than a sphere.
	 */
	private static final double SONG_RANGE = 12.0;
	/**
	 * Length of the velocity push each pulled player receives.
	 */
	private static final double PULL = 0.9;

	/** Playback speed of the attack animation. */
	private static final double ATTACK_ANIMATION_SPEED = 1.0D;

	private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * Starting at half a period makes the first song come 80 ticks after creation. The timer is
	 * not saved, so a reload restarts it at 80.
	 */
	private int songTimer = SONG_PERIOD / 2;

	public MermaidEntity(class_1299<? extends MermaidEntity> type, class_1937 world) {
		super(type, world);
		// Experience this mob drops when a player kills it.
		this.field_6194 = 8;
		// Aquatic movement control; speed out of water (0.1) is five times the in-water factor
		// (0.02).
		this.field_6207 = new class_5757(this, 85, 10, 0.02f, 0.1f, false);
		this.method_5941(class_7.field_18, 0.0f);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		GalaxyMobAnimations.register(controllers, this, true, true, ATTACK_ANIMATION_SPEED);
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.animationCache;
	}

	public static class_5132.class_5133 createMermaidAttributes() {
		return class_1480.method_26828()
				.method_26868(class_5134.field_23716, 30.0D)   // max health
				.method_26868(class_5134.field_23721, 4.0D)    // attack damage
				.method_26868(class_5134.field_23719, 0.7D)    // movement speed
				.method_26868(class_5134.field_23717, 16.0D);  // follow range
	}

	@Override
	protected void method_5959() {
		// Melee at priority 1 pre-empts wandering and looking whenever a target exists.
		this.field_6201.method_6277(1, new class_1366(this, 1.2D, true));   // melee attack
		this.field_6201.method_6277(4, new class_1378(this, 1.0D, 10));     // aquatic wander
		this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 12.0F));
		this.field_6201.method_6277(9, new class_1376(this));

		// The mermaid retaliates against attackers first, otherwise it targets players it can see.
		this.field_6185.method_6277(1, new class_1399(this));
		this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
	}

	@Override
	protected class_1408 method_5965(class_1937 world) {
		return new class_1412(this, world);
	}

	@Override
	public void method_6091(class_243 movementInput) {
		// In water it applies input, moves, then keeps 90% of its velocity each tick. Elsewhere it
		// uses normal travel.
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
		// The song timer freezes while the mermaid is out of water or dead, and clients never run
		// it.
		if (this.method_37908().method_8608() || !this.method_5805() || !this.method_5799()) return;
		// A mermaid touching water but not fully submerged sinks by 0.03 per tick, which keeps it
		// below the surface.
		if (!this.method_5869()) this.method_18799(this.method_18798().method_1031(0.0, -0.03, 0.0));

		// Pre-decrement: starting from 80, the song fires on the 80th in-water tick.
		if (--this.songTimer > 0) return;
		// The timer resets even if nobody is in range, so the next try is a full period later.
		this.songTimer = SONG_PERIOD;
		boolean sang = false;
		for (class_1657 player : this.method_37908().method_8390(class_1657.class, this.method_5829().method_1014(SONG_RANGE),
				p -> !p.method_7325() && !p.method_7337())) {
			// Points from the player to the mermaid.
			class_243 pull = this.method_19538().method_1020(player.method_19538());
			// Players closer than 1 block (squared length under 1) are left alone. This also
			// avoids normalising a near-zero vector.
			if (pull.method_1027() < 1.0) continue; // already at the mermaid
			// The pull always has length 0.9, whatever the distance. Its vertical part is halved
			// when applied: a mermaid 5 blocks straight below adds -0.45 to the player's vertical
			// velocity.
			pull = pull.method_1029().method_1021(PULL);
			player.method_18799(player.method_18798().method_1031(pull.field_1352, pull.field_1351 * 0.5, pull.field_1350));
			// Marks the velocity as changed so the server sends it to the player's client. Without
			// this the pull would not move the player.
			player.field_6037 = true;
			sang = true;
		}
		if (sang) {
			// Played only if at least one player was pulled. The null player means everyone nearby
			// hears it, in the hostile sound category at volume 1.6.
			this.method_37908().method_8396(null, this.method_24515(), GalaxySounds.MERMAID_SONG, class_3419.field_15251, 1.6f, 1.0f);
		}
	}

	@Override
	public boolean method_6121(class_1297 target) {
		boolean hit = super.method_6121(target);
		if (hit && !this.method_37908().method_8608()) {
			this.triggerAnim("action", "attack");
		}
		return hit;
	}

	@Override
	protected void method_16077(class_1282 damageSource, boolean causedByPlayer) {
		super.method_16077(damageSource, causedByPlayer);
		// The rolls are independent: 30% for a scale and 3% for a comb.
		if (this.field_5974.method_43057() < SCALE_CHANCE) {
			this.method_5775(new class_1799(GalaxyItems.MERMAID_SCALE));
		}
		if (this.field_5974.method_43057() < COMB_CHANCE) {
			this.method_5775(new class_1799(GalaxyItems.MERMAID_COMB));
		}
	}

	@Override
	protected class_3414 method_5994() { return null; }

	@Override
	protected class_3414 method_6011(class_1282 source) { return GalaxySounds.MERMAID_HURT; }

	@Override
	protected class_3414 method_6002() { return GalaxySounds.MERMAID_DEATH; }
}
