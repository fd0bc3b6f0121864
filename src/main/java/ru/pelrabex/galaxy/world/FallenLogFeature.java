package ru.pelrabex.galaxy.world;

import com.mojang.serialization.Codec;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2465;
import net.minecraft.class_3031;
import net.minecraft.class_3175;
import net.minecraft.class_3481;
import net.minecraft.class_5281;
import net.minecraft.class_5819;
import net.minecraft.class_5821;

/**
 * Lays a fallen log of three to five blocks on open ground, sometimes overgrown on top and sometimes with a stump at
 * its start.
 *
 * The log lies along its direction, with its axis turned to match where the block has one.
 */
public class FallenLogFeature extends class_3031<class_3175> {

	private static final int MIN_LENGTH = 3;
	private static final int MAX_LENGTH = 5;

	public FallenLogFeature(Codec<class_3175> codec) {
		super(codec);
	}

	@Override
	public boolean method_13151(class_5821<class_3175> context) {

		var world = context.method_33652();
		var random = context.method_33654();
		var start = context.method_33655();

		// The provider chooses the log block for this spot.
		var log = context.method_33656().comp_156().method_23455(random, start);

		// A random horizontal direction for the log to lie along.
		var along = class_2350.class_2353.field_11062.method_10183(random);

		// Uniform over 3 to 5 inclusive.
		int length = MIN_LENGTH + random.method_43048(MAX_LENGTH - MIN_LENGTH + 1);

		// Whole or not at all.
		for (int i = 0; i < length; i++) {
			if (!lies(world, start.method_10079(along, i))) return false;
		}

		// Blocks with an axis are turned to lie along the direction; others are placed as they
		// come.
		var lying = log.method_28498(class_2465.field_11459)
				? log.method_11657(class_2465.field_11459, along.method_10166()) : log;

		for (int i = 0; i < length; i++) {

			var pos = start.method_10079(along, i);

			world.method_8652(pos, lying, 2);

			// Sometimes something grows on top.
			if (random.method_43048(2) == 0) overgrow(world, random, pos.method_10084());
		}

		// The stump, upright, just behind the log's start.
		if (random.method_43048(3) == 0) {

			// The stump keeps the provider's own state, so it stands upright instead of lying.
			var stump = start.method_10093(along.method_10153());

			if (lies(world, stump)) world.method_8652(stump, log, 2);
		}

		return true;
	}

	private static boolean lies(class_5281 world, class_2338 pos) {

		// The spot must be air or a block of the replaceable tag.
		if (!world.method_22347(pos) && !world.method_8320(pos).method_26164(class_3481.field_44471)) return false;

		// Only on dirt, stone or sand.
		var ground = world.method_8320(pos.method_10074());

		return ground.method_26164(class_3481.field_29822) || ground.method_27852(class_2246.field_10340) || ground.method_26164(class_3481.field_15466);
	}

	private static void overgrow(class_5281 world, class_5819 random, class_2338 pos) {

		if (!world.method_22347(pos)) return;

		var growth = random.method_43048(3) == 0 ? class_2246.field_10251.method_9564() : class_2246.field_28680.method_9564();

		world.method_8652(pos, growth, 2);
	}
}
