package ru.pelrabex.galaxy.world;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayDeque;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_18;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_7225;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.enigma.Enigma;
import ru.pelrabex.galaxy.zone.Road;

/**
 * Clears trees and floating blocks out of the open ground of capital chunks. Each chunk is cleaned once, ever, and the
 * record of cleaned chunks is saved with the world.
 *
 * Roads and the landmarks around the capital are spared.
 */
public final class CapitalCleanup {

	private CapitalCleanup() {}

	/**
	 * How far above the target ground each column is scanned for trees and floating blocks.
	 */
	private static final int LOOK_UP = 48;
	/**
	 * At most this many queued chunks are cleaned per server tick, spreading the work over ticks.
	 */
	private static final int PER_TICK = 2;

	/**
	 * Packed chunk positions waiting for cleanup; a chunk loaded twice before it is cleaned is
	 * queued twice, and the saved state turns the second visit away.
	 */
	private static final ArrayDeque<Long> QUEUE = new ArrayDeque<>();

	public static void register() {

		ServerChunkEvents.CHUNK_LOAD.register((world, chunk) -> {
			// Only the overworld, and only while flattening is enabled.
			if (world.method_27983() != class_1937.field_25179 || !GalaxyConfig.get().capitalFlatEnabled) return;
			if (!near(chunk.method_12004(), GalaxyConfig.get().capitalFlatRadius)) return;

			QUEUE.add(chunk.method_12004().method_8324());
		});

		ServerTickEvents.END_SERVER_TICK.register(server -> {

			var world = server.method_30002();
			if (world == null) return;

			int budget = PER_TICK;

			while (budget-- > 0 && !QUEUE.isEmpty()) clean(world, QUEUE.poll());
		});
	}


	private static boolean near(class_1923 chunk, int radius) {

		// Distance from the origin to the chunk's nearest edge on each axis. Example: a chunk
		// spanning x 32..47 gives 47 - 15 = 32, its near edge.
		int dx = Math.max(Math.abs(chunk.method_8326()), Math.abs(chunk.method_8327())) - 15;
		int dz = Math.max(Math.abs(chunk.method_8328()), Math.abs(chunk.method_8329())) - 15;

		return Math.sqrt((double) dx * dx + (double) dz * dz) <= radius;
	}

	private static void clean(class_3218 world, long packed) {

		var chunkPos = new class_1923(packed);
		int radius = GalaxyConfig.get().capitalFlatRadius;

		// Only chunks that are already loaded; nothing is loaded for this.
		var chunk = world.method_14178().method_21730(chunkPos.field_9181, chunkPos.field_9180);
		// An unloaded chunk is dropped from the queue without being marked, so it is queued again
		// when it next loads.
		if (chunk == null) return;

		// Each chunk is cleaned only once.
		var state = State.of(world);
		// The chunk is marked before any block changes, so it is never revisited, even if this
		// pass is cut short.
		if (!state.take(packed)) return;

		var pos = new class_2338.class_2339();

		for (int cx = 0; cx < 16; cx++) {
			for (int cz = 0; cz < 16; cz++) {

				int x = chunkPos.method_8326() + cx;
				int z = chunkPos.method_8328() + cz;

				// Clearing stays within the flattening's radius, not the feathered edge around it.
				if (Math.sqrt((double) x * x + (double) z * z) > radius) continue;

				if (spared(x, z)) continue;

				// The same surface the flattening feature aimed for, so the two agree on where the
				// ground is.
				int ground = CapitalFlattenFeature.targetY(x, z);

				// Loose top blocks are turned to grass.
				pos.method_10103(x, ground, z);
				var top = world.method_8320(pos);
				if (top.method_27852(class_2246.field_10102) || top.method_27852(class_2246.field_10534)
						|| top.method_27852(class_2246.field_10255) || top.method_27852(class_2246.field_10460)
						|| top.method_27852(class_2246.field_10253)) {
					world.method_8652(pos, class_2246.field_10219.method_9564(), 2);
				}

				// Above the ground, tree blocks and anything hanging over air are removed.
				for (int y = ground + 2; y <= ground + LOOK_UP; y++) {

					pos.method_10103(x, y, z);
					var block = world.method_8320(pos);
					if (block.method_26215()) continue;

					boolean wood = block.method_26164(class_3481.field_15503) || block.method_26164(class_3481.field_15475);
					// Checked after any removal lower in the column, so blocks above a cleared
					// trunk count as hanging too and are removed in the same pass.
					boolean hanging = world.method_8320(pos.method_10074()).method_26215();

					if (wood || hanging) world.method_8652(pos, class_2246.field_10124.method_9564(), 2);
				}
			}
		}
	}

	/**
	 * Roads and the areas around the capital's landmarks are left alone.
	 */
	private static boolean spared(int x, int z) {

		var config = GalaxyConfig.get();

		if (Road.onRoad(x, z)) return true;

		// The reaches here are a few blocks wider than the hill calming in the flattening feature.
		return within(x, z, 0, 0, 34)
				|| within(x, z, Enigma.YARD.method_10263(), Enigma.YARD.method_10260(), 16)
				|| within(x, z, 56, -56, 38)
				|| within(x, z, -56, 56, 42)
				|| within(x, z, config.ogreLairX, config.ogreLairZ, 56);
	}

	private static boolean within(int x, int z, int cx, int cz, int radius) {

		double dx = x - cx;
		double dz = z - cz;

		return dx * dx + dz * dz <= (double) radius * radius;
	}

	/**
	 * Remembers which chunks have already been cleaned.
	 */
	public static class State extends class_18 {

		private final LongSet done = new LongOpenHashSet();

		public static State of(class_3218 world) {
			// The cleaned set is stored with the world under this name, so a chunk stays cleaned
			// across restarts.
			return world.method_17983().method_17924(new class_18.class_8645<>(State::new, State::read, null), "galaxy_capital_clean");
		}

		/**
		 * @return whether this is the first visit
		 */
		private boolean take(long chunk) {

			if (!done.add(chunk)) return false;

			// Marks the state dirty so the new entry is written on the next save.
			method_80();
			return true;
		}

		private static State read(class_2487 nbt, class_7225.class_7874 lookup) {

			State state = new State();
			for (long chunk : nbt.method_10565("done")) state.done.add(chunk);
			return state;
		}

		public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {

			nbt.method_10564("done", done.toLongArray());
			return nbt;
		}
	}
}
