package ru.pelrabex.galaxy.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_18;
import net.minecraft.class_1802;
import net.minecraft.class_1917;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2621;
import net.minecraft.class_2636;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3486;
import net.minecraft.class_3730;
import net.minecraft.class_4284;
import net.minecraft.class_5819;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.skill.SkillType;

/**
 * Keeps "pigsties": a vanilla spawner standing on grass, in enough light, with
 * free space above it, water and a food chest nearby turns into a pig spawner.
 * Every pig born eats one food item from the chest. The first conversion at a
 * spot pays build XP to the nearest player. Everything persists, and when the
 * conditions break the spawner gets its old settings back.
 */
public class PigSpawners extends class_18 {

	/**
	 * The data is saved per world under this name, and only the overworld store is used, even for
	 * spawners in other dimensions.
	 */
	private static final String KEY = "galaxy_pig_spawners";
	/** How often (in ticks) each spawner's conditions are rechecked. */
	private static final int CHECK_TICKS = 40;
	/** No more pigs are born while this many are around the pigsty. */
	private static final int MAX_PIGS = 6;
	/**
	 * This value is never read here; the pig cap counts pigs within PLAYER_RANGE instead.
	 */
	private static final int PIG_RADIUS = 8;
	/** The food chest must be within this many blocks. */
	private static final int FOOD_RADIUS = 3;
	/** A player must be this close for pigs to be born. */
	private static final int PLAYER_RANGE = 16;
	/** Ticks between born pigs. */
	private static final int MIN_DELAY = 300;
	private static final int MAX_DELAY = 600;
	private static final int REWARD_XP = 100;

	/**
	 * original is the spawner's state before conversion, restored on revert; rewarded marks that
	 * build XP was already paid for this spot.
	 */
	private record Saved(class_2487 original, boolean rewarded) {}

	private final Map<String, Saved> converted = new HashMap<>();
	/** Per-pigsty ticks until the next pig is born. */
	private final Map<String, Integer> countdown = new HashMap<>();

	public static PigSpawners get(MinecraftServer server) {
		return server.method_30002().method_17983().method_17924(TYPE, KEY);
	}

	private static final class_18.class_8645<PigSpawners> TYPE =
			new class_18.class_8645<>(PigSpawners::new, PigSpawners::fromNbt, class_4284.field_45077);

	/**
	 * The key combines the dimension id with block coordinates, so identical coordinates in
	 * different dimensions stay separate.
	 */
	private static String key(class_3218 world, class_2338 pos) {
		return world.method_27983().method_29177() + "|" + pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260();
	}

	/**
	 * Called on each spawner tick; returns true when the spawner is a pigsty and
	 * was handled here. Rechecks the conditions every {@link #CHECK_TICKS} and
	 * converts or reverts the spawner.
	 */
	public static boolean tick(class_1917 logic, class_3218 world, class_2338 pos) {
		MinecraftServer server = world.method_8503();
		PigSpawners state = get(server);
		String key = key(world, pos);
		boolean isPigsty = state.converted.containsKey(key);

		// Adding the position hash spreads rechecks of different spawners over the 40 ticks. A
		// negative sum gives a negative remainder, so only exact multiples of 40 trigger a
		// recheck.
		if ((world.method_8510() + pos.hashCode()) % CHECK_TICKS == 0) {
			boolean fit = conditionsMet(world, pos);
			if (fit && !isPigsty) {
				state.convert(logic, world, pos, key);
				isPigsty = true;
			} else if (!fit && isPigsty) {
				state.revert(logic, world, pos, key);
				isPigsty = false;
			}
		}
		if (!isPigsty) return false;
		state.spawnTick(world, pos, key);
		return true;
	}

	/** Conversion rules: grass below, enough light, free space above, water and food nearby. */
	public static boolean conditionsMet(class_3218 world, class_2338 pos) {
		// The 3x3 below the spawner has to be grass.
		for (int dx = -1; dx <= 1; dx++)
			for (int dz = -1; dz <= 1; dz++)
				if (!world.method_8320(pos.method_10069(dx, -1, dz)).method_27852(class_2246.field_10219))
					return false;
		// Light level of at least 9 at the spawner or right above it.
		if (Math.max(world.method_22339(pos), world.method_22339(pos.method_10084())) < 9) return false;
		// Four free blocks above the spawner.
		for (int dy = 1; dy <= 4; dy++)
			if (!world.method_8320(pos.method_10086(dy)).method_26215()) return false;
		// Water within two blocks sideways and one up or down.
		boolean water = false;
		// The !water guards in the outer loops, together with the break, stop the whole search at
		// the first water found.
		for (int dx = -2; dx <= 2 && !water; dx++)
			for (int dy = -1; dy <= 1 && !water; dy++)
				for (int dz = -2; dz <= 2; dz++)
					if (world.method_8316(pos.method_10069(dx, dy, dz)).method_15767(class_3486.field_15517)) {
						water = true;
						break;
					}
		if (!water) return false;
		// A chest with food within reach.
		return foodChest(world, pos) != null;
	}

	private static class_2621 foodChest(class_3218 world, class_2338 pos) {
		for (int dx = -FOOD_RADIUS; dx <= FOOD_RADIUS; dx++)
			for (int dy = -FOOD_RADIUS; dy <= FOOD_RADIUS; dy++)
				for (int dz = -FOOD_RADIUS; dz <= FOOD_RADIUS; dz++) {
					var be = world.method_8321(pos.method_10069(dx, dy, dz));
					if (be instanceof class_2621 chest && foodSlot(chest) >= 0)
						return chest;
				}
		return null;
	}

	/** First slot holding food, or -1. */
	private static int foodSlot(class_2621 chest) {
		for (int slot = 0; slot < chest.method_5439(); slot++) {
			var stack = chest.method_5438(slot);
			if (stack.method_31574(class_1802.field_8179) || stack.method_31574(class_1802.field_8861)
					|| stack.method_31574(class_1802.field_8567) || stack.method_31574(class_1802.field_8186))
				return slot;
		}
		return -1;
	}

	private void convert(class_1917 logic, class_3218 world, class_2338 pos, String key) {
		// Saves the current spawner settings before the entity type is swapped, so revert can
		// restore them exactly.
		class_2487 original = logic.method_8272(new class_2487());
		// rewardedOnce lasts beyond revert, so breaking and rebuilding the pigsty at the same spot
		// never pays twice.
		boolean rewarded = rewardedOnce.getOrDefault(key, false);
		logic.method_8274(class_1299.field_6093, world, world.method_8409(), pos);
		sync(world, pos);
		// The first pig arrives 300 ticks after conversion.
		countdown.put(key, MIN_DELAY);

		// Only a player within 8 blocks is credited or told; if nobody is near, the spot stays
		// unrewarded and a later conversion can still pay.
		class_1657 nearest = world.method_18459(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, 8, false);
		if (!rewarded && nearest instanceof class_3222 player) {
			GalaxyMod.awardXp((GalaxyPlayerDataHolder) player, SkillType.BUILD, REWARD_XP);
			player.method_7353(class_2561.method_43469("galaxy.pigsty.converted", REWARD_XP), false);
			rewarded = true;
			rewardedOnce.put(key, true);
		} else if (nearest instanceof class_3222 player) {
			player.method_7353(class_2561.method_43471("galaxy.pigsty.again"), true);
		}
		converted.put(key, new Saved(original, rewarded));
		world.method_8396(null, pos, class_3417.field_14615, class_3419.field_15245, 1f, 1f);
		world.method_14199(class_2398.field_11211, pos.method_10263() + 0.5, pos.method_10264() + 0.5,
				pos.method_10260() + 0.5, 20, 0.6, 0.6, 0.6, 0.0);
		method_80();
	}

	/**
	 * When nothing was saved, only the countdown is cleared and the player is still told about the
	 * revert.
	 */
	private void revert(class_1917 logic, class_3218 world, class_2338 pos, String key) {
		Saved saved = converted.get(key);
		if (saved != null) {
			logic.method_8280(world, pos, saved.original());
			sync(world, pos);
			converted.remove(key);
			if (saved.rewarded()) rewardedOnce.put(key, true);
		}
		countdown.remove(key);
		class_1657 nearest = world.method_18459(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, 8, false);
		if (nearest instanceof class_3222 player)
			player.method_7353(class_2561.method_43471("galaxy.pigsty.reverted"), true);
		method_80();
	}

	private final Map<String, Boolean> rewardedOnce = new HashMap<>();

	private void spawnTick(class_3218 world, class_2338 pos, String key) {
		// A pigsty with no countdown, for example just loaded from disk, starts from the full
		// MIN_DELAY.
		int left = countdown.getOrDefault(key, MIN_DELAY) - 1;
		if (left > 0) {
			countdown.put(key, left);
			return;
		}
		class_5819 random = world.method_8409();
		// The timer is reset before the other checks, so a failed attempt waits a whole new delay
		// of 300 to 600 ticks.
		countdown.put(key, MIN_DELAY + random.method_43048(MAX_DELAY - MIN_DELAY + 1));
		if (!world.method_18458(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, PLAYER_RANGE))
			return;
		class_238 around = class_238.method_30048(pos.method_46558(), PLAYER_RANGE, PLAYER_RANGE, PLAYER_RANGE);
		// The pig cap counts pigs within a 16-block box around the spawner.
		if (world.method_18023(class_1299.field_6093, around, e -> true).size() >= MAX_PIGS) return;
		class_2621 chest = foodChest(world, pos);
		if (chest == null) return;
		for (int attempt = 0; attempt < 12; attempt++) {
			// Tries up to 12 random spots within 4 blocks sideways and 1 up or down. Each needs
			// two air blocks with solid ground below; if none fits, this cycle passes without a
			// pig.
			class_2338 spot = pos.method_10069(random.method_43048(9) - 4, random.method_43048(3) - 1, random.method_43048(9) - 4);
			if (!world.method_8320(spot).method_26215() || !world.method_8320(spot.method_10084()).method_26215()
					|| !world.method_8320(spot.method_10074()).method_26212(world, spot.method_10074()))
				continue;
			var pig = class_1299.field_6093.method_5883(world);
			if (pig == null) return;
			pig.method_5808(spot.method_10263() + 0.5, spot.method_10264(), spot.method_10260() + 0.5,
					random.method_43057() * 360f, 0f);
			pig.method_5943(world, world.method_8404(spot), class_3730.field_16469, null);
			world.method_30771(pig);
			// Each born pig eats one food item from the chest.
			int slot = foodSlot(chest);
			// The food found above can run out between ticks, so the slot is looked up again; if
			// none is left, the pig stays and nothing is eaten.
			if (slot >= 0) {
				chest.method_5438(slot).method_7934(1);
				chest.method_5431();
			}
			world.method_14199(class_2398.field_11211, spot.method_10263() + 0.5, spot.method_10264() + 0.5,
					spot.method_10260() + 0.5, 8, 0.4, 0.4, 0.4, 0.0);
			world.method_8396(null, spot, class_3417.field_14615, class_3419.field_15254, 0.8f, 1.2f);
			return;
		}
	}

	private static void sync(class_3218 world, class_2338 pos) {
		if (world.method_8321(pos) instanceof class_2636 spawner) {
			spawner.method_5431();
			// Block update flag 3 sends the new spawner data, including the displayed entity, to
			// clients.
			world.method_8413(pos, world.method_8320(pos), world.method_8320(pos), 3);
		}
	}

	/**
	 * Countdowns are not saved, so after a reload every pigsty waits MIN_DELAY again.
	 */
	@Override
	public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
		class_2487 list = new class_2487();
		for (var entry : converted.entrySet()) {
			class_2487 row = new class_2487();
			row.method_10566("original", entry.getValue().original());
			row.method_10556("rewarded", entry.getValue().rewarded());
			list.method_10566(entry.getKey(), row);
		}
		tag.method_10566("converted", list);
		class_2487 rewarded = new class_2487();
		for (var entry : rewardedOnce.entrySet()) rewarded.method_10556(entry.getKey(), entry.getValue());
		tag.method_10566("rewarded", rewarded);
		return tag;
	}

	private static PigSpawners fromNbt(class_2487 tag, class_7225.class_7874 registries) {
		PigSpawners state = new PigSpawners();
		class_2487 list = tag.method_10562("converted");
		for (String key : list.method_10541()) {
			class_2487 row = list.method_10562(key);
			state.converted.put(key, new Saved(row.method_10562("original"), row.method_10577("rewarded")));
		}
		class_2487 rewarded = tag.method_10562("rewarded");
		for (String key : rewarded.method_10541()) state.rewardedOnce.put(key, rewarded.method_10577(key));
		return state;
	}
}
