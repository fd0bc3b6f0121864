/*
 * Runs a single meteor at a time on the Enigma planet from the server tick. tick schedules strikes
 * with interval; at warning time it picks a spot with pick and rolls a Kind. Five seconds before
 * impactAt, fall starts animating the head on every tick and ends in impact. All state sits in
 * static fields shared by tick, summon and fall: a non-null target marks a pending meteor and
 * blocks another, and fallTick separates waiting (-1) from falling. impact places crater blocks
 * itself through place, collecting each previous state for EnigmaCraters.
 */
package ru.pelrabex.galaxy.enigma;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.block.GalaxyBlocks;

/**
 * Метеориты Энигмы: пока на сервере есть игроки, через случайный интервал из конфига всех
 * предупреждают за пять минут, затем метеор падает рядом со случайным игроком на планете (или у
 * станции). Прежние блоки кратера запоминаются, их восстановлением управляет [EnigmaCraters].
 */
public final class EnigmaMeteors {
	/** длительность полёта в тиках. */
	private static final int FALL_TICKS = 100;
	/** радиус воронки. */
	private static final int CRATER = 3;
	/** вокруг стартовой станции метеоры не падают. */
	private static final int STATION_CLEAR = 40;
	/** за сколько до удара предупреждать. */
	private static final long WARN_MS = 5L * 60 * 1000;

	/** момент следующего падения; -1 — ещё не назначен. */
	private static long nextAt = -1;
	/** точка падения текущего метеора. */
	private static class_2338 target;
	/**
	 * Kind of the pending meteor, set together with target; impact reads it for the blocks around
	 * the core and for the messages.
	 */
	private static Kind kind = Kind.STONE;
	/**
	 * Wall-clock milliseconds of the strike. tick starts the fall 5000 ms earlier, so the 100-tick
	 * fall ends at about impactAt at 20 ticks per second.
	 */
	private static long impactAt;
	/** -1 — падение ещё не началось. */
	private static int fallTick = -1;

	private EnigmaMeteors() {
	}

	/**
	 * Called on every server tick. Scheduling uses wall-clock milliseconds, while the server tick
	 * counter only throttles work to every 20th tick.
	 */
	public static void tick(MinecraftServer server) {
		class_3218 planet = Enigma.world(server);
		if (planet == null) return;

		long now = System.currentTimeMillis();
		// реестр воронок тикает независимо от обстрела
		if (server.method_3780() % 20 == 0) EnigmaCraters.get(server).tick(planet);

		// nextAt is left as it is here, so when players come back a past-due nextAt makes the next
		// 20th tick issue a fresh warning.
		if (server.method_3760().method_14574() == 0) {
			// сервер пустует — текущий метеор отменяется, график не трогаем
			target = null;
			fallTick = -1;
			return;
		}

		// метеор уже назначен — за пять секунд до удара объявить и начать падение
		if (target != null) {
			// The 5000 ms lead matches FALL_TICKS; because fallTick < 0 is required, the
			// announcement and sound happen once per meteor.
			if (fallTick < 0 && now >= impactAt - 5000) {
				fallTick = 0;
				for (class_3222 p : planet.method_18456()) {
					p.method_7353(class_2561.method_43469("galaxy.enigma.meteor.incoming",
							target.method_10263(), target.method_10264(), target.method_10260())
							.method_27692(class_124.field_1065), false);
					p.method_17356(class_3417.field_14865, class_3419.field_15252, 0.6f, 0.5f);
				}
			}
			// Once started, fall advances one step per tick until it clears target.
			if (fallTick >= 0) fall(planet);
			return;
		}

		// первый заход — только назначить время
		if (nextAt < 0) {
			// The first schedule is a full interval from now, and no warning is sent yet.
			nextAt = now + interval(planet.method_8409());
			return;
		}
		// Warnings go out WARN_MS before nextAt. With nextAt 20 minutes ahead, nothing happens for
		// the first 15 minutes.
		if (now < nextAt - WARN_MS) return;

		// пора предупреждать: выбрать точку возле случайного игрока
		if (server.method_3780() % 20 != 0 || server.method_3760().method_14574() == 0) return;
		// Spectators are excluded. With nobody else on the planet, near is null and pick falls
		// back to a ring around the station.
		List<class_3222> here = planet.method_18766(p -> !p.method_7325());
		class_3222 near = here.isEmpty() ? null
				: here.get(planet.method_8409().method_43048(here.size()));
		class_2338 spot = pick(planet, near);
		// nextAt moves forward before the spot check, so a failed pick skips this round instead of
		// retrying. The new time counts from the coming impact, e.g. impact in 5 minutes plus a
		// 20-minute interval puts nextAt 25 minutes out.
		nextAt = now + WARN_MS + interval(planet.method_8409());
		if (spot == null) return;

		target = spot;
		kind = Kind.roll(planet.method_8409());
		// The strike is exactly WARN_MS after this warning, even when nextAt was already in the
		// past.
		impactAt = now + WARN_MS;
		fallTick = -1;
		// The warning with x and z goes to every player on the server; the later incoming message,
		// which includes y, reaches only players on the planet.
		for (class_3222 p : server.method_3760().method_14571()) {
			p.method_7353(class_2561.method_43469("galaxy.enigma.meteor.warning",
					kind.title(), spot.method_10263(), spot.method_10260())
					.method_27692(class_124.field_1065), false);
		}
	}

	/** базовые веса видов метеоров. */
	public static Map<String, Integer> defaultWeights() {
		return Kind.defaults();
	}

	/** админский вызов метеора рядом с игроком; удар через пять секунд. */
	public static boolean summon(class_3222 admin) {
		// Refuses when the admin is not on Enigma, when a meteor is already pending, or when no
		// spot is found. Each refusal sends a red message and returns false.
		if (!Enigma.isEnigma(admin.method_37908())) {
			admin.method_7353(class_2561.method_43471("galaxy.enigma.meteor.not_here")
					.method_27692(class_124.field_1061), false);
			return false;
		}
		if (target != null) {
			admin.method_7353(class_2561.method_43471("galaxy.enigma.meteor.busy")
					.method_27692(class_124.field_1061), false);
			return false;
		}
		// The admin's own position is the base, so the spot lies 30–90 blocks from them.
		class_2338 spot = pick(admin.method_51469(), admin);
		if (spot == null) {
			admin.method_7353(class_2561.method_43471("galaxy.enigma.meteor.no_spot")
					.method_27692(class_124.field_1061), false);
			return false;
		}
		target = spot;
		kind = Kind.roll(admin.method_59922());
		// Only five seconds ahead, so the next tick starts the fall at once with no warning;
		// nextAt is untouched, so the regular schedule runs on separately.
		impactAt = System.currentTimeMillis() + 5000;
		fallTick = -1;
		return true;
	}

	/** случайный интервал между падениями по конфигу; без верхней границы — ±25% от нижней. */
	private static long interval(class_5819 random) {
		// lo is at least one minute. Min 10 with max 20 gives a uniform 10–20 minutes; for min 10,
		// any max not above min gives 7.5–12.5 minutes.
		double lo = Math.max(1.0, GalaxyConfig.get().enigmaMeteorMinutes);
		double hi = GalaxyConfig.get().enigmaMeteorMaxMinutes;
		double minutes = hi > lo ? lo + random.method_43058() * (hi - lo)
				: lo * (0.75 + random.method_43058() * 0.5);
		return (long) (minutes * 60000);
	}

	/**
	 * точка падения в 30–90 блоках от игрока (или в 50–150 от станции), вне площадки станции,
	 * на твёрдой поверхности без жидкости и не на мостах.
	 */
	private static class_2338 pick(class_3218 world, class_3222 player) {
		// Samples up to 24 random points on a ring from base to base+span away and returns the
		// first that passes. Returns null when all fail, which both callers treat as no strike.
		class_5819 random = world.method_8409();
		double bx = player != null ? player.method_23317() : Enigma.STATION.method_10263();
		double bz = player != null ? player.method_23321() : Enigma.STATION.method_10260();
		double base = player != null ? 30 : 50;
		double span = player != null ? 60 : 100;
		for (int tries = 0; tries < 24; tries++) {
			double angle = random.method_43058() * Math.PI * 2;
			double dist = base + random.method_43058() * span;
			int x = (int) Math.floor(bx + Math.cos(angle) * dist);
			int z = (int) Math.floor(bz + Math.sin(angle) * dist);
			// Points are skipped when both the x and z offsets from the station are under 40
			// blocks.
			if (Math.abs(x - Enigma.STATION.method_10263()) < STATION_CLEAR
					&& Math.abs(z - Enigma.STATION.method_10260()) < STATION_CLEAR) continue;
			// The chunk is fetched first so that the heightmap lookup below sees generated
			// terrain.
			world.method_8497(x >> 4, z >> 4);
			int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
			// The heightmap gives the first free y above the surface, so y - 1 is the surface
			// block itself.
			class_2338 top = new class_2338(x, y - 1, z);
			class_2680 state = world.method_8320(top);
			// Rejects surfaces below y 46 (a top block below 45), tops holding fluid, air tops,
			// and spots where the block or the one above it is on a bridge.
			if (y < 46 || !world.method_8316(top).method_15769() || state.method_26215()
					|| EnigmaBuilds.onBridge(world, top)
					|| EnigmaBuilds.onBridge(world, top.method_10084())) continue;
			return top;
		}
		return null;
	}

	/**
	 * Moves the head from a point 36, 90, 24 blocks off the target toward the target's centre. The
	 * t*t easing covers only 1% of the path by tick 10 and 25% by tick 50.
	 */
	private static void fall(class_3218 world) {
		fallTick++;
		class_243 end = class_243.method_24953(target);
		class_243 start = end.method_1031(36, 90, 24);
		double t = Math.min(1, fallTick / (double) FALL_TICKS);
		class_243 head = start.method_35590(end, t * t); // ускорение к концу

		// частицы головы и хвоста
		world.method_14199(class_2398.field_11240, head.field_1352, head.field_1351, head.field_1350,
				12, 0.4, 0.4, 0.4, 0.02);
		world.method_14199(class_2398.field_11237, head.field_1352, head.field_1351, head.field_1350,
				6, 0.6, 0.6, 0.6, 0.01);
		world.method_14199(class_2398.field_11239, head.field_1352, head.field_1351, head.field_1350,
				2, 0.3, 0.3, 0.3, 0.0);
		// The sound plays once, at tick 50.
		if (fallTick == FALL_TICKS / 2) {
			world.method_43128(null, head.field_1352, head.field_1351, head.field_1350,
					class_3417.field_15231, class_3419.field_15252, 6, 0.4f);
		}
		// At tick 100 the head reaches the target. impact runs, and the shared state is reset so
		// tick returns to the schedule.
		if (fallTick < FALL_TICKS) return;

		impact(world, target);
		target = null;
		fallTick = -1;
	}

	/** ставит блок и запоминает прежний для восстановления кратера. */
	private static void place(class_3218 world, class_2338 pos, class_2680 state,
			Map<class_2338, class_2680> before) {
		// putIfAbsent keeps the first state seen when a position is placed twice, so the map holds
		// what stood there before the meteor; the key is made immutable for use in the map.
		before.putIfAbsent(pos.method_10062(), world.method_8320(pos));
		world.method_8501(pos, state);
	}

	/**
	 * Clears a squashed bowl around at and lines it with a shell, then builds a core with four
	 * blocks from kind.heart and niobium ore when kind.niobium is set. Every previous state goes
	 * to EnigmaCraters in one record call.
	 */
	private static void impact(class_3218 world, class_2338 at) {
		class_5819 random = world.method_8409();
		Map<class_2338, class_2680> before = new LinkedHashMap<>();
		// взрыв для эффекта, блоки кратера ставим сами
		world.method_8537(null, at.method_10263() + 0.5, at.method_10264() + 1, at.method_10260() + 0.5,
				3.0f, false, class_1937.class_7867.field_40888);
		world.method_14199(class_2398.field_11221, at.method_10263() + 0.5, at.method_10264() + 1,
				at.method_10260() + 0.5, 1, 0, 0, 0, 0);

		for (int dx = -CRATER; dx <= CRATER; dx++) {
			for (int dy = -CRATER; dy <= 1; dy++) {
				for (int dz = -CRATER; dz <= CRATER; dz++) {
					// dy² counts 1.6 times. dx=3, dy=0, dz=0 gives 3.0, inside the 3.3 limit,
					// while straight down dy=-3 gives about 3.79, outside, so the bowl reaches
					// only two blocks below at.
					double d = Math.sqrt(dx * dx + dy * dy * 1.6 + dz * dz);
					class_2338 pos = at.method_10069(dx, dy, dz);
					// Bridge cells, cells with fluid and, below, unbreakable cells stay untouched.
					if (d > CRATER + 0.3 || EnigmaBuilds.onBridge(world, pos)) continue;
					if (!world.method_8316(pos).method_15769()) continue;
					// неразрушимые блоки не трогаем
					class_2680 old = world.method_8320(pos);
					if (old.method_26214(world, pos) < 0) continue;

					// Cells beyond 2.2 at or below at's level form the shell: dx=3, dy=0, dz=0
					// (3.0) becomes shell, while dx=2, dy=0, dz=0 (2.0) is cleared to air.
					if (d > 2.2 && dy <= 0) {
						place(world, pos, random.method_43057() < 0.5f
								? class_2246.field_10092.method_9564()
								: class_2246.field_23869.method_9564(), before);
					} else {
						place(world, pos, class_2246.field_10124.method_9564(), before);
					}
				}
			}
		}

		// ядро метеора под центром воронки
		class_2338 core = at.method_10087(2);
		// The core cell (distance about 2.53) and its four side cells (about 2.72) were already
		// shell blocks, so these placements overwrite them while putIfAbsent keeps the original
		// states.
		place(world, core, class_2246.field_10092.method_9564(), before);
		// ring[i] receives heart[i]: +x, -x, +z, -z. Every Kind supplies exactly four heart
		// blocks.
		int[][] ring = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
		for (int i = 0; i < ring.length; i++) {
			place(world, core.method_10069(ring[i][0], 0, ring[i][1]),
					kind.heart[i].method_9564(), before);
		}
		if (kind.niobium) {
			place(world, core.method_10084(), GalaxyBlocks.NIOBIUM_ORE.method_9564(), before);
		}

		// record receives the map in insertion order.
		EnigmaCraters.get(world.method_8503()).record(before);

		// The landing message goes only to players in this world.
		for (class_3222 p : world.method_18456()) {
			p.method_7353(class_2561.method_43469("galaxy.enigma.meteor.landed", kind.title(),
					at.method_10263(), at.method_10264(), at.method_10260()).method_27692(class_124.field_1065), false);
		}
	}

	/** виды метеоров: вес выпадения и четыре блока вокруг ядра. */
	enum Kind {
		/**
		 * The default weights sum to 100 (43+30+13+10+4).
		 */
		STONE("stone", 43, false, class_2246.field_10418, class_2246.field_10212, class_2246.field_23869,
				class_2246.field_23869),
		IRON("iron", 30, false, class_2246.field_10212, class_2246.field_10212, class_2246.field_10212,
				class_2246.field_10418),
		GOLD("gold", 13, false, class_2246.field_10571, class_2246.field_10571, class_2246.field_10212,
				class_2246.field_10212),
		DIAMOND("diamond", 10, false, class_2246.field_10442, class_2246.field_10212, class_2246.field_10212,
				class_2246.field_10571),
		/** с ниобиевой рудой над ядром. */
		NIOBIUM("niobium", 4, true, class_2246.field_10212, class_2246.field_10212, class_2246.field_10571,
				class_2246.field_10092);

		final String id;
		final int weight;
		final boolean niobium;
		final class_2248[] heart;

		Kind(String id, int weight, boolean niobium, class_2248... heart) {
			this.id = id;
			this.weight = weight;
			this.niobium = niobium;
			this.heart = heart;
		}

		class_2561 title() {
			return class_2561.method_43471("galaxy.enigma.meteor.kind." + id);
		}

		/** вес из конфига, иначе базовый. */
		int weight() {
			Map<String, Integer> w = GalaxyConfig.get().enigmaMeteorWeights;
			Integer v = w == null ? null : w.get(id);
			return Math.max(0, v == null ? weight : v);
		}

		/**
		 * Weighted pick. With the defaults, nextInt(100) values 0–42 give STONE, 43–72 IRON, 73–85
		 * GOLD, 86–95 DIAMOND and 96–99 NIOBIUM. When all weights are zero the result is STONE;
		 * weight() rereads the config in each loop.
		 */
		static Kind roll(class_5819 random) {
			int sum = 0;
			for (Kind k : values()) sum += k.weight();
			if (sum <= 0) return STONE;
			int pick = random.method_43048(sum);
			for (Kind k : values()) {
				pick -= k.weight();
				if (pick < 0) return k;
			}
			return STONE;
		}

		/**
		 * Base weights only, ignoring config, in declaration order.
		 */
		static Map<String, Integer> defaults() {
			Map<String, Integer> out = new LinkedHashMap<>();
			for (Kind k : values()) out.put(k.id, k.weight);
			return out;
		}
	}
}
