/*
 * Drives a newcomer's fixed chain of quest steps. Once per second a server tick hook reads each
 * online player's saved step index and asks that step's done function for the current count. It
 * then either pays the reward and advances, or refreshes the player's boss bar. Joining migrates
 * old saves, greets brand-new players, shows the bar and may offer land; disconnecting drops the
 * bar. The array order of STEPS is the progression, and the static BARS map keyed by player UUID
 * is shared by show, update, finish and the disconnect handler.
 */
package ru.pelrabex.galaxy.quest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.block.market.MarketBuilder;
import ru.pelrabex.galaxy.clan.ClanManager;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.social.Referrals;
import ru.pelrabex.galaxy.world.RaceQuarter;
import ru.pelrabex.galaxy.world.UnionQuarter;
import ru.pelrabex.galaxy.zone.Road;
import ru.pelrabex.galaxy.zone.SpawnZone;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneActions;
import ru.pelrabex.galaxy.zone.ZoneManager;
import ru.pelrabex.galaxy.zone.ZonePermission;
import ru.pelrabex.galaxy.zone.ZoneProtection;
import ru.pelrabex.galaxy.zone.ZoneType;

/**
 * Путь новичка: шаги с наградами, текущий шаг и подсказка показаны в боссбаре.
 */
public final class FirstSteps {
	private FirstSteps() {
	}

	/** Отступ в блоках за буфером спавна и от дороги для подсказки к дому. */
	static final int HOME_RADIUS = 20;

	/** Версия порядка шагов; старые сохранения переводятся в неё в migrate(). */
	private static final int ORDER = 2;

	/** Сколько мест нужно увидеть на первом шаге. */
	private static final int PLACES = 3;

	/**
	 * Bundles player, saved state and server so each step's done and reward functions take a
	 * single argument; a fresh one is built for every evaluation.
	 */
	private record Counter(class_3222 player, GalaxyPlayerState state, MinecraftServer server) {
	}

	/** Вид подсказки в боссбаре для шага. */
	private enum Hint {
		NONE, DIG, BUILD, HOME, PERK
	}

	/**
	 * The id doubles as the translation key suffix "galaxy.first.<id>" and as the lookup key for
	 * digStep, homeStep and progress. The reward runs once, when done reaches goal.
	 */
	private record Step(String id, int goal, Function<Counter, Integer> done, Consumer<Counter> reward, Hint hint) {
		/**
		 * Steps built without a hint get NONE, so the bar shows no direction for them.
		 */
		Step(String id, int goal, Function<Counter, Integer> done, Consumer<Counter> reward) {
			this(id, goal, done, reward, Hint.NONE);
		}
	}

	/**
	 * state.firstSteps() indexes this array, so reordering or inserting steps shifts every saved
	 * player and needs a higher ORDER with a migrate rule. "dig500" reads the same BROKEN counter
	 * as "dig", so earlier digging counts toward it; "hour" compares 3600 against the SECONDS
	 * stat.
	 */
	private static final Step[] STEPS = {
			new Step("places", PLACES,
					FirstSteps::placesSeen,
					c -> give(c, new class_1799(class_1802.field_8713, 16), new class_1799(class_1802.field_8550))),
			new Step("dig", 10,
					c -> (int) c.state().stat(GalaxyPlayerState.Stat.BROKEN),
					c -> give(c, new class_1799(class_1802.field_8229, 16), new class_1799(class_1802.field_8810, 16)), Hint.DIG),
			new Step("build", 20,
					c -> (int) c.state().stat(GalaxyPlayerState.Stat.PLACED),
					c -> give(c, new class_1799(class_1802.field_8403)), Hint.BUILD),
			new Step("perk", 1,
					c -> c.state().perks().size(),
					c -> give(c, new class_1799(ru.pelrabex.galaxy.item.GalaxyItems.TELEPORT_BEACON, 2)), Hint.PERK),
			new Step("home", 1,
					FirstSteps::hasHome,
					c -> give(c, new class_1799(class_1802.field_8620, 8), new class_1799(class_1802.field_8106, 2)), Hint.HOME),
			new Step("kills", 10,
					c -> (int) c.state().stat(GalaxyPlayerState.Stat.KILLS),
					c -> give(c, new class_1799(class_1802.field_8102), new class_1799(class_1802.field_8107, 32))),
			new Step("level8", 8,
					c -> c.state().maxLevel(),
					c -> give(c, new class_1799(class_1802.field_8477, 2))),
			new Step("dig500", 500,
					c -> (int) c.state().stat(GalaxyPlayerState.Stat.BROKEN),
					c -> give(c, new class_1799(class_1802.field_8620, 16)), Hint.DIG),
			new Step("hour", 60 * 60,
					c -> (int) c.state().stat(GalaxyPlayerState.Stat.SECONDS),
					c -> give(c, new class_1799(class_1802.field_8463))),
			new Step("level10", 10,
					c -> c.state().maxLevel(),
					FirstSteps::gold),
	};

	/** Число шагов. */
	public static final int STEPS_COUNT = STEPS.length;

	/** Id шага или null, если номер вне списка. */
	public static String stepId(int at) {
		// Any index outside 0..length-1, including a finished player's index equal to the length,
		// yields null.
		return at >= 0 && at < STEPS.length ? STEPS[at].id() : null;
	}

	/** Индекс шага «dig» или -1, если такого нет. */
	public static int digStep() {
		// Linear search by id, so the result follows array order and stays correct if steps move.
		for (int i = 0; i < STEPS.length; i++) {
			if (STEPS[i].id().equals("dig")) {
				return i;
			}
		}
		return -1;
	}

	/** Цель шага, 0 за пределами списка. */
	public static int goal(int at) {
		return at >= 0 && at < STEPS.length ? STEPS[at].goal() : 0;
	}

	/**
	 * Прогресс шага по сохранённому состоянию игрока; -1 для неизвестного шага.
	 */
	public static long progress(int at, ru.pelrabex.galaxy.data.GalaxyPlayerState state) {
		// Mirrors the done functions using only saved state, with no server or position. "places"
		// counts bits already stored, not ones a tick has yet to mark. "home" has no case because
		// its check needs zones and clans, so it falls to default and returns -1.
		String id = stepId(at);
		if (id == null) {
			return -1;
		}
		return switch (id) {
			case "places" -> Integer.bitCount(state.places());
			case "dig", "dig500" -> state.stat(ru.pelrabex.galaxy.data.GalaxyPlayerState.Stat.BROKEN);
			case "build" -> state.stat(ru.pelrabex.galaxy.data.GalaxyPlayerState.Stat.PLACED);
			case "perk" -> state.perks().size();
			case "kills" -> state.stat(ru.pelrabex.galaxy.data.GalaxyPlayerState.Stat.KILLS);
			case "level8", "level10" -> state.maxLevel();
			case "hour" -> state.stat(ru.pelrabex.galaxy.data.GalaxyPlayerState.Stat.SECONDS);
			default -> -1;
		};
	}

	/** Индекс шага «home» или -1, если такого нет. */
	public static int homeStep() {
		for (int i = 0; i < STEPS.length; i++) {
			if (STEPS[i].id().equals("home")) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * One radius serves all three places checked in placesSeen.
	 */
	private static final int MARKET_RADIUS = 40;
	private static final int EVERY_TICKS = 20;

	/**
	 * Переводит прогресс, сохранённый при старом порядке шагов, в текущий:
	 * шаги 1..4 сдвигаются на один, и выдаётся награда первого шага.
	 */
	private static void migrate(class_3222 player, GalaxyPlayerState state) {
		// Called on every join and every tick pass; once the order is stamped this returns at
		// once.
		if (state.firstStepsOrder() >= ORDER) {
			return;
		}
		int old = state.firstSteps();
		// Old index 0 and anything above 4 stay as they are. Old 2 becomes 3, and the step-0
		// reward is mailed, since that step is counted as done without ever being evaluated.
		if (old >= 1 && old <= 4) {
			state.setFirstSteps(old + 1);
			give(new Counter(player, state, player.method_5682()), new class_1799(class_1802.field_8713, 16), new class_1799(class_1802.field_8550));
		}
		// Stamped even when nothing shifted, so the migration runs at most once per save.
		state.setFirstStepsOrder(ORDER);
	}

	/** Боссбар шага для каждого игрока. */
	private static final Map<UUID, class_3213> BARS = new HashMap<>();

	/**
	 * One counter for all players; tick does its work only when it reaches EVERY_TICKS, then
	 * resets.
	 */
	private static int ticks;

	public static void register() {
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			class_3222 player = handler.method_32311();
			if (player == null) {
				return;
			}
			GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
			migrate(player, state);
			// Players past the last step get no bar, greeting or land offer.
			if (state.firstSteps() >= STEPS.length) {
				return;
			}
			// Greets only at step 0 with no blocks broken, so someone still on step 0 who has dug
			// is not greeted again.
			if (state.firstSteps() == 0 && state.stat(GalaxyPlayerState.Stat.BROKEN) == 0L) {
				// Первый вход: окно приветствия и сообщения в чат.
				GalaxyNetworking.openWelcome(player);
				player.method_7353(class_2561.method_43471("galaxy.first.hello").method_27692(class_124.field_1065), false);
				player.method_7353(class_2561.method_43471("galaxy.first.hello2"), false);
				player.method_7353(class_2561.method_43471("galaxy.first.hello3"), false);
			}
			// show must run before update can find a bar; offerLand uses the current index, so the
			// offer repeats on each join while the player sits at that step.
			show(player, state);
			offerLand(player, state.firstSteps());
			Referrals.checkLevel(player);
		});
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			// Dropping the map entry makes the next join build a new bar through computeIfAbsent.
			class_3213 bar = BARS.remove(handler.method_32311().method_5667());
			if (bar != null) {
				bar.method_14094();
			}
		});
		ServerTickEvents.END_SERVER_TICK.register(FirstSteps::tick);
	}

	private static void tick(MinecraftServer server) {
		// Work happens on every 20th server tick, about once a second at the standard 20 ticks per
		// second.
		if (++ticks < EVERY_TICKS) {
			return;
		}
		ticks = 0;

		for (class_3222 player : server.method_3760().method_14571()) {
			GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
			// Also migrates players who were already online, not only joiners.
			migrate(player, state);
			int at = state.firstSteps();
			if (at >= STEPS.length) {
				continue;
			}
			Step step = STEPS[at];
			// Evaluating done can have side effects: for "places" it stores newly seen bits and
			// syncs.
			int have = step.done().apply(new Counter(player, state, server));
			// At most one step finishes per pass. If the next goal is already met (for example
			// dig500 reached while on dig), it finishes on the following pass.
			if (have >= step.goal()) {
				finish(player, state, step, at);
			} else {
				update(player, step, have);
			}
		}
	}

	private static void finish(class_3222 player, GalaxyPlayerState state, Step step, int at) {
		// The reward runs before the index advances; the later sendSync then carries both the new
		// index and anything the reward changed, such as gold.
		step.reward().accept(new Counter(player, state, player.method_5682()));
		player.method_7353(
				class_2561.method_43469("galaxy.first.done", class_2561.method_43471("galaxy.first." + step.id()))
						.method_27692(class_124.field_1060), false);
		state.setFirstSteps(at + 1);
		GalaxyNetworking.sendSync(player);
		// After the last step the bar is removed for good; otherwise the next step's bar is shown
		// and land may be offered.
		if (at + 1 >= STEPS.length) {
			player.method_7353(class_2561.method_43471("galaxy.first.finished").method_27692(class_124.field_1065), false);
			class_3213 bar = BARS.remove(player.method_5667());
			if (bar != null) {
				bar.method_14094();
			}
		} else {
			show(player, state);
			offerLand(player, at + 1);
		}
	}

	/**
	 * Предлагает новый участок перед шагами «dig» (только на спавне) и «home».
	 */
	private static void offerLand(class_3222 player, int next) {
		// The dig offer is made only while the player stands inside the spawn zone; the home offer
		// is unconditional.
		if (next == digStep()) {
			int sx = player.method_24515().method_10263();
			int sz = player.method_24515().method_10260();
			if (SpawnZone.inside(player.method_37908(), sx, sz)) {
				NewLand.offer(player, "galaxy.newland.offer_dig");
			}
		} else if (next == homeStep()) {
			NewLand.offer(player, "galaxy.newland.offer");
		}
	}

	private static void show(class_3222 player, GalaxyPlayerState state) {
		// Requires firstSteps() below STEPS.length; both callers check this first. computeIfAbsent
		// reuses an existing bar on repeated calls.
		Step step = STEPS[state.firstSteps()];
		class_3213 bar = BARS.computeIfAbsent(player.method_5667(), uuid -> new class_3213(
				class_2561.method_43473(), class_1259.class_1260.field_5785, class_1259.class_1261.field_5795));
		bar.method_14088(player);
		update(player, step, step.done().apply(new Counter(player, ((GalaxyPlayerDataHolder) player).galaxy$getState(), player.method_5682())));
	}

	private static void update(class_3222 player, Step step, int have) {
		class_3213 bar = BARS.get(player.method_5667());
		if (bar == null) {
			return;
		}
		class_2561 name = class_2561.method_43471("galaxy.first." + step.id());
		// Пока перк не взят, бар показывает уровень до первого слота перка.
		if (step.hint() == Hint.PERK && have < step.goal()) {
			int goal = ru.pelrabex.galaxy.skill.Perk.SLOT_LEVELS[0];
			int level = ((GalaxyPlayerDataHolder) player).galaxy$getState().maxLevel();
			bar.method_5413(level < goal
					? class_2561.method_43469("galaxy.first.bar_level", name, level, goal)
					: class_2561.method_43469("galaxy.first.perk_ready", goal));
			bar.method_5408(Math.min(1f, (float) level / goal));
			return;
		}

		// Clamped so text and fill never pass the goal, e.g. dig with 4 of 10 gives 0.4. One-shot
		// goals of 1 show only the name plus an optional hint.
		int shown = Math.min(have, step.goal());
		class_2561 where = where(player, step.hint());
		if (step.goal() > 1) {
			bar.method_5413(where == null
					? class_2561.method_43469("galaxy.first.bar_count", name, shown, step.goal())
					: class_2561.method_43469("galaxy.first.bar_count_hint", name, shown, step.goal(), where));
		} else {
			bar.method_5413(where == null
					? class_2561.method_43469("galaxy.first.bar", name)
					: class_2561.method_43469("galaxy.first.bar_hint", name, where));
		}
		bar.method_5408(Math.min(1f, (float) shown / step.goal()));
	}

	/**
	 * Подсказка, куда идти для шагов DIG, BUILD и HOME в верхнем мире;
	 * null, если подсказки нет.
	 */
	private static class_2561 where(class_3222 player, Hint hint) {
		// Only DIG, BUILD and HOME get directions; other hints yield null.
		if (hint != Hint.DIG && hint != Hint.BUILD && hint != Hint.HOME) {
			return null;
		}
		class_1937 world = player.method_37908();
		// Directions are computed only in the overworld, since they measure distance from the
		// origin.
		if (world.method_27983() != class_1937.field_25179) {
			return null;
		}
		int px = player.method_24515().method_10263();
		int pz = player.method_24515().method_10260();

		// Checks run in order and the first unmet one is shown: leave the spawn buffer, then move
		// off the road, then reach the BUILD level a home zone needs.
		if (hint == Hint.HOME) {
			// Сначала выйти за буфер спавна.
			class_2561 wall = wayOut(px, pz, SpawnZone.bufferHalfSide() + 1 + HOME_RADIUS);
			if (wall != null) {
				return class_2561.method_43469("galaxy.first.where.home", wall);
			}
			// Затем отойти от дороги.
			class_2561 off = offRoad(world, px, pz);
			if (off != null) {
				return off;
			}
			// Наконец, нужный уровень строительства для дома.
			int need = ZoneActions.minBuildLevel(ZoneType.HOME);
			GalaxyPlayerState st = ((GalaxyPlayerDataHolder) player).galaxy$getState();
			return st.level(ru.pelrabex.galaxy.skill.SkillType.BUILD) < need
					? class_2561.method_43469("galaxy.first.where.home_level", need)
					: null;
		}

		// Dig and build hints appear only inside spawn, for players without bypass who lack the
		// needed permission there.
		if (!SpawnZone.inside(world, px, pz) || ZoneProtection.hasBypass(player)) {
			return null;
		}
		var spawn = SpawnZone.find(player.method_5682());
		if (spawn == null) {
			return null;
		}
		boolean canHere = spawn.can(player.method_5667(), hint == Hint.DIG ? ZonePermission.BREAK : ZonePermission.PLACE);
		if (canHere) {
			return null; // здесь и так можно
		}
		// Points to just past the spawn's edge, where the spawn restriction no longer applies.
		class_2561 wall = wayOut(px, pz, SpawnZone.halfSide() + 1);
		if (wall == null) {
			return null;
		}
		return class_2561.method_43469(hint == Hint.DIG ? "galaxy.first.where.dig" : "galaxy.first.where.build", wall);
	}

	/**
	 * Подсказка отойти от дороги, если участок вокруг игрока её задевает; иначе null.
	 */
	private static class_2561 offRoad(class_1937 world, int px, int pz) {
		// A 41-wide square of full world height centred on the player; if it touches a road in
		// this dimension, the player is told to move.
		int S = 40 + 1;
		var box = ru.pelrabex.galaxy.zone.ZoneBox.of(px - S / 2, world.method_31607(),
				pz - S / 2, S, world.method_31605(), S);
		if (!Road.touches(world.method_27983().method_29177().toString(), box)) {
			return null;
		}
		// The nearest axis is checked first. With a road half width of 3, cell is 24, so at z = 10
		// the hint says 14 blocks south; x is checked next, otherwise a generic hint is shown.
		int cell = Road.halfWidth() + HOME_RADIUS + 1;
		if (Math.abs(pz) < cell) {
			return class_2561.method_43469("galaxy.first.where.home_road",
					class_2561.method_43469(pz >= 0 ? "galaxy.first.way.south" : "galaxy.first.way.north", cell - Math.abs(pz)));
		}
		if (Math.abs(px) < cell) {
			return class_2561.method_43469("galaxy.first.where.home_road",
					class_2561.method_43469(px >= 0 ? "galaxy.first.way.east" : "galaxy.first.way.west", cell - Math.abs(px)));
		}
		return class_2561.method_43471("galaxy.first.where.home_road_any");
	}

	/**
	 * Направление и число блоков до выхода из квадрата с полустороной {@code reach}
	 * вокруг начала координат; null, если игрок уже снаружи.
	 */
	public static class_2561 wayOut(int px, int pz, int reach) {
		// Uses the larger of |x| and |z| as the distance from the origin. Ties go east or west. At
		// (-30, 10) with reach 51: needed 30, so the result is west, 21 blocks; needed of at least
		// reach returns null.
		int ax = Math.abs(px);
		int az = Math.abs(pz);
		int needed = Math.max(ax, az);
		if (needed >= reach) {
			return null;
		}
		String way;
		if (ax >= az) {
			way = px >= 0 ? "east" : "west";
		} else {
			way = pz >= 0 ? "south" : "north";
		}
		return class_2561.method_43469("galaxy.first.way." + way, reach - needed);
	}

	private static void give(Counter c, class_1799... stacks) {
		// Rewards are mailed rather than put into the inventory.
		ru.pelrabex.galaxy.mail.RewardMail.send(c.player(), "galaxy.mail.reward.first", stacks);
	}

	/** Награда последнего шага: 5 золота. */
	private static void gold(Counter c) {
		// Gold goes straight to saved state and is recorded in the ledger; finish's sendSync
		// afterwards pushes the new balance.
		c.state().setGold(c.state().gold() + 5);
		ru.pelrabex.galaxy.site.GoldLedger.note(c.player(), 5, "первые шаги");
		c.player().method_7353(class_2561.method_43469("galaxy.first.gold", 5).method_27692(class_124.field_1065), false);
	}

	/**
	 * Returns 1 if the player owns a HOME zone, is a member of any non-spawn zone, or belongs to a
	 * clan; otherwise 0.
	 */
	private static int hasHome(Counter c) {
		UUID me = c.player().method_5667();
		for (Zone zone : ZoneManager.get(c.server()).ownedBy(me)) {
			if (zone.type() == ZoneType.HOME) {
				return 1;
			}
		}
		for (Zone zone : ZoneManager.get(c.server()).zones()) {
			if (zone.type() != ZoneType.SPAWN && zone.isMember(me)) {
				return 1;
			}
		}
		return ClanManager.get(c.server()).clanOf(me) != null ? 1 : 0;
	}

	/**
	 * Отмечает рынок и кварталы, рядом с которыми побывал игрок, и возвращает их число.
	 */
	private static int placesSeen(Counter c) {
		// Bits are sticky: 1 market, 2 union quarter, 4 race quarter, each set when the player is
		// within MARKET_RADIUS of its centre.
		int bits = c.state().places();
		class_2338 at = c.player().method_24515();
		if (at.method_19771(MarketBuilder.centre(c.server()), MARKET_RADIUS)) {
			bits |= 1;
		}
		if (at.method_19771(UnionQuarter.centre(c.server()), MARKET_RADIUS)) {
			bits |= 2;
		}
		if (at.method_19771(RaceQuarter.centre(c.server()), MARKET_RADIUS)) {
			bits |= 4;
		}
		// Saves and syncs only when a new bit appears, not every second.
		if (bits != c.state().places()) {
			c.state().setPlaces(bits);
			GalaxyNetworking.sendSync(c.player());
		}
		// For example, bits 0b101 count as 2 of the 3 places.
		return Integer.bitCount(bits);
	}
}
