/*
 * Holds fixed per-profession quest chains in two versions, selected by a version number, and
 * answers which tasks a player must take. A premium player on version 2 or later only gets the
 * tasks flagged premium, and `applies` and `length` encode that filter. `verify` walks both
 * versions and collects every broken entry into a single exception: unknown ids, unregistered
 * items, bad visit targets, oversized hand lists, gated crafts not yet earned, and premium
 * balance. `ids`, `matches` and `item` turn the pipe-separated "any of" targets and item ids into
 * lists, membership tests and registry lookups for the checks and for callers.
 */
package ru.pelrabex.galaxy.quest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.prof.ProfessionCraftGate;
import ru.pelrabex.galaxy.world.RemovedContent;

/**
 * Цепочки заданий по профессиям.
 *
 * <p>v1 - прежние короткие цепочки, v2 - текущие. В v2 Premium проходит только
 * отмеченные {@code inPremium()} задания.
 *
 * <p>{@code target} читается как «любой из»: несколько идентификаторов через
 * {@code "|"}.
 */
public final class QuestChains {

	/**
	 * Static-only holder; nothing is meant to create an instance.
	 */
	private QuestChains() {}

	/**
	 * Version numbers for the chain maps. `of` treats only LEGACY as the V1 map, so any other
	 * number, 0 or 3 included, reads V2.
	 */
	public static final int LEGACY = 1;
	public static final int CURRENT = 2;

	/**
	 * Pipe-separated "any of" target lists shared by several goals below; `ids` splits them and
	 * `matches` tests against them.
	 */
	private static final String ZOMBIES = "minecraft:zombie|minecraft:husk|minecraft:drowned";
	private static final String SKELETONS = "minecraft:skeleton|minecraft:stray";
	private static final String SPIDERS = "minecraft:spider|minecraft:cave_spider";
	private static final String COWS = "minecraft:cow|minecraft:mooshroom";

	private static final String IRON_ORE = "minecraft:iron_ore|minecraft:deepslate_iron_ore";
	private static final String GOLD_ORE = "minecraft:gold_ore|minecraft:deepslate_gold_ore";
	private static final String REDSTONE_ORE = "minecraft:redstone_ore|minecraft:deepslate_redstone_ore";

	/**
	 * Version 1 chains, keyed by profession id. Nothing here is flagged premium, and `shortens(1)`
	 * is false, so the premium filter never removes a V1 task.
	 */
	private static final Map<String, List<QuestTask>> V1 = Map.of(
		"miner", List.of(
			QuestTask.breakBlocks("minecraft:stone", 150),
			QuestTask.visit("blacksmith"),
			QuestTask.bring("minecraft:iron_ingot", 16, "minecraft:iron_pickaxe", 1),
			QuestTask.bring("minecraft:coal", 32, "galaxy-mod:jackhammer", 1)
		),
		"hunter", List.of(
			QuestTask.kill(20),
			QuestTask.visit("medic"),
			QuestTask.bring("minecraft:string", 24, "minecraft:arrow", 32),
			QuestTask.bring("minecraft:leather", 16, "galaxy-mod:hunter_bow", 1)
		),
		"builder", List.of(
			QuestTask.place(200),
			QuestTask.visit("engineer"),
			QuestTask.bring("minecraft:glass", 64, "galaxy-mod:glass_cutter", 1),
			QuestTask.bring("minecraft:stone", 64, "galaxy-mod:gravity_glove", 1)
		),
		"medic", List.of(
			QuestTask.craft("minecraft:glass_bottle", 16),
			QuestTask.visit("miner"),
			QuestTask.bring("minecraft:lapis_lazuli", 32, "minecraft:golden_apple", 2),
			QuestTask.bring("minecraft:rotten_flesh", 16, "galaxy-mod:syringe", 1)
		),
		"blacksmith", List.of(
			QuestTask.craft("minecraft:iron_ingot", 32),
			QuestTask.visit("builder"),
			QuestTask.bring("minecraft:coal_block", 8, "galaxy-mod:anvil", 1),
			QuestTask.bring("minecraft:iron_block", 8, "galaxy-mod:sledgehammer", 1)
		),
		"engineer", List.of(
			QuestTask.craft("minecraft:redstone_torch", 16),
			QuestTask.visit("blacksmith"),
			QuestTask.bring("minecraft:redstone", 64, "minecraft:redstone_block", 7),
			QuestTask.bring("minecraft:gold_ingot", 16, "galaxy-mod:electric_baton", 1)
		)
	);

	/**
	 * Version 2 chains. `verifyChain` needs each to hold 9 to 11 tasks with half of them, rounded
	 * up, flagged `inPremium()`. A hand item gated by a profession craft must also be a reward of
	 * an earlier task in the same list, so reordering entries can break `verify`.
	 */
	private static final Map<String, List<QuestTask>> V2 = Map.of(
		"miner", List.of(
			QuestTask.breakBlocks("minecraft:stone", 1000).hand("minecraft:cobblestone", 256)
				.inPremium(),
			QuestTask.breakBlocks("minecraft:deepslate", 500),
			QuestTask.visit("engineer")
				.hand("minecraft:leather", 1).hand("galaxy-mod:lamp", 1)
				.hand("minecraft:coal", 70).hand("minecraft:torch", 2)
				.reward("galaxy-mod:miner_helmet", 1).inPremium(),
			QuestTask.bring("minecraft:coal", 128).hand("minecraft:iron_ingot", 64)
				.hand("galaxy-mod:plasma_container_filled", 1)
				.hand("minecraft:lava_bucket", 12)
				.reward("galaxy-mod:steel_ingot", 16).reward("minecraft:bucket", 12)
				.inPremium(),
			QuestTask.breakBlocks(GOLD_ORE, 8).hand("minecraft:raw_gold", 8),
			QuestTask.visit("engineer")
				.hand("minecraft:diamond", 1).hand("galaxy-mod:steel_ingot", 2)
				.hand("galaxy-mod:wrench", 1).hand("minecraft:flint", 32)
				.reward("galaxy-mod:drill", 1).inPremium(),
			QuestTask.bring("minecraft:sand", 128).hand("minecraft:flint", 64)
				.hand("minecraft:diamond_shovel", 1)
				.reward("galaxy-mod:silicon", 16),
			QuestTask.breakBlocks(REDSTONE_ORE, 32),
			QuestTask.visit("engineer")
				.hand("minecraft:glass", 1).hand("minecraft:iron_ingot", 4)
				.hand("galaxy-mod:copper_wire", 4).hand("minecraft:gold_ingot", 8)
				.hand("minecraft:redstone", 16)
				.reward("galaxy-mod:radar", 1).reward("galaxy-mod:jackhammer", 1)
				.inPremium()
		),
		"hunter", List.of(
			QuestTask.breakBlocks("minecraft:dandelion", 50)
				.and(QuestTask.breakBlocks("minecraft:poppy", 50))
				.and(QuestTask.place("minecraft:dandelion", 25))
				.and(QuestTask.place("minecraft:poppy", 25)),
			QuestTask.bring("minecraft:brown_mushroom", 50).hand("minecraft:red_mushroom", 50)
				.reward("galaxy-mod:blue_mushroom", 1),
			QuestTask.visit("blacksmith")
				.hand("minecraft:stick", 1).hand("minecraft:iron_ingot", 4)
				.hand("minecraft:coal", 32)
				.reward("galaxy-mod:dagger", 1).inPremium(),
				QuestTask.kill("minecraft:chicken", 100).hand("minecraft:chicken", 4)
					.hand("minecraft:feather", 32).hand("galaxy-mod:dna", 10).inPremium(),
				QuestTask.visit("blacksmith")
					.hand("minecraft:string", 2).hand("minecraft:iron_ingot", 14)
					.reward("galaxy-mod:hunter_bow", 1).inPremium(),

			QuestTask.kill(ZOMBIES, 25).and(QuestTask.kill(SKELETONS, 25))
				.inPremium(),
			QuestTask.visit("blacksmith")
				.hand("minecraft:leather_leggings", 1).hand("minecraft:iron_ingot", 1)
				.hand("minecraft:string", 1).hand("minecraft:white_wool", 1)
				.hand("minecraft:gold_ingot", 10).reward("galaxy-mod:hunter_leggings", 1)
				.inPremium(),
			QuestTask.kill(SPIDERS, 25),
			QuestTask.bring("galaxy-mod:blue_mushroom", 1).hand("minecraft:glass", 1)
				.hand("minecraft:flint_and_steel", 1).hand("minecraft:diamond_sword", 1)
				.reward("galaxy-mod:poison", 1)
		),
		"builder", List.of(
			QuestTask.breakBlocks("minecraft:stone", 250).hand("minecraft:cobblestone", 64)
				.reward("minecraft:stone", 16),
			QuestTask.craft("minecraft:flint_and_steel", 1),
			QuestTask.bring("minecraft:stone", 64).hand("minecraft:iron_ingot", 3)
				.hand("minecraft:gold_ingot", 5)
				.reward("galaxy-mod:cylinder", 16),
				QuestTask.bring("minecraft:oak_planks", 64).hand("minecraft:stick", 64)
					.reward("minecraft:scaffolding", 16).inPremium(),
				QuestTask.place("galaxy-mod:filigree_stone", 64)
					.reward("galaxy-mod:filigree_stone", 16),
				QuestTask.visit("blacksmith")
					.hand("minecraft:stick", 2).hand("minecraft:iron_ingot", 3)
					.hand("minecraft:glass", 128)
					.reward("galaxy-mod:glass_cutter", 1).inPremium(),
				QuestTask.visit("engineer")
					.hand("galaxy-mod:sluice_gate", 1).hand("galaxy-mod:gear", 1)
					.hand("galaxy-mod:wrench", 1).hand("minecraft:scaffolding", 16)
					.hand("minecraft:gold_ingot", 8)
					.reward("galaxy-mod:builder_block", 1).inPremium(),
			QuestTask.craft("galaxy-mod:builder_boots", 1).inPremium(),
			QuestTask.place(600),
				QuestTask.bring("minecraft:glass", 16).hand("galaxy-mod:oil_bucket", 1)
					.reward("minecraft:tinted_glass", 8).reward("galaxy-mod:gravity_glove", 1)
					.inPremium()
		),
		"medic", List.of(
				QuestTask.bring("minecraft:coal", 36).hand("minecraft:torch", 10).hand("minecraft:glass", 3)
					.hand("minecraft:iron_ingot", 6).reward("galaxy-mod:syringe", 2).inPremium(),
			QuestTask.bring("galaxy-mod:syringe", 1).hand("minecraft:red_dye", 32)
				.reward("galaxy-mod:syringe_plasma", 1),
				QuestTask.craft("galaxy-mod:medic_leggings", 1).inPremium(),
				QuestTask.kill("minecraft:sheep", 20).hand("minecraft:white_wool", 20),
				QuestTask.visit("blacksmith")
					.hand("minecraft:coal", 32).hand("minecraft:iron_ingot", 6)
					.reward("galaxy-mod:scalpel", 1).inPremium(),
				QuestTask.bring("minecraft:white_wool", 4).hand("minecraft:dandelion", 30)
					.reward("galaxy-mod:bandage", 1),
				QuestTask.kill("minecraft:chicken", 100).hand("galaxy-mod:dna", 25),
				QuestTask.bring("galaxy-mod:dna", 4).hand("minecraft:porkchop", 1)
					.hand("galaxy-mod:syringe", 1).hand("minecraft:golden_apple", 1)
					.reward("galaxy-mod:heart", 1).inPremium(),
				QuestTask.bring("galaxy-mod:dna", 2).hand("minecraft:slime_ball", 1)
					.hand("minecraft:red_mushroom", 8)
					.reward("galaxy-mod:living_slime", 1).reward("galaxy-mod:syringe", 1)
					.inPremium()
		),
		"blacksmith", List.of(
				QuestTask.kill("galaxy-mod:ogre", 15).hand("galaxy-mod:ogre_bone", 3)
					.inPremium(),
				QuestTask.breakBlocks(IRON_ORE, 30).reward("galaxy-mod:patch", 6)
					.inPremium(),
			QuestTask.craft("galaxy-mod:anvil", 1).inPremium(),
			QuestTask.bring("galaxy-mod:patch", 3).hand("minecraft:diamond_pickaxe", 1)
				.reward("minecraft:diamond_pickaxe", 1),
			QuestTask.bring("minecraft:stick", 2).hand("minecraft:diamond", 2)
					.hand("minecraft:obsidian", 10)
					.reward("galaxy-mod:sledgehammer", 1).inPremium(),
			QuestTask.kill(COWS, 30).hand("minecraft:leather", 10),
			QuestTask.craft("galaxy-mod:blacksmith_leggings", 1).hand("minecraft:diamond", 5),
				QuestTask.kill("minecraft:creeper", 25).and(QuestTask.kill(ZOMBIES, 25))
					.and(QuestTask.kill(SKELETONS, 25)).and(QuestTask.kill("minecraft:enderman", 5)),
				QuestTask.visit("builder").hand("minecraft:iron_bars", 64).inPremium()
		),
		"engineer", List.of(
			QuestTask.craft("galaxy-mod:gear", 5).hand("galaxy-mod:gear", 4),
			QuestTask.craft("galaxy-mod:wrench", 5).hand("galaxy-mod:wrench", 4),
				QuestTask.bring("minecraft:gold_ingot", 38).hand("minecraft:iron_ingot", 8)
					.hand("minecraft:redstone", 8)
					.hand("minecraft:coal", 24).hand("minecraft:flint", 16)
					.reward("galaxy-mod:microchip", 8).inPremium(),
				QuestTask.bring("minecraft:diamond", 5).hand("minecraft:stick", 1)
					.hand("galaxy-mod:microchip", 1)
					.reward("galaxy-mod:electric_baton", 1).inPremium(),
			QuestTask.craft("galaxy-mod:engineer_leggings", 1).hand("minecraft:coal", 48)
				.inPremium(),
				QuestTask.kill(ZOMBIES, 50).inPremium(),
			QuestTask.bring("minecraft:glass", 1).hand("minecraft:iron_ingot", 1)
				.hand("galaxy-mod:microchip", 1).hand("galaxy-mod:copper_wire", 4)
				.hand("minecraft:gold_block", 2)
				.reward("galaxy-mod:radar", 1),
			QuestTask.bring("minecraft:glass", 18).hand("minecraft:redstone", 12)
				.hand("minecraft:flint", 12).hand("galaxy-mod:microchip", 3)
					.hand("minecraft:lapis_block", 32)
					.reward("galaxy-mod:generator", 1).inPremium(),
				QuestTask.kill(SKELETONS, 50),
			QuestTask.bring("galaxy-mod:microchip", 2).hand("minecraft:redstone_block", 20)
				.hand("minecraft:coal", 6)
				.reward("galaxy-mod:cpu", 1)
		)
	);

	/** Сколько вещей в руке помещается в окно задания. */
	public static final int MAX_HAND = 5;

	/**
	 * An unknown profession gives an empty list instead of null, so callers can loop over the
	 * result without a check.
	 */
	public static List<QuestTask> of(String profession, int version) {
		Map<String, List<QuestTask>> chains = version == LEGACY ? V1 : V2;
		return chains.getOrDefault(profession, List.of());
	}

	public static List<QuestTask> of(String profession) {
		return of(profession, CURRENT);
	}

	/**
	 * Checks only the V2 keys, so a profession present in V1 alone would count as absent here.
	 */
	public static boolean has(String profession) {
		return V2.containsKey(profession);
	}

	/** Сокращает ли Premium цепочку в этой версии. */
	public static boolean shortens(int version) {
		// True for CURRENT and any higher number, so future versions keep the premium shortening.
		return version >= CURRENT;
	}

	/** Входит ли задание в путь игрока версии {@code version} с учётом Premium. */
	public static boolean applies(QuestTask task, int version, boolean premium) {
		// A task is skipped only for a premium player on a shortening version when the task is not
		// flagged. Example: a premium player on v1 gets every task, since `shortens(1)` is false.
		return !premium || !shortens(version) || task.premium();
	}

	/**
	 * Сколько заданий придётся пройти к финалу.
	 */
	public static int length(String profession, int version, boolean premium) {
		// Counts the tasks that pass `applies`. Example: the v2 miner chain has 9 tasks with 5
		// flagged, so a premium player gets 5 and anyone else gets 9.
		int count = 0;
		for (QuestTask task : of(profession, version)) {
			if (applies(task, version, premium)) count++;
		}
		return count;
	}

	/**
	 * Проверяет матрицу целиком.
	 *
	 * @throws IllegalStateException с полным перечислением, а не на первой ошибке
	 */
	public static void verify() {
		// Problems pile up across both versions and every profession, so a single run reports all
		// of them.
		List<String> problems = new ArrayList<>();
		for (int version : new int[] {LEGACY, CURRENT}) {
			Map<String, List<QuestTask>> chains = version == LEGACY ? V1 : V2;
			for (var entry : chains.entrySet()) {
				verifyChain(entry.getKey(), version, entry.getValue(), problems);
			}
		}
		// Each problem goes on its own indented line of the message, and nothing is thrown when
		// the list is empty.
		if (!problems.isEmpty()) {
			throw new IllegalStateException("Пути к профессиям сломаны:\n  "
				+ String.join("\n  ", problems));
		}
	}

	private static void verifyChain(String profession, int version, List<QuestTask> chain, List<String> problems) {
		// Label that prefixes every message, e.g. "miner v2".
		String where = profession + " v" + version;

		// An id that `Profession.byId` resolves to LABORER is reported as no such profession.
		if (Profession.byId(profession) == Profession.LABORER) {
			problems.add(where + ": нет такой профессии");
		}

		for (int i = 0; i < chain.size(); i++) {
			QuestTask task = chain.get(i);
			// Position is one-based in messages, e.g. "miner v2 #3" for index 2.
			String at = where + " #" + (i + 1);

			for (QuestTask.Goal goal : task.goals()) {
				// Zero or negative counts are reported, since such a goal would need nothing done.
				if (goal.count() <= 0) problems.add(at + ": цель без числа");

				// «Любой из» через | - проверяем каждый кусок по отдельности.
				for (String id : ids(goal.target())) {
					// BREAK and PLACE ids are checked in one registry and KILL ids in another,
					// with `method_10250` as the membership test. CRAFT ids go through `item`. Any
					// other kind makes every listed id count as unknown.
					boolean known = switch (goal.kind()) {
						case BREAK, PLACE -> class_7923.field_41175.method_10250(class_2960.method_12829(id));
						case KILL -> class_7923.field_41177.method_10250(class_2960.method_12829(id));
						case CRAFT -> item(id) != null;
						default -> false;
					};
					if (!known) problems.add(at + ": неизвестная цель " + id);
				}

				// Профессиональный крафт чернорабочему недоступен.
				if (version >= CURRENT && goal.kind() == QuestTask.Kind.CRAFT
						&& item(goal.target()) != null
						&& ProfessionCraftGate.requiredProfession(item(goal.target())) != null) {
					// Uses the whole target string, not its pipe-split parts, to look up the
					// crafted item. It only fires in v2, where a crafted item gated by
					// `ProfessionCraftGate` is rejected.
					problems.add(at + ": «сделать» профессиональный крафт " + goal.target()
						+ " чернорабочий не может");
				}
			}

			// A visit must name another profession: neither this chain's own id nor one that
			// resolves to LABORER.
			if (!task.visit().isEmpty()
					&& (task.visit().equals(profession) || Profession.byId(task.visit()) == Profession.LABORER)) {
				problems.add(at + ": поход к " + task.visit() + " - не к соседу");
			}
			// Rewards alone do not make a task non-empty; it needs a goal, a hand item or a visit.
			if (task.goals().isEmpty() && task.hand().isEmpty() && task.visit().isEmpty()) {
				problems.add(at + ": пустое задание");
			}
			// Only v2 enforces the window limit. The final miner task hands over exactly 5 items
			// and passes; 6 would be reported.
			if (version >= CURRENT && task.hand().size() > MAX_HAND) {
				problems.add(at + ": вещей больше " + MAX_HAND + " - не влезут в окно");
			}
			// Hand items and rewards get the same checks, so they go into a single list.
			List<QuestTask.Need> all = new ArrayList<>(task.hand());
			all.addAll(task.rewards());
			for (QuestTask.Need need : all) {
				class_1792 item = item(need.item());
				if (item == null) {
					problems.add(at + ": неизвестная вещь " + need.item());
				} else if (RemovedContent.banned(new class_1799(item))) {
					problems.add(at + ": вещь убрана с сервера " + need.item());
				}
				// Runs even for unknown items, so a bad id with a bad count yields two messages.
				if (need.count() <= 0) problems.add(at + ": вещь без числа " + need.item());
			}

			// Профессиональный крафт в руке допустим, только если его выдало одно из
			// прежних заданий пути.
			if (version >= CURRENT) {
				for (QuestTask.Need need : task.hand()) {
					class_1792 item = item(need.item());
					// Unknown items were already reported above, so here they are skipped.
					if (item == null) continue;
					boolean fromPath = false;
					boolean fromPremiumPath = false;
					// Only tasks before index i count as sources, since the player reaches them
					// first.
					for (int j = 0; j < i; j++) {
						for (QuestTask.Need given : chain.get(j).rewards()) {
							if (given.item().equals(need.item())) {
								fromPath = true;
								// Becomes true if any earlier task that gives this item is flagged
								// premium.
								fromPremiumPath |= chain.get(j).premium();
							}
						}
					}
					// An item with no earlier source is fine unless its craft is tied to a
					// profession.
					if (!fromPath && ProfessionCraftGate.requiredProfession(item) != null) {
						problems.add(at + ": просит профессиональный крафт " + need.item()
							+ ", которого путь не даёт");
					}
					// Premium-задание не может просить вещь, которую выдают только
					// пропущенные в Premium задания.
					if (fromPath && task.premium() && !fromPremiumPath) {
						// Example: if a premium task needs an item rewarded only by a non-premium
						// earlier task, a premium player never receives it. The engineer's
						// microchip passes, because the task that rewards it is flagged.
						problems.add(at + ": Premium не получит " + need.item()
							+ " - задание с ним выпало");
					}
				}
			}
		}

		// Premium должен оставлять ровно половину заданий.
		if (version >= CURRENT) {
			int kept = 0;
			for (QuestTask task : chain) kept += task.premium() ? 1 : 0;
			// (size + 1) / 2 rounds half up: 9 tasks need 5 flagged, 10 need 5, 11 need 6.
			if (kept != (chain.size() + 1) / 2) {
				problems.add(where + ": Premium оставляет " + kept + " из " + chain.size()
					+ ", а должен половину");
			}
		}

		// Цепочка v2 должна быть длиной от 9 до 11 заданий.
		if (version >= CURRENT && (chain.size() < 9 || chain.size() > 11)) {
			// Applies only to v2; V1 chains of 4 tasks are not held to this range.
			problems.add(where + ": " + chain.size()
				+ " заданий, а по оригиналу их 9-11");
		}
	}

	/** Цели «любой из» через {@code "|"}: {@code "a|b"} -> {@code [a, b]}. Пустой -> ничего. */
	public static List<String> ids(String target) {
		List<String> out = new ArrayList<>();
		// Null or empty input gives an empty mutable list, never null.
		if (target == null || target.isEmpty()) return out;
		// Blank pieces are dropped and the rest trimmed, so " a | |b" yields [a, b].
		for (String id : target.split("\\|")) if (!id.isBlank()) out.add(id.trim());
		return out;
	}

	/** Подходит цель под то, чем её тронули: одна строка или несколько через {@code "|"}. */
	public static boolean matches(String target, class_2960 what) {
		// A missing target matches anything, so untargeted goals such as `kill(20)` accept any
		// entity.
		if (target == null || target.isEmpty()) return true;
		// The full "namespace:path" text from `toString` is compared with the listed ids. Example:
		// a husk id is in ZOMBIES, so it matches.
		String id = what.toString();
		Set<String> any = new HashSet<>(ids(target));
		return any.contains(id);
	}

	public static class_1792 item(String id) {
		// Null ids are not parsed, and `method_12829` may also return null for text it cannot
		// read.
		class_2960 key = id == null ? null : class_2960.method_12829(id);
		// A parsed id that is not registered also gives null rather than a default item, and
		// `verify` relies on that null to report unknown items.
		return key != null && class_7923.field_41178.method_10250(key)
			? class_7923.field_41178.method_10223(key)
			: null;
	}
}
