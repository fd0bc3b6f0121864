package ru.pelrabex.galaxy.enigma;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3111;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_5425;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.guard.MoveGuard;
import ru.pelrabex.galaxy.skill.SkillType;

/**
 * «Энигма» — планета в отдельном измерении {@code galaxy-mod:enigma}.
 * Переход идёт между шаттлом на планете (station) и поляной в обычном мире
 * (yard). Вход открывают два прокачанных навыка (постройка и разрушение)
 * либо права op. На планете у игрока свой профиль инвентаря.
 */
public final class Enigma {
	public static final class_2960 ID = class_2960.method_60655("galaxy-mod", "enigma");
	public static final class_5321<class_1937> WORLD = class_5321.method_29179(class_7924.field_41223, ID);

	/** Уровень в каждом из двух навыков для свободного входа. */
	public static final int LEVEL = 20;
	/** Обе грани: и «Разрушение ≥ LEVEL», и «Постройка ≥ LEVEL». */
	public static final boolean NEEDS_BOTH = true;

	/** Шаттл на планете; рядом с ним точка прибытия. */
	public static final class_2338 STATION = new class_2338(0, 100, 0);
	public static final class_243 ARRIVAL = new class_243(0.5, 101, 4.5);
	public static final float ARRIVAL_YAW = 180f;
	/** Поляна в обычном мире, куда возвращаются с планеты. */
	public static final class_2338 YARD = new class_2338(-17, 63, -55);
	/**
	 * Derived from YARD: (-17, 63, -55) gives the arrival point (-16.5, 64, -49.5), a block above
	 * and five blocks away in Z, centred on the block.
	 */
	public static final class_243 YARD_ARRIVAL = new class_243(YARD.method_10263() + 0.5, YARD.method_10264() + 1, YARD.method_10260() + 5.5);
	public static final float YARD_ARRIVAL_YAW = 180f;

	/** Кулдаун телепорта, тиков. */
	public static final int PORTAL_COOLDOWN_TICKS = 60;
	/** Кап живых варанов в боксе вокруг точки спавна. */
	public static final int VARANS_NEARBY = 3;
	/** Полуразмер бокса, в котором считаются вараны. */
	public static final double VARAN_ROOM = 60;
	/** Полуширина зоны вокруг шаттла по X и Z. */
	public static final int SAFE_RADIUS = 48;
	public static final float SPAWN_SHARE = 0.5f;
	public static final float MOB_DAMAGE_FACTOR = 0.5f;
	/** Кап живых орлов в боксе вокруг точки спавна. */
	public static final int EAGLES_NEARBY = 1;
	/** Полуразмер бокса, в котором считаются орлы. */
	public static final double EAGLE_ROOM = 64;

	/** Метка последнего вайпа планеты; 0 — вайпа не было. */
	private static long wipe;

	public static boolean nearStation(class_2338 pos) {
		// Only X and Z are checked, so the zone is a square column 97 blocks wide at any height.
		return Math.abs(pos.method_10263() - STATION.method_10263()) <= SAFE_RADIUS
				&& Math.abs(pos.method_10260() - STATION.method_10260()) <= SAFE_RADIUS;
	}

	/**
	 * Keyed by UUID rather than the player object, so a player who logs out before the tick is
	 * skipped when the lookup returns null. LinkedHashSet keeps request order and drops duplicate
	 * requests in the same tick.
	 */
	private static final Set<UUID> PENDING = new LinkedHashSet<>();

	private Enigma() {}

	private static void readWipe(MinecraftServer server) {
		Path file = server.method_27050(class_5218.field_24188).resolve("data").resolve("galaxy_enigma_wipe.txt");
		try {
			// A missing file means no wipe has happened. Surrounding whitespace is trimmed so a
			// trailing newline still parses.
			wipe = Files.exists(file) ? Long.parseLong(Files.readString(file).trim()) : 0L;
		} catch (IOException | NumberFormatException e) {
			GalaxyMod.LOGGER.warn("Метка вайпа Энигмы не прочитана: {}", e.toString());
			// A file that cannot be read or parsed is treated as no wipe, so players are not moved
			// on every login.
			wipe = 0L;
		}
		if (wipe > 0L) {
			GalaxyMod.LOGGER.info("Энигма пересоздана: метка вайпа {}", wipe);
		}
	}

	public static long wipe() {
		return wipe;
	}

	/** После нового вайпа игрок, оставшийся на планете, переносится к точке прибытия. */
	private static void afterWipe(class_3222 player) {
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
		// The seen marker only moves forward, so each wipe is applied to a player once; with wipe
		// 0 (no wipe recorded) nothing happens.
		if (wipe > 0L && state.enigmaWipeSeen() < wipe) {
			// The marker is updated before the check for the planet, so a player who is at home
			// during a wipe does not get moved there later.
			state.setEnigmaWipeSeen(wipe);
			class_3218 planet = world(player.method_5682());
			if (planet != null && isEnigma(player.method_37908())) {
				MoveGuard.excuse(player);
				player.method_48105(planet, ARRIVAL.field_1352, ARRIVAL.field_1351, ARRIVAL.field_1350,
						Set.of(), ARRIVAL_YAW, 0f);
				player.method_7353(class_2561.method_43471("galaxy.enigma.wiped").method_27692(class_124.field_1065), false);
			}
		}
	}

	public static boolean isEnigma(class_1937 world) {
		return world != null && WORLD.equals(world.method_27983());
	}

	public static class_3218 world(MinecraftServer server) {
		return server.method_3847(WORLD);
	}

	public static void register() {
		ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register(
				(player, origin, destination) -> ensureProfile(player));

		ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
			// The stash is copied both on death and on return from the End, otherwise the new
			// player object would lose the saved profiles.
			stash(newPlayer).copyFrom(stash(oldPlayer));
		});

		// Умерший на планете возрождается снова у шаттла, а не в обычном мире.
		ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
			// Applies only to death (alive false) on the planet and only when respawn placed the
			// player outside it; returns through the End and respawns already inside Enigma are
			// left alone.
			if (!alive && isEnigma(oldPlayer.method_37908())
					&& !isEnigma(newPlayer.method_37908())) {
				var planet = world(newPlayer.method_5682());
				if (planet != null) {
					MoveGuard.excuse(newPlayer);
					newPlayer.method_48105(planet, ARRIVAL.field_1352, ARRIVAL.field_1351, ARRIVAL.field_1350,
							Set.of(), ARRIVAL_YAW, 0f);
				}
			}
			// Runs after any move back to the planet, so the inventory profile matches the world
			// the player ends up in.
			ensureProfile(newPlayer);
		});

		ServerLifecycleEvents.SERVER_STARTED.register(Enigma::readWipe);

		// При входе: проверка вайпа, профиль инвентаря и текущие полёты груза.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			// The wipe check runs before ensureProfile, so a player moved to the arrival point
			// gets the planet profile.
			afterWipe(handler.method_32311());
			ensureProfile(handler.method_32311());
			EnigmaCargo.get(server).sendFlights(handler.method_32311());
		});

		// Переносы выполняются на серверном тике, вне обработки пакета движения.
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			if (!PENDING.isEmpty()) {
				// The queue is iterated over a copy, because travel can run code that calls
				// requestTravel again and adding to the set while iterating it would throw
				// ConcurrentModificationException.
				for (UUID id : PENDING.toArray(UUID[]::new)) {
					class_3222 player = server.method_3760().method_14602(id);
					if (player != null) travel(player);
				}
				// Clearing after the loop drops any request added during this pass, so a player
				// queued twice in one tick travels only once.
				PENDING.clear();
			}
			// Runs once every 20 ticks, i.e. once per second.
			if (server.method_3780() % 20 == 0) {
				EnigmaCargo.get(server).tick(server);
				// Раз в секунду — скафандры игроков на планете.
				var planet = world(server);
				if (planet != null) {
					for (var player : planet.method_18456()) AcidSuit.tick(player);
				}
			}
		});

		EnigmaBuilds.register();
		ServerTickEvents.END_SERVER_TICK.register(EnigmaMeteors::tick);

		// Фича обломков для генерации планеты.
		class_2378.method_10230(class_7923.field_41144,
				class_2960.method_60655("galaxy-mod", "enigma_wreck"),
				new EnigmaWreckFeature(class_3111.field_24893));
	}

	/** Стэш игрока с профилями инвентаря. */
	public static EnigmaStash stash(class_3222 player) {
		return ((GalaxyPlayerDataHolder) player).galaxy$getEnigmaStash();
	}

	/**
	 * Привести инвентарь к тому профилю, где игрок сейчас: в Энигме — профиль
	 * планеты, дома — домашний.
	 */
	public static void ensureProfile(class_3222 player) {
		String want = isEnigma(player.method_37908()) ? "enigma" : "home";
		EnigmaStash stash = stash(player);
		// Switching only when the profile differs keeps repeated calls (join, respawn, world
		// change) from swapping inventories twice.
		if (stash.live().equals(want)) return;
		stash.switchTo(player, want);
		player.method_7353(class_2561.method_43471(want.equals("enigma")
				? "galaxy.enigma.arrived" : "galaxy.enigma.home").method_27692(class_124.field_1060), false);
	}

	public static void requestTravel(class_3222 player) {
		PENDING.add(player.method_5667());
	}

	/**
	 * Вход в Энигму: права op или оба навыка (постройка и разрушение) не ниже LEVEL.
	 */
	public static boolean mayEnter(class_3222 player) {
		if (player.method_5687(2)) return true;
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
		boolean build = state.level(SkillType.BUILD) >= LEVEL;
		boolean destroy = state.level(SkillType.DESTROY) >= LEVEL;
		return NEEDS_BOTH ? build && destroy : build || destroy;
	}

	/** Перенос игрока на противоположную сторону. Вызывать только с серверного
	 * тика (см. PENDING). */
	public static void travel(class_3222 player) {
		// Dead players and players sitting through the End credits are skipped.
		if (!player.method_5805() || player.method_30230()) return;
		MinecraftServer server = player.method_5682();
		if (server == null) return;
		boolean toPlanet = !isEnigma(player.method_37908());
		// Only entry to the planet is gated; leaving is always allowed.
		if (toPlanet && !mayEnter(player)) {
			GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
			player.method_7353(class_2561.method_43469("galaxy.enigma.locked", LEVEL,
					state.level(SkillType.BUILD), state.level(SkillType.DESTROY))
					.method_27692(class_124.field_1061), true);
			player.method_51850(PORTAL_COOLDOWN_TICKS);
			// The push back and up moves the player off the portal, and the cooldown keeps the
			// trigger from firing again every tick.
			class_243 velocity = player.method_18798().method_1031(0, 0.45, 0.6);
			player.method_18799(velocity);
			// Marks velocity as changed so the push is sent to the client.
			player.field_6037 = true;
			return;
		}
		class_3218 target = toPlanet ? world(server) : server.method_30002();
		if (target == null) {
			GalaxyMod.LOGGER.error("Измерение Энигмы не загружено: {}", ID);
			player.method_7353(class_2561.method_43471("galaxy.enigma.missing")
					.method_27692(class_124.field_1061), true);
			player.method_51850(PORTAL_COOLDOWN_TICKS);
			return;
		}

		class_243 to = toPlanet ? ARRIVAL : YARD_ARRIVAL;
		float yaw = toPlanet ? ARRIVAL_YAW : YARD_ARRIVAL_YAW;
		player.method_37908().method_8396(null, player.method_24515(),
				class_3417.field_14879, class_3419.field_15248, 1f, 0.6f);
		// Must run before the teleport so the sudden jump in position is not counted as illegal
		// movement.
		MoveGuard.excuse(player); // это официальный трансфер, не побег
		player.method_48105(target, to.field_1352, to.field_1351, to.field_1350, Set.of(), yaw, 0f);
		player.method_51850(PORTAL_COOLDOWN_TICKS);
		target.method_8396(null, class_2338.method_49638(to), class_3417.field_14879,
				class_3419.field_15248, 1f, 0.6f);
	}

	/** Есть ли место для ещё одного варана рядом с pos. */
	public static boolean varanRoom(class_1936 world, class_2338 pos) {
		return room(world, pos, GalaxyEntities.VARAN, VARAN_ROOM, VARANS_NEARBY);
	}

	/** Есть ли место для ещё одного орла рядом с pos. */
	public static boolean eagleRoom(class_1936 world, class_2338 pos) {
		return room(world, pos, GalaxyEntities.EAGLE, EAGLE_ROOM, EAGLES_NEARBY);
	}

	/** Вне Энигмы ограничения нет. */
	private static <T extends class_1297> boolean room(
			class_1936 world, class_2338 pos,
			class_1299<T> type, double box, int limit) {
		// Worlds that are not a class_5425 cannot be queried for entities, so they are never
		// limited; neither are dimensions other than Enigma.
		if (!(world instanceof class_5425 access)
				|| !isEnigma(access.method_8410())) return true;
		class_238 area = class_238
				.method_30048(class_243.method_24953(pos), box * 2, box * 2, box * 2);
		// Only living entities count, so corpses still playing the death animation do not block a
		// new spawn. With a limit of 3, a fourth is refused once three are alive.
		return access.method_8410().method_18023(type, area, class_1297::method_5805)
				.size() < limit;
	}
}
