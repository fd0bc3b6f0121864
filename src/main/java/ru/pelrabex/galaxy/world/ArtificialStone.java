/*
 * Keeps a per-world saved record of block positions, grouped by chunk, so a position can later be
 * told apart as marked or not. `mark` adds a position, and `takeNatural` removes one and reports
 * whether it was absent. Whenever a chunk is generated, the registered event listener drops that
 * chunk's whole group at once. Two pieces of state are shared by every path: the `chunks` map and
 * the `size` counter. `size` drives the log warning and sets the array length when saving, and
 * `fromNbt` rebuilds both from the flat `cells` array.
 */
package ru.pelrabex.galaxy.world;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.Arrays;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.class_18;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4284;
import net.minecraft.class_7225;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Отметки камня и глубинного сланца, поставленных в мир или рождённых лавой.
 * Хранятся по чанкам, чтобы при новой генерации чанка стереть их разом.
 */
public final class ArtificialStone extends class_18 {
	private static final String KEY = "galaxy_artificial_stone";
	/**
	 * Pairs the empty constructor with `fromNbt`, so `get` either loads the stored record under
	 * `KEY` or starts an empty one.
	 */
	private static final class_18.class_8645<ArtificialStone> TYPE =
			new class_18.class_8645<>(ArtificialStone::new, ArtificialStone::fromNbt, class_4284.field_45077);

	/** Шаг, через который пишем предупреждение в лог. */
	private static final int LOUD_EVERY = 500_000;

	/**
	 * Maps a packed chunk key to the packed block positions marked in it; `remove` deletes a group
	 * once it becomes empty.
	 */
	private final Long2ObjectOpenHashMap<LongOpenHashSet> chunks = new Long2ObjectOpenHashMap<>();
	private int size;
	/**
	 * Next total at which a warning is logged; it only grows, in steps of `LOUD_EVERY`.
	 */
	private int loudAt = LOUD_EVERY;

	/** Камень или глубинный сланец - только такие блоки отмечаем. */
	public static boolean tracked(class_2680 state) {
		class_2248 block = state.method_26204();
		return block == class_2246.field_10340 || block == class_2246.field_28888;
	}

	public static void register() {
		ServerChunkEvents.CHUNK_GENERATE.register((world, chunk) -> forgetChunk(world, chunk.method_12004()));
	}

	public static void mark(class_3218 world, class_2338 pos) {
		// Marks nothing unless this server check passes; unmarked blocks later count as natural in
		// `takeNatural`.
		if (!world.method_8503().method_18854()) return;
		get(world).add(pos.method_10063());
	}

	/**
	 * Снимает отметку с блока, если она была.
	 *
	 * @return true, если отметки не было - блок природный.
	 */
	public static boolean takeNatural(class_3218 world, class_2338 pos) {
		// `remove` returns true only when a mark existed, so the inversion yields true for an
		// unmarked position; either way the mark is gone afterwards.
		return !get(world).remove(pos.method_10063());
	}

	/** Чанк сгенерирован заново - прежние отметки на нём больше не нужны. */
	private static void forgetChunk(class_3218 world, class_1923 chunk) {
		ArtificialStone stone = get(world);
		// A whole group goes at once, so `size` drops by its count; nothing is written back when
		// the chunk had no marks.
		LongOpenHashSet cells = stone.chunks.remove(chunk.method_8324());
		if (cells != null) {
			stone.size -= cells.size();
			stone.method_80();
		}
	}

	private static ArtificialStone get(class_3218 world) {
		return world.method_17983().method_17924(TYPE, KEY);
	}

	private static long chunkOf(long pos) {
		// The shift by 4 floors toward negative infinity, so x = -1 gives chunk -1 and x = 17
		// gives chunk 1, matching chunk borders on both sides of zero.
		return class_1923.method_8331(class_2338.method_10061(pos) >> 4, class_2338.method_10083(pos) >> 4);
	}

	private void add(long pos) {
		// The set's `add` is false for a position already marked, so duplicates change neither
		// `size` nor the saved state.
		if (chunks.computeIfAbsent(chunkOf(pos), key -> new LongOpenHashSet()).add(pos)) {
			size++;
			method_80();
			// With the default step, warnings fire at 500000 marks, then at 1000000, and so on,
			// once per threshold.
			if (size >= loudAt) {
				GalaxyMod.LOGGER.warn("ArtificialStone: отметок камня уже {} - столько поставленного и рождённого лавой камня стоит в мире", size);
				loudAt += LOUD_EVERY;
			}
		}
	}

	/** Была ли отметка. */
	private boolean remove(long pos) {
		long chunk = chunkOf(pos);
		LongOpenHashSet cells = chunks.get(chunk);
		// An unmarked position returns false without touching `size` or the stored data.
		if (cells == null || !cells.remove(pos)) return false;

		size--;
		if (cells.isEmpty()) chunks.remove(chunk);
		method_80();
		return true;
	}

	private static ArtificialStone fromNbt(class_2487 nbt, class_7225.class_7874 lookup) {
		ArtificialStone stone = new ArtificialStone();
		for (long pos : nbt.method_10565("cells")) {
			stone.chunks.computeIfAbsent(chunkOf(pos), key -> new LongOpenHashSet()).add(pos);
		}
		for (LongOpenHashSet cells : stone.chunks.values()) stone.size += cells.size();
		// Rounds the threshold up past the loaded count: 1200000 marks give 1500000, and 0 marks
		// give 500000, so no warning repeats on load.
		stone.loudAt = (stone.size / LOUD_EVERY + 1) * LOUD_EVERY;
		return stone;
	}

	@Override
	public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {
		// The array is sized from `size`; the `i < all.length` check keeps writes inside it, and
		// `copyOf` trims it if fewer positions were copied.
		long[] all = new long[size];
		int i = 0;
		for (var entry : chunks.long2ObjectEntrySet()) {
			LongIterator cells = entry.getValue().iterator();
			while (cells.hasNext() && i < all.length) all[i++] = cells.nextLong();
		}
		nbt.method_10564("cells", i == all.length ? all : Arrays.copyOf(all, i));
		return nbt;
	}
}
