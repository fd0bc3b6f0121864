/*
 * Generates a cluster of 6 to 11 bamboo stalks, each at a random column up to 5 blocks off the
 * origin on both axes. `stalk` checks each column before placing anything: the ground must carry a
 * tag, the cell above must be empty, and the full height must fit under the world top. It then
 * stacks bamboo states whose leaf variant comes from `bamboo`. Along the upper part it calls
 * `leaves`, which sets leaf blocks through `place` only into empty cells. The feature reports
 * success if at least one stalk was placed.
 */
package ru.pelrabex.galaxy.world;

import com.mojang.serialization.Codec;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2737;
import net.minecraft.class_2741;
import net.minecraft.class_2902;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_3481;
import net.minecraft.class_5281;
import net.minecraft.class_5819;
import net.minecraft.class_5821;

/** Бамбуковые заросли: несколько высоких стеблей с листвой у макушки. */
public class BambooThicketFeature extends class_3031<class_3111> {
	private static final int MIN_STALKS = 6;
	private static final int MAX_STALKS = 11;
	private static final int SPREAD = 5;

	private static final int MIN_HEIGHT = 13;
	private static final int MAX_HEIGHT = 21;
	/** Выше какой доли роста стебель обрастает листвой. */
	private static final double CANOPY_FROM = 0.68;

	public BambooThicketFeature(Codec<class_3111> codec) {
		super(codec);
	}

	@Override
	public boolean method_13151(class_5821<class_3111> context) {
		class_5281 world = context.method_33652();
		class_5819 random = context.method_33654();
		class_2338 origin = context.method_33655();
		boolean any = false;

		// `nextInt(6)` gives 0..5, so the count is 6..11; the offsets below use `nextInt(11) - 5`,
		// giving -5..5.
		int stalks = MIN_STALKS + random.method_43048(MAX_STALKS - MIN_STALKS + 1);
		for (int i = 0; i < stalks; i++) {
			int x = origin.method_10263() + random.method_43048(2 * SPREAD + 1) - SPREAD;
			int z = origin.method_10260() + random.method_43048(2 * SPREAD + 1) - SPREAD;
			// OR-accumulates so a single successful stalk makes the whole feature succeed.
			any |= stalk(world, random, x, z);
		}
		return any;
	}

	private static boolean stalk(class_5281 world, class_5819 random, int x, int z) {
		int y = world.method_8624(class_2902.class_2903.field_13194, x, z);
		class_2338 ground = new class_2338(x, y - 1, z);
		// The ground under the surface must carry the tag, and the surface cell itself must be
		// empty, or this column is skipped.
		if (!world.method_8320(ground).method_26164(class_3481.field_15497)) return false;
		if (!world.method_8320(new class_2338(x, y, z)).method_26215()) return false;

		int height = MIN_HEIGHT + random.method_43048(MAX_HEIGHT - MIN_HEIGHT + 1);
		// Keeps two cells of margin above the stalk: its top sits at y + height - 1 and the crown
		// adds a leaf at y + height.
		if (y + height + 2 >= world.method_31600()) return false;

		// Иногда земля под стеблем становится подзолом.
		if (world.method_8320(ground).method_26164(class_3481.field_29822) && random.method_43048(4) == 0) {
			world.method_8652(ground, class_2246.field_10520.method_9564(), 2);
		}

		// For height 13, 13 * 0.68 = 8.84 truncates to 8, so levels y+8 through y+12 (five levels)
		// get leaves.
		int canopyFrom = y + (int) (height * CANOPY_FROM);
		class_2338.class_2339 pos = new class_2338.class_2339();
		for (int i = 0; i < height; i++) {
			int level = y + i;
			pos.method_10103(x, level, z);
			class_2680 standing = world.method_8320(pos);
			// Упёрлись во что-то, кроме воздуха и листвы, - дальше не растём.
			if (!standing.method_26215() && !standing.method_26164(class_3481.field_15503)) break;

			world.method_8652(pos, bamboo(i, height), 2);
			// `fromTop` is 1 on the highest segment, so `leaves` can tell crown levels from lower
			// ones.
			if (level >= canopyFrom) leaves(world, random, x, level, z, height - i);
		}
		return true;
	}

	/** Толстый стебель (age 1, stage 0); у макушки листья крупные, чуть ниже - мелкие. */
	private static class_2680 bamboo(int index, int height) {
		class_2737 own = class_2737.field_12469;
		// The last two segments get one leaf variant and the two below them another; for height 13
		// that is indices 11–12 and 9–10, and lower segments keep the default.
		if (index >= height - 2) {
			own = class_2737.field_12468;
		} else if (index >= height - 4) {
			own = class_2737.field_12466;
		}
		return class_2246.field_10211.method_9564()
				.method_11657(class_2741.field_12521, 1)
				.method_11657(class_2741.field_12549, 0)
				.method_11657(class_2741.field_12516, own);
	}

	private static void leaves(class_5281 world, class_5819 random, int x, int y, int z, int fromTop) {
		// The crown is the top four levels. Each neighbour is skipped when `nextInt(chance + 1)`
		// is 0: 1 in 4 for crown levels and 1 in 2 for lower ones.
		boolean crown = fromTop <= 4;
		int chance = crown ? 3 : 1;
		class_2338.class_2339 pos = new class_2338.class_2339();

		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				if (dx == 0 && dz == 0) continue;
				boolean diagonal = dx != 0 && dz != 0;
				// По диагоналям листва только в кроне.
				if (diagonal && !crown) continue;
				if (random.method_43048(chance + 1) == 0) continue;
				place(world, pos.method_10103(x + dx, y, z + dz));
			}
		}

		if (crown) {
			place(world, pos.method_10103(x, y + 1, z));
			// Each extra leaf two blocks out has a 1-in-3 chance, on a random side of the axis.
			if (random.method_43048(3) == 0) place(world, pos.method_10103(x + (random.method_43056() ? 2 : -2), y, z));
			if (random.method_43048(3) == 0) place(world, pos.method_10103(x, y, z + (random.method_43056() ? 2 : -2)));
		}
	}

	private static void place(class_5281 world, class_2338 pos) {
		// Fills only empty cells, so stalks and terrain are never replaced by leaves.
		if (!world.method_8320(pos).method_26215()) return;
		world.method_8652(pos, class_2246.field_10335.method_9564()
				.method_11657(class_2741.field_12514, true)
				.method_11657(class_2741.field_12508, false), 2);
	}
}
