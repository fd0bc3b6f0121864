/*
 * Yana reacts to a server-side click by priority. During Halloween, any item other than the trade
 * item, a mermaid comb or a flower opens the hat shop. Otherwise the trade item becomes a staff, a
 * comb becomes build and destroy XP, and a flower earns a joke. Any other click gets a greeting or
 * a flower hint. Greeting times live in the static GREETED map, which every Yana shares and the
 * hat-shop branch also reads. Separately, tickExtra runs a giggle timer.
 */
package ru.pelrabex.galaxy.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3489;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.halloween.HalloweenSeason;
import ru.pelrabex.galaxy.halloween.YanaHatShop;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.skill.SkillType;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/**
 * Yana, a capital bot: giggles now and then, trades an item for a staff, takes
 * mermaid combs and flowers, and runs the hat shop during Halloween.
 */
public class YanaEntity extends CapitalBotEntity {
	public static final String NAME = "Yana";

	/**
	 * The flower branch picks a random index from 0 to 15 and appends it to galaxy.yana.joke.
	 */
	private static final int JOKES = 16;
	/** Milliseconds before she greets the same player again. */
	private static final long GREETING_COOLDOWN_MS = 30_000L;
	/** Ticks between little giggles (2 minutes). */
	private static final int GIGGLE_TICKS = 2400;
	/** Minimum gap between clicks on the hat shop. */
	private static final long SHOP_CLICK_MS = 500;

	/** Who she has already greeted, and when. */
	private static final Map<UUID, Long> GREETED = new HashMap<>();

	private int giggleTicks = GIGGLE_TICKS;

	public static final int COMB_XP = 1500;

	public YanaEntity(class_1299<? extends class_1314> type, class_1937 world) {
		super(type, world);
	}

	@Override
	public String botName() {
		return NAME;
	}

	@Override
	protected class_3414[] idleSounds() {
		return GalaxySounds.YANA_IDLE;
	}

	@Override
	protected String idleKey() {
		return "galaxy.yana.idle";
	}

	@Override
	protected boolean tickExtra() {
		// Pre-decrement: starting from 2400, the 2400th call reaches zero and falls through.
		if (--giggleTicks > 0)
			return false;
		giggleTicks = GIGGLE_TICKS;
		List<class_1657> around = listeners();
		// The timer is already reset, so with nobody near she waits a whole new cycle instead of
		// retrying next tick.
		if (around.isEmpty())
			return false;
		for (class_1657 listener : around)
			say(listener, class_2561.method_43471("galaxy.yana.giggle"));
		voice(GalaxySounds.YANA_GIGGLE);
		return true;
	}

	@Override
	public class_1269 method_5992(class_1657 player, class_1268 hand) {
		// The client side returns at once, so items, XP and messages change only on the server.
		if (method_37908().method_8608())
			return class_1269.field_5812;
		// Only one hand is handled, so a click reported for both hands acts just once.
		if (hand != class_1268.field_5808) {
			return class_1269.field_5811;
		}
		class_1799 held = player.method_5998(hand);

		// during Halloween she runs the hat shop
		if (HalloweenSeason.active()
				&& !held.method_31574(class_1802.field_8600)
				&& !held.method_31574(GalaxyItems.MERMAID_COMB)
				&& !isFlower(held)
				&& player instanceof class_3222 server) {
			if (!acceptClick(player, SHOP_CLICK_MS)) {
				return class_1269.field_21466;
			}
			// If the shop does not open, the click falls through to the normal branches below,
			// which use the default acceptClick gap.
			if (YanaHatShop.open(this, server)) {
				long now = System.currentTimeMillis();
				Long last = GREETED.get(player.method_5667());
				// The shop greeting shares the 30 s window with the plain greeting, so either one
				// suppresses the other.
				if (last == null || now - last >= GREETING_COOLDOWN_MS) {
					GREETED.put(player.method_5667(), now);
					say(player, class_2561.method_43471("galaxy.yana.hats.greeting"));
				}
				return class_1269.field_21466;
			}
		}

		if (!acceptClick(player)) {
			return class_1269.field_21466;
		}

		// the exchange: the held item buys a staff
		if (held.method_31574(class_1802.field_8600)) {
			// One item is taken from the held stack before the staff is added to the inventory.
			held.method_7934(1);
			player.method_31548().method_7398(new class_1799(GalaxyItems.STAFF));
			say(player, class_2561.method_43471("galaxy.yana.staff"));
			voice(GalaxySounds.YANA_STAFF);
			return class_1269.field_21466;
		}

		// a mermaid comb gives XP in both build and destroy skills
		if (held.method_31574(GalaxyItems.MERMAID_COMB)) {
			held.method_7934(1);
			// Each comb gives 1500 XP to BUILD and 1500 to DESTROY, 3000 in all, and the amount is
			// passed into the message.
			GalaxyMod.awardXp((GalaxyPlayerDataHolder) player,
					SkillType.BUILD, COMB_XP);
			GalaxyMod.awardXp((GalaxyPlayerDataHolder) player,
					SkillType.DESTROY, COMB_XP);
			say(player, class_2561.method_43469("galaxy.yana.comb", COMB_XP));
			voice(GalaxySounds.YANA_LAUGH);
			return class_1269.field_21466;
		}

		if (isFlower(held)) {
			held.method_7934(1);
			// take the flower, tell a joke
			say(player, class_2561.method_43471(
					"galaxy.yana.joke." + method_59922().method_43048(JOKES)));
			voice(GalaxySounds.YANA_LAUGH);
			return class_1269.field_21466;
		}

		long now = System.currentTimeMillis();
		Long last = GREETED.get(player.method_5667());
		// A click 12 s after a greeting gets the flower hint. The timestamp is not refreshed here,
		// so the window still ends 30 s after the greeting itself.
		if (last != null && now - last < GREETING_COOLDOWN_MS) {
			say(player, class_2561.method_43471("galaxy.yana.flower_hint"));
			voice(GalaxySounds.YANA_FLOWER);
			return class_1269.field_21466;
		}

		GREETED.put(player.method_5667(), now);
		say(player, class_2561.method_43471("galaxy.yana.greeting.0"));
		voice(GalaxySounds.YANA_FLOWER);
		return class_1269.field_21466;
	}

	private static boolean isFlower(class_1799 stack) {
		// The item tag or one of four mod blocks counts as a flower. This keeps flowers out of the
		// hat shop and routes them to the joke trade.
		return stack.method_31573(class_3489.field_20344)
				|| stack.method_31574(GalaxyBlocks.PANSY.method_8389())
				|| stack.method_31574(GalaxyBlocks.FORGET_ME_NOT.method_8389())
				|| stack.method_31574(GalaxyBlocks.FICUS.method_8389())
				|| stack.method_31574(GalaxyBlocks.DWARF_PALM.method_8389());
	}

	/** Resets one player's greeting. */
	public static void forget(UUID player) {
		GREETED.remove(player);
	}
}
