package ru.pelrabex.galaxy.race;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1427;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3483;
import net.minecraft.class_5134;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.net.GalaxyNetworking;

/**
 * Per-tick and travel rules of the races.
 */
public final class RaceMechanics {
	static final class_2960 AMPHIBIAN_MOISTURE_SPEED_ID = class_2960.method_60655("galaxy-mod", "amphibian_moisture_speed");
	static final class_2960 VAMPIRE_BLOOD_SPEED_ID = class_2960.method_60655("galaxy-mod", "vampire_blood_speed");

	private static final int BLOCKS_PER_BATTERY_POINT = 100;
	/** One worn-out tick for a leg after this many blocks of electric-drive travel. */
	private static final int DRIVE_BLOCKS_PER_WEAR = 10;


	private static final int NANOBOT_SECONDS = 5;
	private static final int VISOR_SECONDS = 20;
	private static final int SOLAR_SECONDS = 10;
	private static final int TICKS_PER_BLOOD_LOSS = 200 * 16;
	private static final int VAMPIRE_DEATH_BLOOD_COST = 2;
	/** Radius in which a vampire senses creatures with blood at night. */
	private static final double VAMPIRE_SENSE_RANGE = 32.0;
	private static final int TICKS_PER_MOISTURE_STEP = 80;
	private static final int TICKS_PER_DRY_STEP = 900;
	private static final int TICKS_PER_RAIN_STEP = 300;
	private static final float WATER_HEAL = 1.0F;
	private static final float FROSTBITE_CHANCE = 0.16F;
	private static final int FROSTBITE_TICKS = 15 * 20;

	private RaceMechanics() {}

	/** Periodic per-player rules for the selected race. */
	public static void tickPlayer(class_3222 player, int tickCounter) {
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
		// Every non-T-800 tick turns the visor off; setVisor sends a packet only on a real change,
		// so this costs nothing after the first tick and clears the overlay left after a race
		// switch.
		if (state.race() != Race.T800) {
			setVisor(player, false);
		}
		switch (state.race()) {
			case T800 -> tickT800(player, state, tickCounter);
			case ELF -> ElfRules.tick(player);
			case VAMPIRE -> tickVampire(player, state, tickCounter);
			case AMPHIBIAN -> tickAmphibian(player, state, tickCounter);
			case ORC -> OrcRules.tick(player, state, tickCounter);
			case GNOME -> GnomeRules.tick(player);
			default -> {
			}
		}
	}

	/** Drops the per-player scratch state when the player leaves the server. */
	public static void forgetPlayer(class_3222 player) {
		AmphibianCrawl.forget(player);
		// All three maps are keyed by UUID and are never pruned anywhere else, so a player who
		// leaves must be removed here or the entry stays for the server's lifetime.
		DRIVE_DISTANCE.remove(player.method_5667());
		LONG_STEP_LOGGED.remove(player.method_5667());
		VISOR_ON.remove(player.method_5667());
	}

	// --- Infrared visor -----------------------------------------------------

	/** Players the client was last told are wearing the visor. */
	private static final Set<java.util.UUID> VISOR_ON = ConcurrentHashMap.newKeySet();

	private static void setVisor(class_3222 player, boolean on) {
		// Set.add/remove report whether membership changed, so the client is told once per
		// transition rather than every tick.
		boolean changed = on ? VISOR_ON.add(player.method_5667()) : VISOR_ON.remove(player.method_5667());
		if (changed) {
			net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player,
					new ru.pelrabex.galaxy.net.InfraredVisorPayload(on));
		}
	}
	// --- Travel distance accounting ----------------------------------------

	/**
	 * Accumulates a charged T-800's travelled distance: the battery loses one
	 * point per {@link #BLOCKS_PER_BATTERY_POINT} blocks, and an electric-drive
	 * leg wears one tick per {@link #DRIVE_BLOCKS_PER_WEAR} blocks of travel
	 * on foot. Both are converted in the T-800 tick.
	 */
	public static void onTravel(class_3222 player, double dx, double dy, double dz) {
		// Distance moved while riding is not charged to the battery or the legs.
		if (player.method_5765()) {
			return;
		}
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
		// An empty battery accumulates nothing, so travel done at zero charge is never billed
		// after a recharge.
		if (state.race() != Race.T800 || state.t800Battery() <= 0) {
			return;
		}
		// Full 3D length, so climbing and falling count as well as walking: a step of (3, 4, 0)
		// adds 5 blocks.
		double moved = Math.sqrt(dx * dx + dy * dy + dz * dz);
		// A step of exactly MAX_STEP still counts as travel; only longer steps are dropped.
		if (moved > MAX_STEP) {
			// An unexpectedly long step the move packet let through - most
			// commonly a dimension transition. Charging the battery or wearing
			// a leg for a teleport is unfair; travel costs nothing here.
			noteLongStep(player, moved);
			return;
		}
		state.setT800DistanceAccumulator(state.t800DistanceAccumulator() + moved);
		// Leg wear counts only foot travel: distance covered while gliding or in water still
		// drains the battery but does not wear the drive leg.
		if (state.hasModule(T800Module.ELECTRIC_DRIVE) && !player.method_6128() && !player.method_5799()) {
			DRIVE_DISTANCE.merge(player.method_5667(), moved, Double::sum);
		}
	}

	/** Blocks of electric-drive travel not yet converted to worn leg ticks. */
	private static final java.util.Map<java.util.UUID, Double> DRIVE_DISTANCE = new java.util.concurrent.ConcurrentHashMap<>();
	/**
	 * Longest single movement step still read as travel rather than a teleport.
	 */
	private static final double MAX_STEP = 10.0;

	/** Minimum game-tick gap between "teleport" log lines for one player. */
	private static final long LONG_STEP_LOG_TICKS = 600;
	/** Stand-in for "never logged" so the first long step is always written. */
	private static final long NEVER = -1000000L;

	/** Tick of the last teleport log line written for a player. */
	private static final java.util.Map<java.util.UUID, Long> LONG_STEP_LOGGED = new java.util.concurrent.ConcurrentHashMap<>();
	/**
	 * Logs an over-long travel step for diagnosis. Rate-limited per player so
	 * repeated long steps cannot flood the log.
	 */
	private static void noteLongStep(class_3222 player, double moved) {
		// With no server attached, now is 0.
		long now = player.method_5682() != null
				? player.method_5682().method_3780() : 0;
		long then = LONG_STEP_LOGGED.getOrDefault(player.method_5667(), NEVER);
		// The now >= then guard means that if the tick counter ever falls below the stored value,
		// the line is logged and the stored tick is reset rather than muted. NEVER makes the first
		// step log: at tick 0, 0 - (-1000000) is well over 600.
		if (now >= then && now - then < LONG_STEP_LOG_TICKS) {
			return;
		}
		LONG_STEP_LOGGED.put(player.method_5667(), now);
		GalaxyMod.LOGGER.warn("[T800] {}: шаг {} блоков за пакет в {} ({}, {}, {}) - перенос, "
						+ "в расход заряда не пошёл (переход между мирами: {})",
				player.method_5477().getString(), String.format(java.util.Locale.ROOT, "%.1f", moved),
				player.method_37908().method_27983().method_29177(), player.method_31477(),
				player.method_31478(), player.method_31479(), player.method_14208());
	}

	// --- T-800 ---------------------------------------------------------------

	private static void tickT800(class_3222 player, GalaxyPlayerState state, int tickCounter) {
		boolean driveLeg = state.hasModule(T800Module.ELECTRIC_DRIVE);
		// One battery point per whole BLOCKS_PER_BATTERY_POINT blocks travelled.
		double accumulated = state.t800DistanceAccumulator();
		// Example: 250 accumulated blocks drain 2 points and leave 50 to carry over to later
		// ticks.
		int pointsToDrain = (int) (accumulated / BLOCKS_PER_BATTERY_POINT);
		if (pointsToDrain > 0) {
			// The remainder is kept even if the battery is already empty, so partial distance is
			// never lost.
			state.setT800DistanceAccumulator(accumulated % BLOCKS_PER_BATTERY_POINT);
			if (state.t800Battery() > 0) {
				// Clamped at 0 because a long-distance tick can drain several points at once.
				state.setT800Battery(Math.max(0, state.t800Battery() - pointsToDrain));
				GalaxyNetworking.sendSync(player);
			}
		}
		// 1 tick of leg wear per DRIVE_BLOCKS_PER_WEAR blocks of electric-drive travel.
		Double driven = DRIVE_DISTANCE.get(player.method_5667());
		// The drive distance is reset even when the drive leg has been removed since, so stale
		// distance cannot wear a later leg. Example: 23 blocks give 2 ticks of wear and keep 3.
		if (driven != null && driven >= DRIVE_BLOCKS_PER_WEAR) {
			DRIVE_DISTANCE.put(player.method_5667(), driven % DRIVE_BLOCKS_PER_WEAR);
			if (driveLeg) {
				int ticks = (int) (driven / DRIVE_BLOCKS_PER_WEAR);
				damageModuleAndNotify(player, state, T800Module.Slot.LEG, ticks);
			}
		}
		T800Rules.tick(player, state, tickCounter);
		boolean charged = state.t800Battery() > 0;
		class_1937 world = player.method_37908();
		// The drive modules only work while the battery holds a charge.
		applyElectricDriveSpeed(player, driveLeg && charged);
		applyElectricDriveArm(player, state.hasModule(T800Module.ELECTRIC_DRIVE_ARM) && charged);
		if (state.hasModule(T800Module.THERMAL_INSULATION)) {
			player.method_5646(); // fire protection
		}
		if (state.hasModule(T800Module.NANOBOTS)) {
			// With the 1 HP heal every 5 s, each heal costs one body wear tick, and every second
			// heal (every 10 s) also costs a battery point; at full health nothing is spent.
			if (tickCounter % (NANOBOT_SECONDS * 20) == 0
					&& player.method_6032() < player.method_6063()) {
				player.method_6025(1.0F);
				damageModuleAndNotify(player, state, T800Module.Slot.BODY);
				if (tickCounter % (NANOBOT_SECONDS * 40) == 0) {
					drainBattery(player, state, 1);
				}
			}
		}
		applyHydraulicsArmRange(player, state.hasModule(T800Module.HYDRAULICS_ARM) && charged);
		applyArmorPlates(player, state.modules().structureBonus(), state.modules().armorSegments());
		// The effect lasts 40 ticks and is reapplied each tick, so it stays continuous while
		// active and ends within 2 s of losing the charge or the module.
		if (state.hasModule(T800Module.HYDRAULICS_LEG) && charged) {
			// Stronger legs: a short jump boost, refreshed every tick.
			player.method_6092(
					new class_1293(class_1294.field_5913, 40, 1, true, false));
		}
		boolean visor = state.hasModule(T800Module.INFRARED_VISOR)
				&& charged && !world.method_8530();
		setVisor(player, visor);
		if (visor && tickCounter % (VISOR_SECONDS * 20) == 0) {
			drainBattery(player, state, 1);
		}
		// Solar charging needs daytime, no rain and open sky at the player's position, adding one
		// point per 10 s up to the maximum.
		if (state.hasModule(T800Module.SOLAR_BATTERY)
				&& tickCounter % (SOLAR_SECONDS * 20) == 0
				&& world.method_8530() && !world.method_8419() && world.method_8311(player.method_24515())
				&& state.t800Battery() < state.t800BatteryMax()) {
			state.setT800Battery(state.t800Battery() + 1);
			GalaxyNetworking.sendSync(player);
		}
	}

	private static void drainBattery(class_3222 player, GalaxyPlayerState state, int units) {
		if (state.t800Battery() > 0) {
			// Unlike the distance drain, this subtracts without clamping; it never goes below zero
			// only because callers pass 1 and the check requires at least one point.
			state.setT800Battery(state.t800Battery() - units);
			GalaxyNetworking.sendSync(player);
		}
	}

	static final class_2960 ELECTRIC_DRIVE_ARM_ID = class_2960.method_60655("galaxy-mod", "t800_electric_drive_arm");
	static final class_2960 HYDRAULICS_ARM_RANGE_ID = class_2960.method_60655("galaxy-mod", "t800_hydraulics_arm_range");
	static final class_2960 ARMOR_PLATES_HEALTH_ID = class_2960.method_60655("galaxy-mod", "t800_armor_plates_health");
	static final class_2960 ARMOR_PLATES_SPEED_ID = class_2960.method_60655("galaxy-mod", "t800_armor_plates_speed");

	private static void applyElectricDriveArm(class_3222 player, boolean active) {
		class_1324 instance = player.method_5996(class_5134.field_49076);
		if (instance == null)
			return;
		if (active) {
			instance.method_61163(
					new class_1322(ELECTRIC_DRIVE_ARM_ID, 0.2, class_1322.class_1323.field_6331));
		} else {
			instance.method_6200(ELECTRIC_DRIVE_ARM_ID);
		}
	}

	static final class_2960 ELECTRIC_DRIVE_SPEED_ID = class_2960.method_60655("galaxy-mod", "t800_electric_drive_speed");

	/**
	 * One tick of wear on a module, with an action-bar message when it
	 * breaks: a silently broken leg or arm would look like a bug.
	 */
	public static void damageModuleAndNotify(class_3222 player, GalaxyPlayerState state, T800Module.Slot slot) {
		damageModuleAndNotify(player, state, slot, 1);
	}

	/** Bulk wear - a walk charges one tick per several blocks, not one packet each. */
	public static void damageModuleAndNotify(class_3222 player, GalaxyPlayerState state, T800Module.Slot slot, int amount) {
		// An empty slot takes no wear and sends no sync.
		T800Module module = state.moduleIn(slot);
		if (module == null) {
			return;
		}
		// The action-bar message is shown only when damageModule reports that the module broke on
		// this call; a sync is sent on every wear.
		if (state.damageModule(slot, amount)) {
			player.method_7353(class_2561.method_43469("galaxy.module.broke",
					class_2561.method_43471(GalaxyItems.moduleItem(module).method_7876())), true);
		}
		GalaxyNetworking.sendSync(player);
	}

	private static void applyHydraulicsArmRange(class_3222 player, boolean active) {
		class_1324 instance = player.method_5996(class_5134.field_47758);
		if (instance == null)
			return;
		if (active) {
			instance.method_61163(
					new class_1322(HYDRAULICS_ARM_RANGE_ID, 2.0, class_1322.class_1323.field_6328));
		} else {
			instance.method_6200(HYDRAULICS_ARM_RANGE_ID);
		}
	}

	private static void applyArmorPlates(class_3222 player, int structureBonus, int segments) {
		class_1324 health = player.method_5996(class_5134.field_23716);
		class_1324 speed = player.method_5996(class_5134.field_23719);

		// The health bonus is the summed structure bonus and each plate costs a 7% speed
		// multiplier, e.g. 2 plates give -0.14.
		if (segments > 0) {
			if (health != null)
				health.method_61163(new class_1322(ARMOR_PLATES_HEALTH_ID, structureBonus,
						class_1322.class_1323.field_6328));
			if (speed != null)
				speed.method_61163(new class_1322(ARMOR_PLATES_SPEED_ID, -0.07 * segments,
						class_1322.class_1323.field_6331));
		} else {
			if (health != null)
				health.method_6200(ARMOR_PLATES_HEALTH_ID);
			if (speed != null)
				speed.method_6200(ARMOR_PLATES_SPEED_ID);
		}
	}

	private static void applyElectricDriveSpeed(class_3222 player, boolean active) {
		class_1324 instance = player.method_5996(class_5134.field_23719);
		if (instance == null)
			return;
		if (active) {
			instance.method_61163(
					new class_1322(ELECTRIC_DRIVE_SPEED_ID, 0.3, class_1322.class_1323.field_6331));
		} else {
			instance.method_6200(ELECTRIC_DRIVE_SPEED_ID);
		}
	}

	// --- Vampire ---------------------------------------------------------------

	private static void tickVampire(class_3222 player, GalaxyPlayerState state, int tickCounter) {
		// Every 3200 ticks (160 s) blood drops by 2 while above 0 and outside the casino; this can
		// take an odd value of 1 down to -1.
		if (tickCounter % TICKS_PER_BLOOD_LOSS == 0 && state.vampireBlood() > 0
				&& !ru.pelrabex.galaxy.casino.CasinoGate.inside(player)) {
			state.setVampireBlood(state.vampireBlood() - VAMPIRE_DEATH_BLOOD_COST);
			GalaxyNetworking.sendSync(player);
		}
		// Vampires never run out of air.
		player.method_5855(player.method_5748());
		// Blood is read on a 0..20 scale, so 10 blood gives a fraction of 0.5.
		double fraction = state.vampireBlood() / 20.0;
		applyBloodSpeed(player, fraction);
		class_1937 world = player.method_37908();
		boolean fullSet = !player.method_6118(class_1304.field_6169).method_7960()
				&& !player.method_6118(class_1304.field_6174).method_7960()
				&& !player.method_6118(class_1304.field_6172).method_7960()
				&& !player.method_6118(class_1304.field_6166).method_7960();
		// Burning needs daytime, open sky at the block position and no rain or water on the
		// player; a full set of all four armor pieces or a coffin prevents it.
		boolean inSun = world.method_8530() && world.method_22348(player.method_24515()) && !player.method_5721();
		// A vampire sheltered in a coffin does not burn.
		boolean coffin = ru.pelrabex.galaxy.block.CoffinBlock.sheltered(player);
		boolean burning = inSun && !fullSet && !coffin;
		if (burning) {
			player.method_5639(3.0F);
		}
		if (coffin) {
			// The coffin puts out fire.
			if (player.method_5809()) {
				player.method_5646();
			}
			// Heal in proportion to how empty the blood bar is: a full bar
			// recovers nothing here.
			if (player.method_6032() < player.method_6063()) {
				// A coffin heals maxHealth * (1 - fraction) / 40 per tick: with 20 max health and
				// half blood, 0.25 per tick.
				float heal = player.method_6063()
						* (float) Math.max(0.0, 1.0 - fraction) / 40.0F;
				player.method_6025(heal);
			}
		}
		// Outside the sun the heal grows with blood; inside a coffin both heals add up, totalling
		// maxHealth / 40 per tick while blood is above 0.
		if (!burning && state.vampireBlood() > 0 && player.method_6032() < player.method_6063()) {
			player.method_6025((float) (player.method_6063() * fraction / 40.0));
		}
		// At night the vampire senses nearby creatures with blood in its line of sight.
		List<Integer> sensedIds = new ArrayList<>();
		if (!world.method_8530()) {
			for (class_1309 living : world.method_8390(
					class_1309.class,
					new class_238(player.method_19538(), player.method_19538()).method_1014(VAMPIRE_SENSE_RANGE),
					e -> e != player && hasBlood(e) && player.method_6057(e))) {
				sensedIds.add(living.method_5628());
			}
		}
		// Sent every tick, empty by day, so the client's sensed list is cleared once the sun
		// rises.
		GalaxyNetworking.sendVampireSense(player, sensedIds);
	}

	/** Scales speed by blood: well fed is fast, below a quarter is a 20% slowdown. */
	private static void applyBloodSpeed(class_3222 player, double fraction) {
		class_1324 instance = player.method_5996(class_5134.field_23719);
		if (instance == null) {
			return;
		}
		// The thresholds are strict: exactly 0.75 gives +0.2 and exactly 0.25 gives -0.2.
		double bonus = fraction > 0.75 ? 0.3 : fraction > 0.5 ? 0.2 : fraction > 0.25 ? 0.1 : -0.2;
		instance.method_61163(
				new class_1322(VAMPIRE_BLOOD_SPEED_ID, bonus, class_1322.class_1323.field_6331));
	}

	/** Whether the entity has blood: machines, golems, T-800s and vampires do not. */
	public static boolean hasBlood(class_1309 entity) {
		if (entity instanceof ru.pelrabex.galaxy.entity.DroneEntity
				|| entity instanceof ru.pelrabex.galaxy.entity.PorterEntity
				|| entity instanceof ru.pelrabex.galaxy.entity.AndroidEntity) {
			return false;
		}
		if (entity instanceof class_1657 other) {
			// T-800s and other vampires are no prey.
			Race race = ((ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder) other)
					.galaxy$getState().race();
			return race != Race.T800 && race != Race.VAMPIRE;
		}
		if ((Object) entity instanceof class_1427) {
			return false;
		}
		// A type in the first tag always has blood; otherwise any type outside
		// the second tag does.
		if (entity.method_5864().method_20210(class_3483.field_46231)) {
			return true;
		}
		return !entity.method_5864().method_20210(class_3483.field_46232);
	}

	// --- Amphibian ----------------------------------------------------------------

	private static void tickAmphibian(class_3222 player, GalaxyPlayerState state, int tickCounter) {
		// Amphibians never run out of air.
		player.method_5855(player.method_5748());

		boolean inWater = player.method_5799();
		// Rain moistens too, more slowly than water.
		boolean inRain = !inWater && player.method_5721();
		// The moisture step period depends on surroundings: water adds 2 every 80 ticks, rain 1
		// every 300, and dryness removes 1 every 900, except inside the casino.
		int step = inWater ? TICKS_PER_MOISTURE_STEP
				: inRain ? TICKS_PER_RAIN_STEP
				: TICKS_PER_DRY_STEP;
		if (tickCounter % step == 0) {
			// Moisture does not dry out inside the casino.
			int delta = inWater ? 2
					: inRain ? 1
					: ru.pelrabex.galaxy.casino.CasinoGate.inside(player) ? 0
					: -1;
			// Moisture is not clamped here; any range limit is left to the state setter.
			int newMoisture = state.amphibianMoisture() + delta;
			if (newMoisture != state.amphibianMoisture()) {
				state.setAmphibianMoisture(newMoisture);
				GalaxyNetworking.sendSync(player);
			}
		}

		applyMoistureSpeed(player, state);

		// Water heals unless the amphibian is poisoned or its regeneration is paused.
		if (inWater && player.method_6032() < player.method_6063()
				&& !ru.pelrabex.galaxy.effect.GalaxyEffects.poisoned(player)
				&& !player.method_6059(class_1294.field_5899)
				&& !ru.pelrabex.galaxy.prof.MedicMechanics.regenPaused(player)) {
			player.method_6025(WATER_HEAL);
		}

		// Frostbite has a 16% roll per tick in powder snow for non-creative, non-spectator players
		// without ElfRules armor.
		if (player.field_27857 && !player.method_7337()
				&& !player.method_7325() && !ElfRules.armored(player)
				&& player.method_59922().method_43057() < FROSTBITE_CHANCE) {
			player.method_6092(new class_1293(
					ru.pelrabex.galaxy.effect.GalaxyEffects.FROSTBITE, FROSTBITE_TICKS, 0, false, true, true));
		}
	}

	/**
	 * Slows a drying amphibian in proportion to the moisture it has lost.
	 * A crawling amphibian keeps its speed unless it is parched.
	 */
	private static void applyMoistureSpeed(class_3222 player, GalaxyPlayerState state) {
		class_1324 instance = player.method_5996(class_5134.field_23719);
		if (instance == null) {
			return;
		}
		// A crawling amphibian loses the penalty altogether unless parched.
		if (AmphibianCrawl.isCrawling(player) && !state.amphibianParched()) {
			instance.method_6200(AMPHIBIAN_MOISTURE_SPEED_ID);
			return;
		}
		double fraction = state.amphibianMoisture()
				/ 20.0;
		// Full moisture (20) gives zero penalty and removes the modifier; 10 gives -0.25, and 0
		// gives -0.5.
		double penalty = -0.5 * (1 - fraction);
		if (penalty == 0.0) {
			instance.method_6200(AMPHIBIAN_MOISTURE_SPEED_ID);
		} else {
			instance.method_61163(new class_1322(AMPHIBIAN_MOISTURE_SPEED_ID,
					penalty, class_1322.class_1323.field_6331));
		}
	}

}
