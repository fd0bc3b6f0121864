/*
 * Registers biome spawn entries for the mod's mobs through Fabric's BiomeModifications, and
 * supplies the position predicates each mob is checked against when it spawns. register() builds
 * one shared forest selector and adds every mob's weighted entry. It then queues two named
 * modifications: one lowers the creature spawn probability in overworld biomes, and one strips
 * banned entries from all biomes. The public predicates share isSolidUnder and outsideZone and
 * combine them with light, water, difficulty and Enigma checks. Every predicate short-circuits, so
 * later and costlier calls run only when the earlier checks pass.
 */
package ru.pelrabex.galaxy.entity;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.biome.v1.ModificationPhase;
import net.minecraft.class_1267;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3481;
import net.minecraft.class_3486;
import net.minecraft.class_3730;
import net.minecraft.class_5425;
import net.minecraft.class_5819;
import net.minecraft.class_6908;

import ru.pelrabex.galaxy.enigma.Enigma;
import ru.pelrabex.galaxy.world.RemovedContent;
import ru.pelrabex.galaxy.world.biome.GalaxyBiomes;
import ru.pelrabex.galaxy.zone.ZoneProtection;

/**
 * Biome spawn lists for the mod's mobs, plus the per-mob
 * spawn-position predicates.
 */
public final class GalaxySpawns {
	/** Creature spawn probability applied to overworld biomes. */
	private static final float ANIMAL_DENSITY = 0.05f;

	/**
	 * Holds only static members, so it is never instantiated.
	 */
	private GalaxySpawns() {
	}

	/**
	 * Each addSpawn passes a biome selector, a spawn group, the entity type, a weight, and a
	 * minimum and maximum group size. For example, goblins are weight 45 in groups of 1 to 3,
	 * while ogres share weight 45 but always come alone.
	 */
	public static void register() {
		// This selector is shared by the ogre, goblin, elfik and bear entries. It matches a tag
		// plus the mod's mahogany grove and bamboo forest biomes.
		var forest = BiomeSelectors.tag(class_6908.field_36517)
				.or(BiomeSelectors.includeByKey(GalaxyBiomes.MAHOGANY_GROVE, GalaxyBiomes.BAMBOO_FOREST));

		// The predicates compose left to right, so the final negated tag excludes biomes from all
		// three alternatives. A forest biome that also carries field_41756 gets no ogres.
		BiomeModifications.addSpawn(
				forest.or(BiomeSelectors.tag(class_6908.field_36515))
						.or(BiomeSelectors.includeByKey(GalaxyBiomes.PALM_FOREST))
						.and(BiomeSelectors.tag(class_6908.field_41756).negate()),
				class_1311.field_6302, GalaxyEntities.OGRE, 45, 1, 1);
		BiomeModifications.addSpawn(
				forest, class_1311.field_6302, GalaxyEntities.GOBLIN, 45, 1, 3);
		BiomeModifications.addSpawn(
				forest, class_1311.field_6294, GalaxyEntities.ELFIK, 10, 1, 2);
		// Varans are listed in every overworld biome. canVaranSpawn then narrows where they
		// actually appear.
		BiomeModifications.addSpawn(
				BiomeSelectors.foundInOverworld(), class_1311.field_6302, GalaxyEntities.VARAN, 25, 1, 1);
		// Piranhas exclude the field_36509 tag, which is exactly the tag the jellyfish and mermaid
		// entries use, so those biomes get the other two instead.
		BiomeModifications.addSpawn(
				BiomeSelectors.foundInOverworld().and(BiomeSelectors.tag(class_6908.field_36509).negate()),
				class_1311.field_6300, GalaxyEntities.PIRANHA, 20, 3, 6);
		BiomeModifications.addSpawn(
				BiomeSelectors.tag(class_6908.field_36509), class_1311.field_6300, GalaxyEntities.JELLYFISH, 6, 1, 3);
		// Ice golems and penguins (below) both need the field_41756 tag that the ogre entry
		// excludes.
		BiomeModifications.addSpawn(
				BiomeSelectors.foundInOverworld().and(BiomeSelectors.tag(class_6908.field_41756)), class_1311.field_6302, GalaxyEntities.ICE_GOLEM, 40, 1, 1);
		// Crabs take a tag plus two vanilla biome keys. canCrabSpawn then requires suitable ground
		// under shallow water.
		BiomeModifications.addSpawn(
				BiomeSelectors.tag(class_6908.field_36510)
						.or(BiomeSelectors.includeByKey(class_1972.field_9408, class_1972.field_9441)),
				class_1311.field_6302, GalaxyEntities.CRAB, 30, 1, 1);
		BiomeModifications.addSpawn(
				BiomeSelectors.tag(class_6908.field_36509), class_1311.field_6300, GalaxyEntities.MERMAID, 4, 1, 1);
		BiomeModifications.addSpawn(
				forest.or(BiomeSelectors.tag(class_6908.field_36515)),
				class_1311.field_6294, GalaxyEntities.BEAR, 8, 1, 2);
		// Moose use only the second forest-type tag, not the shared forest selector, and come in
		// groups of 2 to 3.
		BiomeModifications.addSpawn(
				BiomeSelectors.tag(class_6908.field_36515),
				class_1311.field_6294, GalaxyEntities.MOOSE, 8, 2, 3);
		BiomeModifications.addSpawn(
				BiomeSelectors.tag(class_6908.field_36512)
						.or(BiomeSelectors.includeByKey(class_1972.field_35116,
								class_1972.field_35120, class_1972.field_35111)),
				class_1311.field_6294, GalaxyEntities.EAGLE, 6, 1, 2);
		BiomeModifications.addSpawn(
				BiomeSelectors.foundInOverworld()
						.and(BiomeSelectors.tag(class_6908.field_41756)),
				class_1311.field_6294, GalaxyEntities.PENGUIN, 20, 2, 4);

		// Keep the overworld feeling sparse; only the creature spawn probability changes.
		thinOutAnimals();

		// Remove spawn entries for mobs that RemovedContent bans.
		dropRemovedMobs();
	}

	/**
	 * Runs over all biomes and tests every spawn entry in every group. Any entry whose field_9389
	 * makes RemovedContent.bannedSpawn return true is removed. The id galaxy-mod:no_removed_mobs
	 * names this modification.
	 */
	private static void dropRemovedMobs() {
		BiomeModifications.create(class_2960.method_60655("galaxy-mod", "no_removed_mobs"))
				.add(ModificationPhase.REMOVALS, BiomeSelectors.all(), context ->
						context.getSpawnSettings().removeSpawns(
								(group, entry) -> RemovedContent.bannedSpawn(entry.field_9389)));
	}

	/**
	 * Runs in the REPLACEMENTS phase for overworld biomes only, and sets the probability to
	 * ANIMAL_DENSITY (0.05) whatever value the biome had.
	 */
	private static void thinOutAnimals() {
		BiomeModifications.create(class_2960.method_60655("galaxy-mod", "fewer_animals"))
				.add(ModificationPhase.REPLACEMENTS, BiomeSelectors.foundInOverworld(), context ->
						context.getSpawnSettings().setCreatureSpawnProbability(ANIMAL_DENSITY));
	}

	// ---- SpawnRestriction predicates ----

	/** Ogres need a light level above 6 and stay out of protected zones. */
	public static boolean canOgreSpawn(class_1299<OgreEntity> type, class_5425 world,
			class_3730 reason, class_2338 pos, class_5819 random) {
		// The light reading comes first: a value of 6 rejects the spawn and 7 passes.
		if (world.method_22335(pos, 0) <= 6) return false;
		// The zone lookup only runs once the light check passes.
		if (!outsideZone(world, pos)) return false;
		return isSolidUnder(world, pos) && class_1588.method_20636(type, world, reason, pos, random);
	}

	public static boolean canGoblinSpawn(class_1299<GoblinEntity> type, class_5425 world,
			class_3730 reason, class_2338 pos, class_5819 random) {
		// Unlike ogres, goblins have no light or zone condition.
		return isSolidUnder(world, pos) && class_1588.method_20636(type, world, reason, pos, random);
	}

	public static boolean canIceGolemSpawn(class_1299<IceGolemEntity> type, class_5425 world,
			class_3730 reason, class_2338 pos, class_5819 random) {
		return isSolidUnder(world, pos) && class_1588.method_20636(type, world, reason, pos, random);
	}

	/** Looks up to three water blocks down for the ground the crab would stand on. */
	public static boolean canCrabSpawn(class_1299<CrabEntity> type, class_5425 world,
			class_3730 reason, class_2338 pos, class_5819 random) {
		// Walks down through at most three water blocks. For water two deep with ground below,
		// ground moves from pos to pos-1 to pos-2, then stops on the non-water block.
		class_2338 ground = pos;
		for (int i = 0; world.method_8316(ground).method_15767(class_3486.field_15517) && i < 3; i++) {
			ground = ground.method_10074();
		}
		// If ground is still water after three steps, the water is four or more blocks deep and
		// the crab is rejected.
		if (world.method_8316(ground).method_15767(class_3486.field_15517)) return false;
		class_2680 below = world.method_8320(ground.method_10074());
		// The block under that ground must be in tag field_15466 or be block field_10255, and
		// difficulty must not be field_5801.
		return (below.method_26164(class_3481.field_15466) || below.method_27852(class_2246.field_10255))
				&& world.method_8407() != class_1267.field_5801;
	}

	public static boolean canMermaidSpawn(class_1299<MermaidEntity> type, class_5425 world,
			class_3730 reason, class_2338 pos, class_5819 random) {
		// The y check is inclusive at both ends. If method_8615 returns 63, y may be 58 through
		// 63. The position itself must also hold water.
		return world.method_8410().method_23886() && pos.method_10264() >= world.method_8615() - 5
				&& pos.method_10264() <= world.method_8615()
				&& world.method_8316(pos).method_15767(class_3486.field_15517)
				&& world.method_8407() != class_1267.field_5801;
	}

	/** Bears need a light level above 8. */
	public static boolean canBearSpawn(class_1299<BearEntity> type, class_5425 world,
			class_3730 reason, class_2338 pos, class_5819 random) {
		// Bears use class_1308.method_20636 rather than the class_1588 check used by ogres and
		// goblins. A light reading of exactly 8 fails.
		return isSolidUnder(world, pos)
				&& world.method_22335(pos, 0) > 8
				&& class_1308.method_20636(type, world, reason, pos, random);
	}

	/** Eagles need a light level above 8 and room according to Enigma. */
	public static boolean canEagleSpawn(class_1299<EagleEntity> type, class_5425 world,
			class_3730 reason, class_2338 pos, class_5819 random) {
		// Enigma.eagleRoom is evaluated last, so it is called only when ground, light and the
		// class_1308 check all pass.
		return isSolidUnder(world, pos)
				&& world.method_22335(pos, 0) > 8
				&& class_1308.method_20636(type, world, reason, pos, random)
				&& Enigma.eagleRoom(world, pos);
	}

	/** Varans spawn in the dark and only where Enigma leaves room for them. */
	public static boolean canVaranSpawn(class_1299<VaranEntity> type, class_5425 world,
			class_3730 reason, class_2338 pos, class_5819 random) {
		// There is no isSolidUnder test here. The class_1588.method_20680 check and
		// Enigma.varanRoom decide alone.
		return class_1588.method_20680(type, world, reason, pos, random)
				&& Enigma.varanRoom(world, pos);
	}

	/** Piranhas need water at the spawn position and in the block above. */
	public static boolean canPiranhaSpawn(class_1299<PiranhaEntity> type, class_5425 world,
			class_3730 reason, class_2338 pos, class_5819 random) {
		// Water only one block deep fails because the block above must also be water. No light or
		// difficulty is checked.
		return world.method_8316(pos).method_15767(class_3486.field_15517)
				&& world.method_8316(pos.method_10084()).method_15767(class_3486.field_15517);
	}

	/**
	 * Either condition suffices: the block below may be in tag field_35567 or pass method_26216 at
	 * that position.
	 */
	private static boolean isSolidUnder(class_5425 world, class_2338 pos) {
		class_2338 below = pos.method_10074();
		return world.method_8320(below).method_26164(class_3481.field_35567) || world.method_8320(below).method_26216(world, below);
	}

	/** No spawns inside a protected zone. */
	private static boolean outsideZone(class_5425 world, class_2338 pos) {
		// A world that is not a class_1937 always passes, because the pattern match fails.
		// Otherwise ZoneProtection.zoneAt must return null.
		return !(world instanceof class_1937 level) || ZoneProtection.zoneAt(level, pos) == null;
	}
}
