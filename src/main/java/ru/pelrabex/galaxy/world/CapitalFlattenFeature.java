package ru.pelrabex.galaxy.world;

import com.mojang.serialization.Codec;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_3481;
import net.minecraft.class_5281;
import net.minecraft.class_5821;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.zone.Road;

/**
 * Flattens the terrain of the capital to the road's height, feathering into the surrounding land. Away from roads and
 * sites the ground gets gentle hills, and a mound rises over the ogre lair.
 */
public class CapitalFlattenFeature extends class_3031<class_3111> {

	private static final int FILL_DEPTH = 6;

	public CapitalFlattenFeature(Codec<class_3111> codec) {
		super(codec);
	}

	@Override
	public boolean method_13151(class_5821<class_3111> context) {
		
		var config = GalaxyConfig.get();
		if (!config.capitalFlatEnabled) return false;

		var world = context.method_33652();
		var start = context.method_33655();

		// Work on the whole chunk the origin falls in.
		int chunkX = start.method_10263() & ~15;
		int chunkZ = start.method_10260() & ~15;

		int radius = config.capitalFlatRadius;
		// A feather of at least 1 keeps the division in the blend from being by zero.
		int feather = Math.max(1, config.capitalFlatFeather);

		// Skip chunks lying wholly outside the feathered circle; 23 covers the chunk's diagonal.
		double nearest = Math.sqrt((double) chunkX * chunkX + (double) chunkZ * chunkZ) - 23;
		if (nearest > radius + feather) return false;

		boolean flattened = false;

		for (int dx = 0; dx < 16; dx++) for (int dz = 0; dz < 16; dz++) {
			flattened |= column(world, chunkX + dx, chunkZ + dz, radius, feather);
		}

		return flattened;
	}

	/**
	 * The ground height the capital is flattened to at this column.
	 *
	 * Public so the cleanup works on the same surface.
	 */
	public static int targetY(int x, int z) {
		return Road.surfaceY() + relief(x, z);
	}

	/**
	 * The relief of the city, signed: gentle hills, calmed near roads and sites, plus the lair mound.
	 */
	private static int relief(int x, int z) {

		var config = GalaxyConfig.get();
		double amplitude = config.capitalHillHeight;
		if (amplitude <= 0) return 0;

		double undulation = 0.62 * Math.sin(x / 64.0 + 0.7) * Math.cos(z / 71.0)
				+ 0.38 * Math.sin((x + z) / 97.0) * Math.cos((x - z) / 83.0);

		// The hills fade out near roads and sites.
		double smooth = undulation * amplitude * roadCalm(x, z) * siteCalm(x, z);

		// Example: with the lair mound off, undulation 0.5 and amplitude 4 at full calm give 2
		// blocks.
		return (int) Math.round(smooth + lairMound(x, z));
	}

	/**
	 * It goes to zero near the road, so no hill grows out of the pavement.
	 */
	private static double roadCalm(int x, int z) {

		double gap = Road.clearance(x, z);
		if (gap <= 6) return 0;

		// Ramps from 0 at 6 blocks from the road to 1 at 20 blocks.
		return Math.min(1, (gap - 6) / 14.0);
	}

	/**
	 * Hills also stay off the central square and the two sites beside it.
	 */
	private static double siteCalm(int x, int z) {

		var config = GalaxyConfig.get();

		double calm = 1;
		calm = Math.min(calm, away(x, z, 0, 0, 30, 16));
		calm = Math.min(calm, away(x, z, 56, -56, 34, 16));
		calm = Math.min(calm, away(x, z, -56, 56, 38, 16));

		return calm;
	}

	private static double away(int x, int z, int cx, int cz, int reach, int feather) {

		double gap = Math.sqrt((double) (x - cx) * (x - cx) + (double) (z - cz) * (z - cz));
		if (gap <= reach) return 0;

		// Example: reach 30, feather 16; at 38 blocks out the factor is 0.5.
		return Math.min(1, (gap - reach) / feather);
	}

	/**
	 * A raised mound centred on the ogre lair, gone by 52 blocks out and kept off the road.
	 */
	private static double lairMound(int x, int z) {

		var config = GalaxyConfig.get();
		if (!config.ogreLairEnabled) return 0;

		double dx = x - config.ogreLairX;
		double dz = z - config.ogreLairZ;

		double d = Math.sqrt(dx * dx + dz * dz);
		double radius = 52;
		if (d >= radius) return 0;

		// A half-cosine reaches zero with slope zero at the edge - the joint with the level ground is flat, not a kerb
		// a leg finds.
		double swell = (1 + Math.cos(Math.PI * d / radius)) * 0.5;

		return swell * config.capitalLairMound * roadCalm(x, z);
	}

	private boolean column(class_5281 world, int x, int z, int radius, int feather) {

		double d = Math.sqrt((double) x * x + (double) z * z);
		if (d > radius + feather) return false;

		// Full weight inside the radius, falling linearly to 0 at radius + feather.
		double keep = d <= radius ? 1 : (radius + feather - d) / feather;
		if (keep <= 0) return false;

		// Blend from the current ground towards the target by how far inside the circle the column is.
		int target = Road.surfaceY() + relief(x, z);
		int ground = world.method_8624(class_2902.class_2903.field_13194, x, z) - 1;

		// Example: ground 70, target 64, keep 0.5 gives 67.
		int want = (int) Math.round(ground + (target - ground) * keep);
		// Columns that would sink to within 4 blocks of the world's bottom are left as they are.
		if (want < world.method_31607() + 4) return false;

		var pos = new class_2338.class_2339();

		// Clear from above the highest block, ground and target down to the new surface.
		int ceiling = Math.max(world.method_8624(class_2902.class_2903.field_13197, x, z), Math.max(ground, want)) + 2;

		// Everything standing above must fall.
		for (int y = ceiling; y > want; y--) {
			pos.method_10103(x, y, z);
			if (world.method_8320(pos).method_26215()) continue;

			world.method_8652(pos, class_2246.field_10124.method_9564(), 2);
		}

		// Air, fluid, tree blocks and replaceable plants under the surface are filled with soil, grass on top.
		for (int y = want; y > want - FILL_DEPTH; y--) {

			pos.method_10103(x, y, z);
			var state = world.method_8320(pos);
			boolean empty = state.method_26215() || !state.method_26227().method_15769()
					|| state.method_26164(class_3481.field_15503) || state.method_26164(class_3481.field_15475)
					|| state.method_45474();
			// Filling stops at the first solid block, so existing ground below is never
			// overwritten.
			if (!empty) break;

			var fill = y == want
					? class_2246.field_10219.method_9564()
					: class_2246.field_10566.method_9564();

			world.method_8652(pos, fill, 2);
		}

		// A solid surface block that is not grass becomes grass.
		pos.method_10103(x, want, z);
		var skin = world.method_8320(pos);
		// Only full solid surface blocks become grass; air and grass are left alone.
		if (!skin.method_26215() && !skin.method_27852(class_2246.field_10219) && skin.method_26212(world, pos)) {
			world.method_8652(pos, class_2246.field_10219.method_9564(), 2);
		}

		return true;
	}
}
