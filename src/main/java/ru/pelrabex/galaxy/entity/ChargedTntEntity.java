package ru.pelrabex.galaxy.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1541;
import net.minecraft.class_1937;

import org.jetbrains.annotations.Nullable;

/**
 * Primed charged TNT: shown as the charged TNT block, explodes with {@link #POWER} when the fuse runs out.
 */
public class ChargedTntEntity extends class_1541//
{
	/** Explosion power; ordinary TNT is 4.0. */
	public static final float POWER = 12.0F;
	
	/** Fuse in ticks (80 = 4 seconds). */
	public static final int FUSE = 80;
	
	@Nullable
	private class_1309 igniter;
	
	public ChargedTntEntity(class_1299<? extends ChargedTntEntity> type, class_1937 world)
	{
		/* Rendered as the charged TNT block. */
		super(type, world);
		// The block state must be set after super, which sets ordinary TNT.
		method_54455(ru.pelrabex.galaxy.block.GalaxyBlocks.CHARGED_TNT.method_9564());
	}
	
	public static ChargedTntEntity primed(class_1937 world, double x, double y, double z, @Nullable class_1309 igniter)
	{
		ChargedTntEntity tnt = new ChargedTntEntity(ru.pelrabex.galaxy.entity.GalaxyEntities.CHARGED_TNT, world);
		tnt.method_5814(x, y, z);
		/* A short hop in a random horizontal direction, not straight up. */
		double angle = world.method_8409().method_43058() * Math.PI * 2.0;
		// 0.2 upward and 0.02 sideways, in the same form as vanilla primed TNT.
		tnt.method_18800(-Math.sin(angle) * 0.02, 0.2, -Math.cos(angle) * 0.02);
		tnt.method_6967(FUSE);
		// Sets the previous position too, so the first frame does not draw a slide from the
		// origin.
		tnt.field_6014 = x;
		tnt.field_6036 = y;
		tnt.field_5969 = z;
		tnt.igniter = igniter;
		return tnt;
	}
	
	@Nullable
	@Override
	public class_1309 method_6970()
	{
		return igniter;
	}
	
	@Override
	public void method_5773()
	{
		// Goes off one tick early, so the vanilla TNT explosion at fuse 0 never runs; the entity
		// is removed first so it cannot be ticked or blown up again.
		if (method_6969() <= 1)
		{
			method_31472();
			if (!method_37908().method_8608())
			{
				// Explosion only on the server; 0.0625 blocks above the feet, as vanilla TNT does.
				method_37908().method_8437(this, method_23317(), method_23323(0.0625), method_23321(), POWER, class_1937.class_7867.field_40891);
			}
			return;
		}
		super.method_5773();
	}
	
	@Nullable
	public class_1297 method_24921()
	{
		return method_6970();
	}
}
