package ru.pelrabex.galaxy.cmd;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.effect.GalaxyEffects;
import ru.pelrabex.galaxy.group.PlayerGroup;
import ru.pelrabex.galaxy.guard.MoveGuard;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneManager;

/**
 * /home — возврат в дом после задержки группы, как /spawn. Дом — точка в доме или городе
 * (GalaxyPlayerState.setHome), она же точка возрождения игрока.
 */
public final class HomeTeleport {

	/** Ожидание телепорта: момент и точка, на которой игрока держат. */
	private record Pending(long readyAt, class_243 from) {}

	/**
	 * One pending teleport per player UUID.
	 */
	private static final Map<UUID, Pending> WAITING = new HashMap<>();

	private HomeTeleport() {}

	public static void register() {
		CommandRegistrationCallback.EVENT.register((dispatcher, reg, sel) -> dispatcher.register(
			class_2170.method_9247("home")
				.executes(HomeTeleport::start)));
	}

	private static int start(CommandContext<class_2168> ctx) throws CommandSyntaxException {
		class_3222 player = ctx.getSource().method_9207();
		// повторный /home отменяет ожидание
		if (cancel(player)) return 0;
		if (!homeAlive(player)) {
			player.method_7353(class_2561.method_43471("galaxy.home.none"), false);
			return 0;
		}
		// Checked after the home check, so "no home" is reported first.
		if (TeleportRules.refuseInAir(player)) return 0;
		PlayerGroup group = ((GalaxyPlayerDataHolder) player).galaxy$getState().group();
		int seconds = group.spawnDelaySeconds();
		// Multiplied as long. The wait follows the wall clock, not ticks: 5 seconds becomes now +
		// 5000 ms, and 0 seconds teleports on the next tick.
		WAITING.put(player.method_5667(),
			new Pending(System.currentTimeMillis() + seconds * 1000L, player.method_19538()));
		GalaxyEffects.markTeleporting(player, seconds);
		player.method_7353(class_2561.method_43469("galaxy.home.waiting", seconds), false);
		// The command result is the wait in seconds; 0 also when nothing started.
		return seconds;
	}

	/** Записывает дом и делает его точкой возрождения. */
	public static void set(class_3222 player, class_3218 world, class_2338 pos, float yaw, int zoneId) {
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
		state.setHome(world.method_27983().method_29177().toString(), pos, zoneId);
		player.method_26284(world.method_27983(), pos, yaw, true, false);
	}

	/** Есть ли у игрока дом, мир которого загружен, а зона (если она есть) цела и его. */
	public static boolean homeAlive(class_3222 player) {
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
		if (state.homePos() == null || homeWorld(player.method_5682(), state) == null) return false;
		// Zone id 0 means the home belongs to no zone, so no membership is needed.
		if (state.homeZone() == 0) return true;
		Zone zone = ZoneManager.get(player.method_5682()).byId(state.homeZone());
		return zone != null && zone.isMember(player.method_5667());
	}

	/**
	 * После смерти без точки возрождения: живой дом снова становится ею. Возвращает точку дома,
	 * если игрок возродился в мире дома, иначе null.
	 */
	public static class_2338 restore(class_3222 player) {
		if (!homeAlive(player)) return null;
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
		class_3218 world = homeWorld(player.method_5682(), state);
		player.method_26284(world.method_27983(), state.homePos(), player.method_36454(), true, false);
		// The respawn point is restored either way. The position comes back only when the player
		// is already in the home world.
		return world == player.method_51469() ? state.homePos() : null;
	}

	/** Раз в тик: держит ожидающих на месте и переносит тех, чьё время вышло. */
	public static void tick(MinecraftServer server) {
		if (WAITING.isEmpty()) return;
		long now = System.currentTimeMillis();
		// Nothing called from this lambda may change WAITING, or the iteration fails. teleport()
		// and hold() leave it alone.
		WAITING.entrySet().removeIf(entry -> {
			class_3222 player = server.method_3760().method_14602(entry.getKey());
			// Players who left are dropped without a message.
			if (player == null) return true;
			if (now >= entry.getValue().readyAt()) {
				teleport(player);
				return true;
			}
			hold(player, entry.getValue().from());
			return false;
		});
	}

	/** Отмена ожидания; true, если игрок ждал. */
	public static boolean cancel(class_3222 player) {
		if (WAITING.remove(player.method_5667()) == null) return false;
		GalaxyEffects.unmarkTeleporting(player);
		player.method_7353(class_2561.method_43471("galaxy.home.cancelled"), true);
		return true;
	}

	/** Ожидание прервано извне (урон); игрок получает сообщение. */
	public static void interrupt(class_3222 player) {
		if (WAITING.remove(player.method_5667()) != null) {
			GalaxyEffects.unmarkTeleporting(player);
			player.method_7353(class_2561.method_43471("galaxy.home.interrupted"), true);
		}
	}

	private static void hold(class_3222 player, class_243 from) {
		// Tiny drift is left alone, so the player isn't pulled back every tick for it.
		if (player.method_19538().method_1025(from) < 0.0004) return;
		player.method_18799(class_243.field_1353);
		player.method_48105(player.method_51469(), from.field_1352, from.field_1351, from.field_1350,
			Set.of(), player.method_36454(), player.method_36455());
	}

	/** Перенос домой сразу (после ожидания или маяком); false — дома нет. */
	public static boolean teleport(class_3222 player) {
		// Unmarked first, so the effect clears even when the home is gone.
		GalaxyEffects.unmarkTeleporting(player);
		// дом могли снести за время ожидания
		if (!homeAlive(player)) {
			player.method_7353(class_2561.method_43471("galaxy.home.none"), false);
			return false;
		}
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
		class_3218 world = homeWorld(player.method_5682(), state);
		class_2338 pos = state.homePos();
		// Excused before the move.
		MoveGuard.excuse(player);
		// +0.5 puts the player in the middle of the block; y is used as stored.
		player.method_48105(world, pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
			Set.of(), player.method_36454(), player.method_36455());
		player.method_7353(class_2561.method_43471("galaxy.home.done"), true);
		return true;
	}

	private static class_3218 homeWorld(MinecraftServer server, GalaxyPlayerState state) {
		if (state.homeWorld() == null) return null;
		// An unparsable world id counts as no home.
		class_2960 id = class_2960.method_12829(state.homeWorld());
		if (id == null) return null;
		class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, id);
		return server.method_3847(key);
	}
}
