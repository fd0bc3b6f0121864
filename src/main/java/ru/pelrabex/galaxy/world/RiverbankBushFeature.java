/*
 * Places small trunkless leaf bushes during world generation. The generate method checks that the
 * origin is air over an allowed ground block, then fills one or two layers of leaves around it.
 * nearWater scans a 9×9 area, four blocks tall, for water; spots without water still grow a bush
 * one time in four.
 */
package ru.pelrabex.galaxy.world;

import com.mojang.serialization.Codec;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2397;
import net.minecraft.class_2680;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_3481;
import net.minecraft.class_3612;
import net.minecraft.class_5281;
import net.minecraft.class_5819;
import net.minecraft.class_5821;

import ru.pelrabex.galaxy.block.MahoganyWood;

/** Small mahogany leaf bushes without a trunk, mostly near water. */
public class RiverbankBushFeature extends class_3031<class_3111> {
	/**
	 * Horizontal search radius: 4 gives offsets -4 to 4, a 9×9 area.
	 */
	private static final int WATER_SEARCH = 4;
	/**
	 * An inland spot succeeds only when nextInt(4) returns 0, one try in four.
	 */
	private static final int INLAND_CHANCE = 4;

	public RiverbankBushFeature(Codec<class_3111> codec) {
		super(codec);
	}

	@Override
	public boolean method_13151(class_5821<class_3111> context) {
		class_5281 world = context.method_33652();
		class_5819 random = context.method_33654();
		class_2338 pos = context.method_33655();
		// The origin must be air and the block below it must pass growsOn.
		if (!world.method_22347(pos) || !growsOn(world.method_8320(pos.method_10074()))) {
			return false;
		}
		// riverbanks: bushes live by water; further from banks only occasionally
		if (!nearWater(world, pos) && random.method_43048(INLAND_CHANCE) != 0) {
			return false;
		}

		class_2338.class_2339 cursor = pos.method_25503();
		int radius = 1;
		// One bush in three gets a second layer (height 1); the rest are a single layer.
		int height = random.method_43048(3) == 0 ? 1 : 0;
		// The leaves are made persistent with distance 1, so they do not decay despite having no
		// trunk.
		class_2680 leaves = MahoganyWood.LEAVES.method_9564()
				.method_11657(class_2397.field_11200, true)
				.method_11657(class_2397.field_11199, 1);

		for (int dy = 0; dy <= height; dy++) {
			// On a two-layer bush the top layer shrinks by one: with radius 1 the bottom is 3×3
			// and the top is a single block above the origin.
			int layer = height > 0 && dy == height ? radius - 1 : radius;
			for (int dx = -layer; dx <= layer; dx++) {
				for (int dz = -layer; dz <= layer; dz++) {
					// Each corner is skipped half the time, which rounds the outline; with layer 0
					// the lone top block counts as a corner and is also dropped half the time.
					if (Math.abs(dx) == layer && Math.abs(dz) == layer && random.method_43056()) {
						continue;
					}
					cursor.method_10103(pos.method_10263() + dx, pos.method_10264() + dy, pos.method_10260() + dz);
					// Only air is replaced, so no existing blocks are overwritten; flag 2 sends
					// the change to clients.
					if (world.method_22347(cursor)) {
						world.method_8652(cursor, leaves, 2);
					}
				}
			}
		}
		// The bottom center is the origin, which was air and is never a corner, so at least one
		// leaf is always placed when true is returned.
		return true;
	}

	private static boolean nearWater(class_5281 world, class_2338 pos) {
		class_2338.class_2339 cursor = new class_2338.class_2339();
		for (int dx = -WATER_SEARCH; dx <= WATER_SEARCH; dx++) {
			for (int dz = -WATER_SEARCH; dz <= WATER_SEARCH; dz++) {
				// Vertical range is from two blocks below the origin to one above, so water
				// slightly below a raised bank still counts.
				for (int dy = -2; dy <= 1; dy++) {
					cursor.method_10103(pos.method_10263() + dx, pos.method_10264() + dy, pos.method_10260() + dz);
					if (world.method_8316(cursor).method_39360(class_3612.field_15910)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private static boolean growsOn(class_2680 state) {
		// Ground must be one of two specific blocks or a member of one block tag.
		return state.method_27852(class_2246.field_10219) || state.method_26164(class_3481.field_29822)
				|| state.method_27852(class_2246.field_10102);
	}
}
