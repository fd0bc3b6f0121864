/*
 * Runs a delayed teleport to spawn: /spawn stores a Pending entry in the shared WAITING map, and
 * tick, once per server tick, pins each waiting player to the stored point and draws particles
 * until readyAt passes, then teleports them and drops the entry. cancel, interrupt and a repeated
 * /spawn remove the entry early and clear the teleport mark set by GalaxyEffects. Inside Enigma
 * the destination is Enigma.ARRIVAL; elsewhere it is a SPAWN zone of the overworld, or the world
 * spawn when no such zone exists.
 */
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
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.effect.GalaxyEffects;
import ru.pelrabex.galaxy.enigma.Enigma;
import ru.pelrabex.galaxy.group.PlayerGroup;
import ru.pelrabex.galaxy.guard.MoveGuard;
import ru.pelrabex.galaxy.zone.SpawnZone;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneManager;
import ru.pelrabex.galaxy.zone.ZoneType;

/**
 * /spawn — возврат на спавн после задержки, заданной группой игрока.
 * Из Enigma — на её точку прибытия.
 */
public final class SpawnCommand {

	/** Ожидание спавна: момент телепорта и точка, на которой игрока держат. */
	private record Pending(long readyAt, class_243 from) {}

	/**
	 * Holds at most one entry per player UUID; put replaces an older entry, and every removal path
	 * must also unmark the teleport effect.
	 */
	private static final Map<UUID, Pending> WAITING = new HashMap<>();

	private SpawnCommand() {}

	public static void register() {
		CommandRegistrationCallback.EVENT.register((dispatcher, reg, sel) -> dispatcher.register(
			class_2170.method_9247("spawn")
				.executes(SpawnCommand::start)));
	}

	private static int start(CommandContext<class_2168> ctx) throws CommandSyntaxException {
		class_3222 player = ctx.getSource().method_9207();
		// Cancelling comes before the in-air check, so a waiting player can always abort, even
		// while falling.
		if (cancel(player)) return 0; // повторный /spawn отменяет ожидание
		if (TeleportRules.refuseInAir(player)) return 0;

		PlayerGroup group = ((GalaxyPlayerDataHolder) player).galaxy$getState().group();
		int seconds = group.spawnDelaySeconds();
		// readyAt is now plus seconds times 1000 as a long, so large delays cannot overflow int;
		// with 5 seconds at time T it becomes T + 5000. The current position becomes the hold
		// point.
		WAITING.put(player.method_5667(),
			new Pending(System.currentTimeMillis() + seconds * 1000L, player.method_19538()));
		GalaxyEffects.markTeleporting(player, seconds);
		player.method_7353(class_2561.method_43469("galaxy.spawn.waiting", seconds), false);
		// The delay doubles as the command result; with a delay of 0 the teleport happens on the
		// next tick.
		return seconds;
	}

	/** Дёргается раз в тик: держит ожидающих на месте и телепортирует тех, кто отсидел своё. */
	public static void tick(MinecraftServer server) {
		if (WAITING.isEmpty()) return;
		long now = System.currentTimeMillis();
		// Returning true removes the entry. Players no longer found by UUID are dropped without a
		// message or unmarking.
		WAITING.entrySet().removeIf(entry -> {
			class_3222 player = server.method_3760().method_14602(entry.getKey());
			if (player == null) return true;
			// Once readyAt is reached the player is teleported and removed in the same pass;
			// otherwise they are held and the particles continue.
			if (now >= entry.getValue().readyAt()) {
				teleport(player);
				return true;
			}
			hold(player, entry.getValue().from());
			swirl(player);
			return false;
		});
	}

	/** «Вихрь»: две частицы кружат вокруг игрока, поднимаясь снизу вверх. */
	private static void swirl(class_3222 player) {
		class_3218 world = player.method_51469();
		long t = world.method_8510();
		// The angle advances 0.35 radians per world tick, so one circle takes about 18 ticks.
		double angle = t * 0.35;
		double radius = 0.9;
		// Height climbs over 24 ticks from 0 to just under 2.2 and then restarts; at t % 24 = 12
		// it is 1.1.
		double rise = (t % 24) / 24.0 * 2.2; // медленный подъем вверх по телу
		for (int k = 0; k < 2; k++) {
			// Adding PI puts the second particle on the opposite side of the circle.
			double a = angle + k * Math.PI;
			world.method_14199(class_2398.field_23190,
				player.method_23317() + Math.cos(a) * radius,
				player.method_23318() + rise,
				player.method_23321() + Math.sin(a) * radius, 1, 0.0, 0.0, 0.0, 0.0);
		}
	}

	/** Пока идёт отсчёт, возвращает сдвинувшегося игрока на исходную точку. */
	private static void hold(class_3222 player, class_243 from) {
		// Movement below the 0.0004 threshold is ignored, so a standing player is not teleported
		// every tick.
		if (player.method_19538().method_1025(from) < 0.0004) return; // не шевелится
		// Velocity is reset before the move back, so leftover motion does not carry the player off
		// again.
		player.method_18799(class_243.field_1353);
		player.method_48105(player.method_51469(), from.field_1352, from.field_1351, from.field_1350,
			Set.of(), player.method_36454(), player.method_36455());
	}

	/** Ждёт ли игрок телепорта на спавн. */
	public static boolean isWaiting(class_3222 player) {
		return WAITING.containsKey(player.method_5667());
	}

	/** Отмена ожидания; true, если игрок ждал. */
	public static boolean cancel(class_3222 player) {
		// remove returns null when the player was not waiting; then nothing is sent, and false
		// lets start go on to a new countdown.
		if (WAITING.remove(player.method_5667()) == null) return false;
		GalaxyEffects.unmarkTeleporting(player);
		player.method_7353(class_2561.method_43471("galaxy.spawn.cancelled"), true);
		return true;
	}

	/** Ожидание прервано извне; игрок получает сообщение. */
	public static void interrupt(class_3222 player) {
		// Same removal as cancel but with a different message and no result; a player who is not
		// waiting gets nothing.
		if (WAITING.remove(player.method_5667()) != null) {
			GalaxyEffects.unmarkTeleporting(player);
			player.method_7353(class_2561.method_43471("galaxy.spawn.interrupted"), true);
		}
	}

	private static void teleport(class_3222 player) {
		GalaxyEffects.unmarkTeleporting(player);
		MinecraftServer server = player.method_5682();
		// In Enigma the player stays in the current world and faces a fixed yaw of 180 and pitch
		// of 0.
		if (Enigma.isEnigma(player.method_37908())) {
			// MoveGuard.excuse is called immediately before each teleport, on both branches.
			MoveGuard.excuse(player);
			class_243 to = Enigma.ARRIVAL;
			player.method_48105(player.method_51469(), to.field_1352, to.field_1351, to.field_1350,
				Set.of(), 180f, 0f);
			player.method_7353(class_2561.method_43471("galaxy.spawn.done"), true);
			return;
		}
		class_3218 overworld = server.method_30002();
		class_2338 target = spawnPos(server, overworld);
		MoveGuard.excuse(player);
		// Adding 0.5 to X and Z places the player at the centre of the target block.
		player.method_48105(overworld, target.method_10263() + 0.5, target.method_10264(),
			target.method_10260() + 0.5, Set.of(), player.method_36454(), player.method_36455());
		player.method_7353(class_2561.method_43471("galaxy.spawn.done"), true);
	}

	/** Центр зоны SPAWN верхнего мира; запасной вариант — стандартный спавн мира. */
	private static class_2338 spawnPos(MinecraftServer server, class_3218 overworld) {
		class_5321<class_1937> key = overworld.method_27983();
		// The first SPAWN zone whose world string equals the overworld id wins; its box centre
		// supplies X and Z, and SpawnZone.safeSurface picks the height.
		for (Zone zone : ZoneManager.get(server).zones()) {
			if (zone.type() == ZoneType.SPAWN && zone.world().equals(key.method_29177().toString())) {
				class_2338 c = zone.box().center();
				return SpawnZone.safeSurface(overworld, c.method_10263(), c.method_10260());
			}
		}
		return overworld.method_43126();
	}
}
