/*
 * Keeps cut blocks, items, mobs and enchantments out of play through static checks and event
 * handlers that share only immutable sets. Item stacks are judged by banned(), which combines a
 * fixed item set, id suffix and prefix rules, and a potion rule that lets only a plain water
 * bottle through. stripEnchantments() clears enchantment data on the live stack it is given.
 * register() hooks entity use, block use, creative tab contents and entity loading into these
 * checks, and each call adds the handlers again. tickPlayer() sweeps one player's inventory and
 * any open container each time it is called, then reports at most one outcome.
 */
package ru.pelrabex.galaxy.world;

import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1439;
import net.minecraft.class_1507;
import net.minecraft.class_1542;
import net.minecraft.class_1543;
import net.minecraft.class_1559;
import net.minecraft.class_1584;
import net.minecraft.class_1593;
import net.minecraft.class_1640;
import net.minecraft.class_1641;
import net.minecraft.class_1646;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3986;
import net.minecraft.class_3988;
import net.minecraft.class_3989;
import net.minecraft.class_4836;
import net.minecraft.class_7260;
import net.minecraft.class_7298;
import net.minecraft.class_7689;
import net.minecraft.class_7923;
import net.minecraft.class_8153;
import net.minecraft.class_8949;
import net.minecraft.class_9069;
import net.minecraft.class_9254;
import net.minecraft.class_9304;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.halloween.HalloweenSeason;

/** Removes content that is cut from the game: blocks, items, mobs and enchantments. */
public final class RemovedContent {

	/** Blocks that can no longer be used. */
	private static final Set<class_2248> DEAD_BLOCKS = Set.of(
			class_2246.field_10485, class_2246.field_10535, class_2246.field_10105, class_2246.field_10414,
			class_2246.field_16329, class_2246.field_16337, class_2246.field_10327, class_2246.field_10443,
			class_2246.field_46797, class_2246.field_23152, class_2246.field_23261, class_2246.field_47336,
			class_2246.field_48851, class_2246.field_16332, class_2246.field_16331, class_2246.field_16336,
			class_2246.field_37570);

	/** Items removed from the game. */
	private static final Set<class_1792> BANNED_ITEMS = Set.of(
			class_1802.field_8657, class_1802.field_8598, class_1802.field_8367, class_1802.field_8071,
			class_1802.field_8680, class_1802.field_8245, class_1802.field_8287, class_1802.field_8740,
			class_1802.field_8782, class_1802.field_8750, class_1802.field_8427, class_1802.field_8681,
			class_1802.field_8470, class_1802.field_8398, class_1802.field_8791, class_1802.field_41304,
			class_1802.field_8712, class_1802.field_22019, class_1802.field_22020, class_1802.field_22021,
			class_1802.field_22018, class_1802.field_16308, class_1802.field_22027, class_1802.field_22028,
			class_1802.field_22029, class_1802.field_22030, class_1802.field_22022, class_1802.field_22024,
			class_1802.field_22025, class_1802.field_22023, class_1802.field_22026, class_1802.field_8288,
			class_1802.field_8086, class_1802.field_8136, class_1802.field_8325, class_1802.field_8149,
			class_1802.field_8795, class_1802.field_8297, class_1802.field_40864, class_1802.field_8670,
			class_1802.field_47313, class_1802.field_49153, class_1802.field_47832, class_1802.field_38419,
			class_1802.field_42710, class_1802.field_40239, class_1802.field_43193, class_1802.field_8255,
			class_1802.field_8449, class_1802.field_8547, class_1802.field_23141, class_1802.field_23256,
			class_1802.field_38747, class_1802.field_49098, class_1802.field_47314, class_1802.field_48847,
			class_1802.field_49813, class_1802.field_47831, class_1802.field_47830, class_1802.field_42695,
			class_1802.field_42711, class_1802.field_43192, class_1802.field_43195, class_1802.field_42716,
			class_1802.field_42689, class_1802.field_43191, class_1802.field_8137, class_1802.field_8864,
			class_1802.field_8207, class_1802.field_8161, class_1802.field_8614, class_1802.field_8613,
			class_1802.field_8827, class_1802.field_37538, class_1802.field_38746, class_1802.field_38974,
			class_1802.field_8578, class_1802.field_8560, class_1802.field_8807, class_1802.field_17732,
			class_1802.field_17731, class_1802.field_8833, class_1802.field_8815, class_1802.field_8233,
			class_1802.field_8882, class_1802.field_8710, class_1802.field_8358, class_1802.field_8301,
			class_1802.field_8840, class_1802.field_49814, class_1802.field_49821, class_1802.field_8668,
			class_1802.field_8466, class_1802.field_8399, class_1802.field_8236, class_1802.field_16311,
			class_1802.field_46791, class_1802.field_50140, class_1802.field_47315, class_1802.field_50139,
			class_1802.field_8766, class_1802.field_8090, class_1802.field_8140);

	/** Potion-like items; banned unless the stack is a plain water bottle. */
	private static final Set<class_1792> POTION_ITEMS = Set.of(
			class_1802.field_8574, class_1802.field_8436, class_1802.field_8150, class_1802.field_8087,
			class_1802.field_8711, class_1802.field_8597, class_1802.field_8070, class_1802.field_8135,
			class_1802.field_8183, class_1802.field_8790, class_1802.field_16315, class_1802.field_16310,
			class_1802.field_8283, class_1802.field_8873, class_1802.field_8218, class_1802.field_8313,
			class_1802.field_8251, class_1802.field_8895, class_1802.field_8204, class_1802.field_16313,
			class_1802.field_39057, class_1802.field_27070, class_1802.field_8448, class_1802.field_20399,
			class_1802.field_20400, class_1802.field_8282, class_1802.field_8152, class_1802.field_8819,
			class_1802.field_20393, class_1802.field_8490, class_1802.field_8202, class_1802.field_8644,
			class_1802.field_8056, class_1802.field_8814, class_1802.field_8894, class_1802.field_8254,
			class_1802.field_8510, class_1802.field_37525, class_1802.field_41946, class_1802.field_41947,
			class_1802.field_41948, class_1802.field_41949, class_1802.field_41950, class_1802.field_41951,
			class_1802.field_41952, class_1802.field_41953, class_1802.field_41954, class_1802.field_41955,
			class_1802.field_41956, class_1802.field_41957, class_1802.field_43196, class_1802.field_43197,
			class_1802.field_43198, class_1802.field_43199, class_1802.field_43200, class_1802.field_49817,
			class_1802.field_49818, class_1802.field_43201, class_1802.field_43202, class_1802.field_43203,
			class_1802.field_43204, class_1802.field_43205, class_1802.field_43206, class_1802.field_43207,
			class_1802.field_43208, class_1802.field_49819, class_1802.field_43209, class_1802.field_49820,
			class_1802.field_43210, class_1802.field_43211, class_1802.field_43212, class_1802.field_43213,
			class_1802.field_43214, class_1802.field_43215, class_1802.field_43216, class_1802.field_49822,
			class_1802.field_43217, class_1802.field_43218, class_1802.field_43219, class_1802.field_43220,
			class_1802.field_18674, class_1802.field_49815, class_1802.field_49816, class_1802.field_8891,
			class_1802.field_8573, class_1802.field_8159, class_1802.field_38973, class_1802.field_44705,
			class_1802.field_22421, class_1802.field_8728, class_1802.field_38219, class_1802.field_8480,
			class_1802.field_40865, class_1802.field_40867);

	/**
	 * The class has only static members, so it is never instantiated.
	 */
	private RemovedContent() {}

	/**
	 * Removes both applied and stored enchantments from the stack. Returns whether
	 * anything was removed.
	 */
	public static boolean stripEnchantments(class_1799 stack) {
		// An empty stack has nothing to strip and reports false, so callers that count changes see
		// no change.
		if (stack.method_7960()) {
			return false;
		}
		// Both components are checked and either one sets the flag, so a stack that holds only
		// stored enchantments is reported too.
		boolean stripped = false;
		class_9304 applied = stack.method_57824(class_9334.field_49633);
		class_9304 stored = stack.method_57824(class_9334.field_49643);
		// A missing (null) or already empty component is left alone, so a second call on the same
		// stack returns false; tickPlayer relies on this to show a message only when something
		// actually changed.
		if (applied != null && !applied.method_57543()) {
			// The component is overwritten on the stack object itself, so callers must pass the
			// live stack from a slot or entity for the change to stick.
			stack.method_57379(class_9334.field_49633, class_9304.field_49385);
			stripped = true;
		}
		if (stored != null && !stored.method_57543()) {
			stack.method_57379(class_9334.field_49643, class_9304.field_49385);
			stripped = true;
		}
		return stripped;
	}

	/** Pottery sherds, smithing templates, end stone and purpur blocks, and the end rod. */
	private static boolean bannedByName(class_1792 item) {
		// Only the registry path is used, without the namespace, so the rules below match on path
		// alone; for example a path ending in "_pottery_sherd" or beginning with "end_stone" is
		// banned, while "end_rod" must match exactly.
		String id = class_7923.field_41178.method_10221(item).method_12832();
		return id.endsWith("_pottery_sherd") || id.endsWith("_smithing_template")
				|| id.startsWith("end_stone") || id.startsWith("purpur_")
				|| id.equals("end_rod");
	}

	/** Mobs that get removed from the world when they load. */
	public static boolean bannedMob(class_1297 entity) {
		// instanceof also matches subclasses, so any entity extending one of these eighteen
		// classes is caught as well.
		return entity instanceof class_7260 || entity instanceof class_1646 || entity instanceof class_1641
				|| entity instanceof class_3989 || entity instanceof class_3986 || entity instanceof class_1543
				|| entity instanceof class_1584 || entity instanceof class_1439 || entity instanceof class_1593
				|| entity instanceof class_8949 || entity instanceof class_9254 || entity instanceof class_9069
				|| entity instanceof class_7298 || entity instanceof class_8153 || entity instanceof class_7689
				|| entity instanceof class_1640 || entity instanceof class_1559 || entity instanceof class_1507;
	}

	/** Entity types that must not spawn. */
	public static boolean bannedSpawn(class_1299<?> type) {
		// Unlike bannedMob, this compares entity type constants by identity, so a subclass entity
		// registered under its own type does not match.
		return type == class_1299.field_6145 || type == class_1299.field_49148 || type == class_1299.field_6054
				|| type == class_1299.field_6078 || type == class_1299.field_47244 || type == class_1299.field_47754
				|| type == class_1299.field_38384 || type == class_1299.field_42622 || type == class_1299.field_40116
				|| type == class_1299.field_6077 || type == class_1299.field_6147 || type == class_1299.field_17713
				|| type == class_1299.field_17714 || type == class_1299.field_6128 || type == class_1299.field_6048
				|| type == class_1299.field_38095;
	}

	/**
	 * Checks in order: the fixed set and name rules, then two id suffix rules, then potion-like
	 * items, which pass only as a plain water bottle; every other item passes.
	 */
	public static boolean banned(class_1799 stack) {
		class_1792 item = stack.method_7909();
		if (BANNED_ITEMS.contains(item) || bannedByName(item)) {
			return true;
		}
		String id = class_7923.field_41178.method_10221(item).method_12832();
		// No underscore is required before "shulker_box", so the plain "shulker_box" path is
		// matched as well as every "*_shulker_box" path.
		if (id.endsWith("shulker_box") || id.endsWith("_smithing_template")) {
			return true;
		}
		if (POTION_ITEMS.contains(item)) {
			// A default is used when the stack has no contents component, so contents is never
			// null below.
			class_1844 contents = stack.method_57825(class_9334.field_49651, class_1844.field_49274);
			// All three tests must hold: the item must be field_8574, its potion must be the water
			// entry, and it must carry no custom effects; any other potion-like item, even one
			// holding water, fails the first test and is banned.
			boolean water = item == class_1802.field_8574
					&& contents.comp_2378().isPresent()
					&& contents.comp_2378().get().method_40225(class_1847.field_8991.method_40230().orElseThrow())
					&& contents.comp_2380().isEmpty();
			return !water;
		}
		return false;
	}

	public static void register() {
		UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
			// Only on the server, interaction with any class_3988 entity is refused; field_5814
			// stops further handling, while field_5811 lets other handlers and the normal action
			// run.
			if (!world.method_8608() && entity instanceof class_3988) {
				// The callback can fire once per hand, so the message is limited to the main hand
				// to avoid showing it twice; the off hand is still refused.
				if (hand == class_1268.field_5808) {
					player.method_7353(class_2561.method_43471("galaxy.removed.trade"), true);
				}
				return class_1269.field_5814;
			}
			return class_1269.field_5811;
		});

		UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
			if (!world.method_8608() && hand == class_1268.field_5808) {
				// The block at the clicked position is read; its name is passed into the
				// translated message.
				class_2248 target = world.method_8320(hitResult.method_17777()).method_26204();
				if (DEAD_BLOCKS.contains(target)) {
					player.method_7353(class_2561.method_43469("galaxy.removed.block", target.method_9518()), true);
					return class_1269.field_5814;
				}
			}
			return class_1269.field_5811;
		});

		ItemGroupEvents.MODIFY_ENTRIES_ALL.register((group, entries) -> {
			// The tab list and the search list are separate, so both are filtered or removed
			// stacks would still appear in search.
			entries.getDisplayStacks().removeIf(RemovedContent::banned);
			entries.getSearchTabStacks().removeIf(RemovedContent::banned);
		});

		ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
			// Runs when an entity enters a world, including from saved chunks, so dropped items
			// already in the world are cleaned when they load: a banned or expired stack discards
			// the whole item entity, and any other stack only loses its enchantments.
			if (entity instanceof class_1542 item) {
				if (banned(item.method_6983()) || HalloweenSeason.expired(item.method_6983())) {
					entity.method_31472();
				} else {
					stripEnchantments(item.method_6983());
				}
			}
			// Checked for every entity, including the item entity handled just above.
			if (bannedMob(entity)) {
				entity.method_31472();
			} else if (entity instanceof class_1308 mob) {
				// equipment worn by mobs loses its enchantments
				for (class_1304 slot : class_1304.values()) {
					// Every equipment slot is visited; empty slots return false right away.
					stripEnchantments(mob.method_6118(slot));
				}
			}
		});

		// this mob can't be interacted with
		UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
			// A separate handler from the one above: interaction with class_4836 is refused
			// without a message.
			if (!world.method_8608() && entity instanceof class_4836) {
				return class_1269.field_5814;
			}
			return class_1269.field_5811;
		});
	}

	/** Clears expired and banned stacks, strips enchantments and tells the player what happened. */
	public static void tickPlayer(class_3222 player) {
		// The three flags collect what happened over the whole sweep, so the player gets at most
		// one message per call.
		boolean found = false;
		boolean stripped = false;
		boolean expired = false;
		for (int i = 0; i < player.method_31548().method_5439(); i++) {
			class_1799 stack = player.method_31548().method_5438(i);
			if (stack.method_7960()) continue;
			// Expiry is checked first, so a stack that is both expired and banned counts as
			// expired.
			if (HalloweenSeason.expired(stack)) {
				// Clearing sets the empty stack constant; a slot is never set to null.
				player.method_31548().method_5447(i, class_1799.field_8037);
				expired = true;
			} else if (banned(stack)) {
				player.method_31548().method_5447(i, class_1799.field_8037);
				found = true;
			} else if (stripEnchantments(stack)) {
				stripped = true;
			}
		}

		// also clean the slots of an open container that don't belong to the player's inventory
		class_1703 open = player.field_7512;
		// field_7498 is the player's own screen handler; only a different open container is swept
		// here.
		if (open != null && open != player.field_7498) {
			for (class_1735 slot : open.field_7761) {
				// Slots backed by the player's inventory were already handled in the loop above,
				// so they are skipped to avoid checking them twice.
				if (slot.field_7871 == player.method_31548()) continue;
				class_1799 stack = slot.method_7677();
				if (stack.method_7960()) continue;
				if (HalloweenSeason.expired(stack)) {
					slot.method_53512(class_1799.field_8037);
					expired = true;
				} else if (banned(stack)) {
					slot.method_53512(class_1799.field_8037);
					found = true;
				} else if (stripEnchantments(stack)) {
					// Stripping edited the stack in place instead of replacing it, so the slot is
					// told that its contents changed.
					slot.method_7668();
					stripped = true;
				}
			}
		}

		// Priority is expired, then removed, then stripped; for example a call that clears a
		// banned item and strips another stack shows only "galaxy.removed.item".
		if (expired) {
			player.method_7353(class_2561.method_43471("galaxy.halloween.expired"), true);
		} else if (found) {
			player.method_7353(class_2561.method_43471("galaxy.removed.item"), true);
		} else if (stripped) {
			player.method_7353(class_2561.method_43471("galaxy.removed.enchant"), true);
		}
	}
}
