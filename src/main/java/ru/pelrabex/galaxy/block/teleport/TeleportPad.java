package ru.pelrabex.galaxy.block.teleport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.collider.ColliderGeneratorBlockEntity;
import ru.pelrabex.galaxy.block.factory.UraniumFactory;
import ru.pelrabex.galaxy.fluid.GalaxyFluids;
import ru.pelrabex.galaxy.guard.MoveGuard;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneProtection;
import ru.pelrabex.galaxy.zone.ZoneType;

/**
 * A teleport pad: a player who stands in its chamber long enough is sent to the coordinates
 * set on the pad's counters.
 *
 * <p>Each trip takes energy from both collider generators and one uranium block from each of
 * the pad's uranium factories, and only works from inside a city zone.</p>
 */
public final class TeleportPad {

	/** Ticks a player must stand in the chamber: three seconds. */
	private static final int DWELL_TICKS = 60;
	/** Ticks before the same player may travel again: five seconds. */
	private static final int COOLDOWN_TICKS = 100;
	/** Ticks between complaints to a traveller faced with a half-built pad: five seconds, so it is read and not spammed. */
	private static final int COMPLAINT_TICKS = 100;
	/**
	 * The number of collider generators whose energy each trip draws on.
	 */
	private static final int GENERATOR_SHARE = 50;
	/** How far above a lake block uranium is looked for. */
	private static final int URANIUM_REACH_UP = 2;
	/** How far below a lake block uranium is looked for. */
	private static final int URANIUM_REACH_DOWN = 3;

	/** Ticks each player has stood in each chamber, keyed by the centre so two pads do not share the count. */
	private static final Map<class_2338, Map<UUID, Integer>> STANDING = new HashMap<>();

	/** The world time until which each player may not travel again. */
	private static final Map<UUID, Long> COOLDOWN = new HashMap<>();

	private TeleportPad() {
	}

	/**
	 * Counts how long each player has stood in the chamber above {@code centre} and sends
	 * those who stood long enough.
	 *
	 * @param interval ticks added to each player's count per call
	 */
	public static void tick(class_3218 world, class_2338 centre, int interval) {
		// The box spans the three by three pad floor from one block above the centre up to the
		// roof height, using SIDE_Z as the one-block half-width.
		class_238 chamber = new class_238(
				centre.method_10263() - TeleportStructure.SIDE_Z, centre.method_10264() + 1.0,
				centre.method_10260() - TeleportStructure.SIDE_Z, centre.method_10263() + TeleportStructure.SIDE_Z + 1.0,
				centre.method_10264() + TeleportStructure.HEADROOM, centre.method_10260() + TeleportStructure.SIDE_Z + 1.0);

		// Dead players and spectators never start or keep a count.
		List<class_3222> inside = world.method_8390(class_3222.class, chamber,
				player -> player.method_5805() && !player.method_7325());

		// The count of whoever left the chamber is forgotten: three seconds must be made good in one piece.
		Map<UUID, Integer> dwelling = STANDING.computeIfAbsent(centre.method_10062(), pos -> new HashMap<>());
		// Has to run before the empty check, because a chamber with no one in it drops its whole
		// map below.
		dwelling.keySet().removeIf(id -> inside.stream().noneMatch(player -> player.method_5667().equals(id)));

		if (inside.isEmpty()) {
			// Nobody standing: the counts go with them, or the map grows a key for every pad ever used.
			STANDING.remove(centre.method_10062());

			return;
		}

		TeleportStructure structure = TeleportStructure.at(world, centre);

		for (class_3222 player : inside) {
			// A player still cooling down is not counted either, so the dwell starts from zero
			// once the cooldown ends.
			if (world.method_8510() < COOLDOWN.getOrDefault(player.method_5667(), 0L)) {
				continue;
			}

			// Counts up on every call, even at a pad that is not valid, so the complaint timing
			// has something to measure.
			int dwelt = dwelling.merge(player.method_5667(), interval, Integer::sum);

			if (!structure.valid()) {
				// A half-built pad tells the traveller what is missing, once every COMPLAINT_TICKS;
				// where there is no pad at all, nothing is said.
				if (!"galaxy.teleport.error.pads".equals(structure.errorKey())
						&& !"galaxy.teleport.error.no_centre".equals(structure.errorKey())
						&& dwelt % COMPLAINT_TICKS < interval) {
					player.method_7353(class_2561.method_43471("galaxy.teleport.not_built"), false);
					player.method_7353(class_2561.method_43471(structure.errorKey())
							.method_27661().method_27692(class_124.field_1061), false);
				}

				continue;
			}

			// Only the first call after stepping in matches this, so the aim is announced once.
			if (dwelt == interval) {
				announce(world, player, structure);
			}

			if (dwelt >= DWELL_TICKS) {
				// The count is cleared before the trip, so if the trip is refused the player has
				// to stand another full dwell.
				dwelling.remove(player.method_5667());

				send(world, player, structure);
			}
		}
	}

	/** Tells the traveller, once on stepping in, the coordinates the pad aims at. */
	private static void announce(class_3218 world, class_3222 player, TeleportStructure structure) {
		player.method_7353(class_2561.method_43469("galaxy.teleport.aimed",
				structure.read(world, -1), structure.read(world, 1)), false);
	}

	/**
	 * Throws the player onto the surface at the pad's (x, z), consuming one uranium block per
	 * factory and energy from both generators.
	 */
	private static void send(class_3218 world, class_3222 player, TeleportStructure structure) {
		Zone here = ZoneProtection.zoneAt(world, structure.centre());

		if (here == null || here.type() != ZoneType.CITY) {
			refuse(player, "galaxy.teleport.not_in_city");

			return;
		}

		// The destination is read from the counters at the moment of the trip.
		int x = structure.read(world, -1);
		int z = structure.read(world, 1);

		// Load the destination chunk before asking for its surface height.
		world.method_8497(x >> 4, z >> 4);

		// The surface heightmap gives the landing height at the target column.
		class_2338 landing = new class_2338(x, world.method_8624(class_2902.class_2903.field_13203, x, z), z);

		// A zone the player neither owns nor belongs to is not a place to land.
		Zone there = ZoneProtection.zoneAt(world, landing);

		if (there != null && !there.isOwner(player.method_5667()) && !there.isMember(player.method_5667())) {
			refuse(player, "galaxy.teleport.destination_private");

			return;
		}

		List<ColliderGeneratorBlockEntity> generators = generators(world, structure);
		// Energy each generator must hold and gives up for the trip.
		int wanted = 700;

		for (ColliderGeneratorBlockEntity generator : generators) {
			// All generators are checked before anything is taken, so a refused trip costs
			// nothing.
			if (generator.available() < wanted) {
				// The message tells what the short generator holds against what is needed.
				player.method_7353(class_2561.method_43469("galaxy.teleport.no_power",
						generator.available(), wanted)
						.method_27661().method_27692(class_124.field_1061), false);

				return;
			}
		}

		List<Ready> uranium = readyUranium(world, structure);

		// One block per factory is needed; a factory without a block nearby refuses the whole
		// trip.
		if (uranium.size() < structure.factories().size()) {
			player.method_7353(class_2561.method_43469("galaxy.teleport.no_uranium",
					uranium.size(), structure.factories().size())
					.method_27661().method_27692(class_124.field_1061), false);

			return;
		}

		// Nothing has been consumed until here; everything below happens together.
		for (Ready block : uranium) {
			// The block at lake level is turned back into plasma and any other becomes air,
			// keeping the lake intact.
			world.method_8501(block.pos(), block.inLake() ? GalaxyFluids.PLASMA.method_9564()
					: class_2246.field_10124.method_9564());
		}

		for (ColliderGeneratorBlockEntity generator : generators) {
			generator.spend(wanted);
		}

		world.method_8396(null, structure.centre(), class_3417.field_14891, class_3419.field_15245, 1.0F, 0.7F);

		// Called before the player is moved, so the guard can treat the jump as allowed.
		MoveGuard.excuse(player);
		player.method_48105(world, landing.method_10263() + 0.5, landing.method_10264(), landing.method_10260() + 0.5,
				Set.of(), player.method_36454(), player.method_36455());

		world.method_8396(null, landing, class_3417.field_14703, class_3419.field_15245, 1.0F, 1.2F);

		// Cooldown starts at landing, so the player is not sent straight on again.
		COOLDOWN.put(player.method_5667(), world.method_8510() + COOLDOWN_TICKS);
		player.method_7353(class_2561.method_43469("galaxy.teleport.arrived",
				landing.method_10263(), landing.method_10264(), landing.method_10260()), true);
	}

	/** A uranium block to consume, and whether it sits at lake level and is replaced by plasma. */
	private record Ready(class_2338 pos, boolean inLake) {
	}

	/** Finds, for each factory, one uranium block in or near its lake; searched again on every trip. */
	private static List<Ready> readyUranium(class_3218 world, TeleportStructure structure) {
		List<Ready> found = new ArrayList<>();

		for (class_2338 synthesizer : structure.factories()) {
			Ready block = null;

			// Top-down, from URANIUM_REACH_UP above each lake block to URANIUM_REACH_DOWN below it.
			for (class_2338 pos : UraniumFactory.scan(world, synthesizer).lake()) {
				// Stops as soon as a block is found, and a higher one wins over a lower one.
				for (int dy = URANIUM_REACH_UP; dy >= -URANIUM_REACH_DOWN && block == null; dy--) {
					if (world.method_8320(pos.method_10086(dy)).method_27852(GalaxyBlocks.URANIUM)) {
						block = new Ready(pos.method_10086(dy), dy == 0);
					}
				}

				if (block != null) {
					break;
				}
			}

			if (block != null) {
				found.add(block);
			}
		}

		return found;
	}

	/** The collider generators standing at the structure's generator positions. */
	private static List<ColliderGeneratorBlockEntity> generators(class_3218 world, TeleportStructure structure) {
		List<ColliderGeneratorBlockEntity> found = new ArrayList<>();

		for (class_2338 pos : structure.generators()) {
			if (world.method_8321(pos) instanceof ColliderGeneratorBlockEntity generator) {
				found.add(generator);
			}
		}

		return found;
	}

	private static void refuse(class_1657 player, String key) {
		player.method_7353(class_2561.method_43471(key)
				.method_27661().method_27692(class_124.field_1061), false);
	}
}
