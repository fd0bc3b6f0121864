package ru.pelrabex.galaxy.world;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3486;
import net.minecraft.class_7923;

/**
 * Brings dead coral back to life when it touches water.
 *
 * The living block is found by dropping the "dead_" prefix from the dead block's id.
 */
public final class CoralRevival {

	private CoralRevival() {}

	private static Map<class_2248, class_2248> live;

	/**
	 * Whether this is one of vanilla's dead coral blocks.
	 */
	public static boolean isDead(class_2248 block) {

		var id = class_7923.field_41175.method_10221(block);

		// Only the minecraft namespace counts, so dead coral from other namespaces is never
		// revived here.
		return "minecraft".equals(id.method_12836()) && id.method_12832().startsWith("dead_") && id.method_12832().contains("coral");
	}

	/**
	 * Revives dead coral that is waterlogged or next to water.
	 */
	public static void tick(class_2680 state, class_3218 world, class_2338 pos) {

		var revived = live().get(state.method_26204());
		if (revived == null) return;

		// Water next to it counts too.
		if (!inWater(state, world, pos)) return;

		// The living block takes over the dead block's matching properties, waterlogging included,
		// and neighbours are notified.
		world.method_8652(pos, revived.method_34725(state), 3);
	}

	private static boolean inWater(class_2680 state, class_3218 world, class_2338 pos) {

		// The property is checked for presence first, as not every dead coral block has it.
		if (state.method_28498(class_2741.field_12508) && state.method_11654(class_2741.field_12508)) return true;

		for (var side : class_2350.values()) {
			if (world.method_8316(pos.method_10093(side)).method_15767(class_3486.field_15517)) return true;
		}

		return false;
	}

	/**
	 * Built once on first use, after the block registry is filled; later calls return the same
	 * map.
	 */
	private static Map<class_2248, class_2248> live() {
		Map<class_2248, class_2248> map = live;
		if (map != null) return map;

		// Keyed by identity, since each block is a single registered instance.
		map = new IdentityHashMap<>();

		for (var block : class_7923.field_41175) {
			if (!isDead(block)) continue;

			var id = class_7923.field_41175.method_10221(block);
			var alive = class_7923.field_41175.method_10223(class_2960.method_60655(id.method_12836(), id.method_12832().substring("dead_".length())));

			// Skip ids with no living counterpart.
			if (alive != class_2246.field_10124) map.put(block, alive);
		}

		live = map;
		return map;
	}
}
