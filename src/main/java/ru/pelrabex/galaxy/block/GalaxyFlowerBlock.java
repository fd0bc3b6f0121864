/*
 * A small plant with a centred hitbox whose drops, when hunterOnly is set, go only to a player
 * that HunterGathering.canGather accepts. The flag is fixed per instance at construction, and the
 * codec always builds instances with it set.
 */
package ru.pelrabex.galaxy.block;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2261;
import net.minecraft.class_2338;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import net.minecraft.class_8567;

import ru.pelrabex.galaxy.prof.HunterGathering;

/**
 * Цветок. С флагом {@code hunterOnly} выпадает только тому, кто может
 * собирать по {@link HunterGathering}.
 */
public class GalaxyFlowerBlock extends class_2261 {

	/** Маленький хитбокс по центру клетки. */
	private static final class_265 SHAPE =
		class_2248.method_9541(5.0, 0.0, 5.0, 11.0, 12.0, 11.0);

	/**
	 * The codec always passes true, so any flower it builds is hunter-only, whatever flag the
	 * registered instance had.
	 */
	public static final MapCodec<GalaxyFlowerBlock> CODEC = GalaxyFlowerBlock.method_54094(
		settings -> new GalaxyFlowerBlock(settings, true));

	private final boolean hunterOnly;

	public GalaxyFlowerBlock(class_4970.class_2251 settings, boolean hunterOnly) {
		super(settings);
		this.hunterOnly = hunterOnly;
	}

	public boolean isHunterOnly() {
		return hunterOnly;
	}

	@Override
	public MapCodec<? extends GalaxyFlowerBlock> method_53969() {
		return CODEC;
	}

	/**
	 * On the 16-grid the box is x and z 5..11 and y 0..12: 6 wide, 12 high, centred in the cell.
	 */
	@Override
	protected class_265 method_9530(
		final class_2680 state, final class_1922 world,
		final class_2338 pos, final class_3726 context) {
		return SHAPE;
	}

	@Override
	protected List<class_1799> method_9560(final class_2680 state, final class_8567.class_8568 builder) {
		if (!hunterOnly) {
			return super.method_9560(state, builder);
		}
		// The breaker is the loot context's class_181.field_1226 entity. If it is absent, not a
		// class_1657, or fails canGather, the list is empty and nothing drops.
		final class_1297 breaker = builder.method_51876(class_181.field_1226);
		return breaker instanceof class_1657 player && HunterGathering.canGather(player)
			? super.method_9560(state, builder)
			: List.of();
	}
}
