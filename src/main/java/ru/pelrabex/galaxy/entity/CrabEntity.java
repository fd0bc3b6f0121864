/*
 * A hostile GeckoLib-animated mob that fights players, arrives in small groups when spawned
 * naturally, and drops crab meat and sometimes a claw on death. Movement and targeting goals are
 * set up in method_5959. method_5943 adds mates around the first crab, and each mate is set up
 * under a different spawn reason so that only the first crab brings company. A landed melee hit
 * fires the "attack" animation on the server side.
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
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5425;
import net.minecraft.class_7;

import org.jetbrains.annotations.Nullable;

import ru.pelrabex.galaxy.item.GalaxyItems;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Hostile shore mob: attacks players, spawns in groups, drops meat and sometimes a claw. */
public class CrabEntity extends class_1588 implements GeoEntity//
{
	/** Chance of a claw dropping on death. */
	public static final float CLAW_CHANCE = 0.3F;
	
	private static final int MIN_GROUP = 2;
	private static final int MAX_GROUP = 4;
	
	private static final double ATTACK_ANIMATION_SPEED = 1.0;
	
	/**
	 * One cache per crab, handed to GeckoLib through getAnimatableInstanceCache; it holds this
	 * instance's animation state.
	 */
	private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
	
	public CrabEntity(class_1299<? extends CrabEntity> type, class_1937 world)
	{
		super(type, world);
		field_6194 = 3; // experience dropped
		method_5941(class_7.field_18, 0.0F); // water nodes cost nothing to path through
	}
	
	/*
	 * Animation
	 */
	
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers)
	{
		GalaxyMobAnimations.register(controllers, this, true, false, ATTACK_ANIMATION_SPEED);
	}
	
	public AnimatableInstanceCache getAnimatableInstanceCache()
	{
		return animationCache;
	}
	
	public static class_5132.class_5133 createCrabAttributes()
	{
		return class_1588.method_26918()//
		        .method_26868(class_5134.field_23716, 15.0)//
		        .method_26868(class_5134.field_23721, 3.0)//
		        .method_26868(class_5134.field_23719, 0.22)//
		        .method_26868(class_5134.field_23717, 3.0);
	}
	
	protected void method_5959()
	{
		// Lower numbers win when goals compete, so attacking takes precedence over wandering and
		// looking around. In the target selector, the priority-1 goal outranks the
		// player-targeting one.
		field_6201.method_6277(1, new class_1366(this, 1.2, true));
		field_6201.method_6277(7, new class_1394(this, 0.8));
		field_6201.method_6277(8, new class_1361(this, class_1657.class, 4.0F));
		field_6201.method_6277(8, new class_1376(this));
		field_6185.method_6277(1, new class_1399(this));
		field_6185.method_6277(2, new class_1400(this, class_1657.class, true));
	}
	
	/*
	 * Group spawning: a naturally spawned crab brings MIN_GROUP - 1 to MAX_GROUP - 1 mates.
	 */
	
	@Override
	@Nullable
	public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, @Nullable class_1315 entityData)
	{
		class_1315 data = super.method_5943(world, difficulty, spawnReason, entityData);
		if (spawnReason == class_3730.field_16459)
		{
			// With MIN_GROUP 2 and MAX_GROUP 4, the random part is 0 to 2, so 1 to 3 mates join
			// and a group has 2 to 4 crabs in total.
			int extra = MIN_GROUP - 1 + field_5974.method_43048(MAX_GROUP - MIN_GROUP + 1);
			for (int i = 0; i < extra; i++)
			{
				CrabEntity mate = GalaxyEntities.CRAB.method_5883(method_37908());
				if (mate == null)
				{
					// If the entity cannot be created, the remaining mates are skipped; any
					// already added stay in the world.
					return data;
				}
				// Each mate lands within ±2 blocks on x and z at the leader's height, facing a
				// random yaw.
				mate.method_5808(method_23317() + field_5974.method_43048(5) - 2.0, method_23318(),//
				        method_23321() + field_5974.method_43048(5) - 2.0, field_5974.method_43057() * 360.0F, 0.0F);
				// Mates are initialized under another spawn reason, so the check above is false
				// for them; otherwise each mate would spawn a group of its own, recursively.
				mate.method_5943(world, difficulty, class_3730.field_16471, null);
				world.method_8649(mate);
			}
		}
		return data;
	}
	
	@Override
	public boolean method_6121(class_1297 target)
	{
		boolean hit = super.method_6121(target);
		// The animation fires only when the hit actually lands and only off the client.
		if (hit && !method_37908().method_8608())
		{
			triggerAnim("action", "attack");
		}
		return hit;
	}
	
	public boolean method_5675()
	{
		return false;
	}
	
	/*
	 * Drop
	 */
	
	@Override
	protected void method_16077(class_1282 damageSource, boolean causedByPlayer)
	{
		super.method_16077(damageSource, causedByPlayer);
		// 1 + nextInt(2) gives one or two pieces of meat.
		method_5775(new class_1799(GalaxyItems.CRAB_MEAT, 1 + field_5974.method_43048(2)));
		// nextFloat is in [0, 1), so the claw drops about 30% of the time.
		if (field_5974.method_43057() < CLAW_CHANCE)
		{
			method_5775(new class_1799(GalaxyItems.CRAB_CLAW));
		}
	}
	
	protected class_3414 method_5994()
	{
		return null;
	}
	
	protected class_3414 method_6011(class_1282 source)
	{
		return class_3417.field_15183;
	}
	
	protected class_3414 method_6002()
	{
		return class_3417.field_14856;
	}
	
	protected void method_5712(class_2338 pos, class_2680 state)
	{
		// Every step plays the same quiet, high-pitched sound, whatever block is underfoot.
		method_5783(class_3417.field_14760, 0.1F, 1.6F);
	}
	
	protected boolean method_23734()
	{
		return true;
	}
}
