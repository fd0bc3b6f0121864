package ru.pelrabex.galaxy.world;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.net.GalaxyNetworking;

/**
 * Снимок куба ПЕРЕД постройкой: блоки, данные блок-сущностей и место маркера.
 * Одной командой его можно откатить и вернуть обратно.
 */
public final class BuildHistory {
	/** Сколько снимков храним для отката. */
	private static final int DEPTH = 3;

	/** Место объекта постройки, которое откат возвращает вместе с блоками. */
	public interface Marker {
		class_2338 get(MinecraftServer server);
		void set(MinecraftServer server, class_2338 pos);
	}

	/**
	 * States are stored in the order the iteration visits positions between min and max. Restoring
	 * relies on walking the same box in the same order.
	 */
	private record Snapshot(String world, String what, class_2338 min, class_2338 max,
			List<class_2680> states, Map<class_2338, class_2487> entities,
			Marker marker, class_2338 placed) {
	}

	/**
	 * Both stacks live only in memory and are shared across all worlds, so history is lost on
	 * restart.
	 */
	private static final Deque<Snapshot> UNDO = new ArrayDeque<>();
	/** Откаченные снимки, которые можно вернуть. */
	private static final Deque<Snapshot> REDO = new ArrayDeque<>();

	private BuildHistory() {}

	public static void capture(class_3218 world, class_2338 centre, int radius, int down, int up, String what) {
		capture(world, centre, radius, down, up, what, null);
	}

	/** То же, но запоминает и место маркера. */
	public static void capture(class_3218 world, class_2338 centre, int radius, int down, int up, String what, Marker marker) {
		class_2338 min = centre.method_10069(-radius, -down, -radius);
		class_2338 max = centre.method_10069(radius, up, radius);
		// For example, radius 10, down 2 and up 20 give 21 × 23 × 21 = 10,143 blocks.
		int volume = (max.method_10263() - min.method_10263() + 1)
				* (max.method_10264() - min.method_10264() + 1)
				* (max.method_10260() - min.method_10260() + 1);

		List<class_2680> states = new ArrayList<>(volume);
		Map<class_2338, class_2487> entities = new HashMap<>();
		for (class_2338 pos : class_2338.method_10097(min, max)) {
			states.add(world.method_8320(pos));
			// Данные блок-сущностей сохраняем вместе с блоками.
			class_2586 be = world.method_8321(pos);
			// An immutable copy of the key is stored because iterated positions may be reused.
			if (be != null) entities.put(pos.method_10062(), be.method_38242(world.method_30349()));
		}
		class_2338 placed = marker == null ? null : marker.get(world.method_8503());

		UNDO.addLast(new Snapshot(world.method_27983().method_29177().toString(), what, min, max, states, entities, marker, placed));
		while (UNDO.size() > DEPTH) UNDO.removeFirst();
		// После новой постройки повторять откаченное уже нельзя.
		REDO.clear();
		GalaxyMod.LOGGER.info("Слепок перед стройкой «{}»: {} блоков", what, volume);
	}

	/** Разослать игрокам обновлённые сведения о зонах. */
	public static void refreshMaps(MinecraftServer server) {
		for (class_3222 player : server.method_3760().method_14571()) {
			GalaxyNetworking.sendZoneInfo(player);
		}
	}

	/** Что откатится следующей командой. */
	public static String nextUndo() {
		return UNDO.isEmpty() ? null : UNDO.peekLast().what();
	}

	/** Что можно вернуть обратно: только откаченное. */
	public static String nextRedo() {
		return REDO.isEmpty() ? null : REDO.peekLast().what();
	}

	/** @return имя отменённого снимка или null, если отменять нечего */
	public static String undo(MinecraftServer server) {
		return swap(server, UNDO, REDO);
	}

	/** Возвращает то, что было откачено. */
	public static String redo(MinecraftServer server) {
		return swap(server, REDO, UNDO);
	}

	private static String swap(MinecraftServer server, Deque<Snapshot> from, Deque<Snapshot> to) {
		// Returns null when the stack is empty. When the world is missing it also returns null,
		// and the snapshot already taken off the stack is lost.
		if (from.isEmpty()) return null;
		Snapshot snapshot = from.removeLast();

		class_3218 world = null;
		for (class_3218 candidate : server.method_3738()) {
			if (candidate.method_27983().method_29177().toString().equals(snapshot.world())) {
				world = candidate;
				break;
			}
		}
		if (world == null) {
			GalaxyMod.LOGGER.warn("Откат: мира {} больше нет", snapshot.world());
			return null;
		}

		// Текущее состояние - в обратную сторону, вторым слепком.
		List<class_2680> now = new ArrayList<>(snapshot.states().size());
		Map<class_2338, class_2487> nowEntities = new HashMap<>();
		for (class_2338 pos : class_2338.method_10097(snapshot.min(), snapshot.max())) {
			now.add(world.method_8320(pos));
			class_2586 be = world.method_8321(pos);
			if (be != null) nowEntities.put(pos.method_10062(), be.method_38242(world.method_30349()));
		}
		class_2338 nowPlaced = snapshot.marker() == null ? null : snapshot.marker().get(server);
		to.addLast(new Snapshot(snapshot.world(), snapshot.what(), snapshot.min(), snapshot.max(),
				now, nowEntities, snapshot.marker(), nowPlaced));

		// Убираем голограммы вокруг куба до возвращения блоков.
		class_2338 centre = new class_2338(
				(snapshot.min().method_10263() + snapshot.max().method_10263()) / 2,
				(snapshot.min().method_10264() + snapshot.max().method_10264()) / 2,
				(snapshot.min().method_10260() + snapshot.max().method_10260()) / 2);
		// The reach uses only the x extent. For example, radius 10 gives 20/2 + 4 = 14.
		int reach = (snapshot.max().method_10263() - snapshot.min().method_10263()) / 2 + 4;
		Hologram.clear(world, centre, reach);

		// Флаги 0x32: оповестить клиентов, не перестраивать соседей, без дропа.
		int i = 0;
		for (class_2338 pos : class_2338.method_10097(snapshot.min(), snapshot.max())) {
			// This depends on the same iteration order used in the capture.
			world.method_8652(pos, snapshot.states().get(i++), 0x32);
		}
		// Block-entity data is applied after all blocks are placed, so the entity for each
		// restored state already exists. Positions without one are skipped.
		for (Map.Entry<class_2338, class_2487> entry : snapshot.entities().entrySet()) {
			class_2586 be = world.method_8321(entry.getKey());
			if (be != null) {
				be.method_58690(entry.getValue(), world.method_30349());
				be.method_5431();
			}
		}

		// Возвращаем маркер на прежнее место и обновляем карты у игроков.
		if (snapshot.marker() != null) {
			// The saved position may be null if the marker had none when it was captured.
			snapshot.marker().set(server, snapshot.placed());
			refreshMaps(server);
		}
		GalaxyMod.LOGGER.info("Откат стройки «{}»: {} блоков возвращено, место - {}",
				snapshot.what(), snapshot.states().size(), snapshot.placed());
		return snapshot.what();
	}
}
