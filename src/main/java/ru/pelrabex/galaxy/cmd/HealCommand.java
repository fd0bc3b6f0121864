/*
 * Registers /heal. After checking for a player, a full lapis set and a per-player cooldown, it
 * heals the caller and each online party member by an amount set by the caller's profession.
 * Cooldown timestamps live in one static map keyed by UUID and shared by all calls, and forget
 * removes a player's entry. The register method takes the dispatcher directly instead of hooking
 * the registration event itself.
 */
package ru.pelrabex.galaxy.cmd;

import com.mojang.brigadier.CommandDispatcher;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.effect.GalaxyEffects;
import ru.pelrabex.galaxy.party.Party;
import ru.pelrabex.galaxy.party.PartyManager;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.prof.ProfessionArmorMechanics;

/**
 * /heal — the healing ability.
 *
 * Requires a full lapis set. Heals you plus online party members, skipping anyone
 * poisoned or at full health: medic = 3 HP, non-medic = 1 HP.
 * 3 s cooldown per player.
 */
public final class HealCommand {

	private static final long COOLDOWN_MS = 3_000L;
	/**
	 * Holds the time of each player's last accepted use in wall-clock milliseconds; an entry stays
	 * until forget is called for that player.
	 */
	private static final Map<UUID, Long> LAST = new HashMap<>();

	private HealCommand() {
	}

	public static void register(CommandDispatcher<class_2168> dispatcher) {
		dispatcher.register(class_2170.method_9247("heal").executes(ctx -> {
			class_3222 player = ctx.getSource().method_44023();
			if (player == null) {
				ctx.getSource().method_9213(class_2561.method_43471("galaxy.error.no_target"));
				return 0;
			}
			if (!ProfessionArmorMechanics.isWearingFullLapis(player)) {
				player.method_7353(class_2561.method_43471("galaxy.heal.no_armor").method_27692(class_124.field_1061), true);
				return 0;
			}

			// With a last use at 10_000 and now at 12_500, the difference of 2_500 is under 3_000,
			// so the use is refused; at 13_000 it is allowed.
			long now = System.currentTimeMillis();
			Long last = LAST.get(player.method_5667());
			if (last != null && now - last < COOLDOWN_MS) {
				player.method_7353(class_2561.method_43471("galaxy.heal.cooldown"), true);
				return 0;
			}
			// The timestamp is stored before any healing, so a use that heals nobody still starts
			// the cooldown.
			LAST.put(player.method_5667(), now);

			// Only the caller's profession counts: a medic heals everyone by 3 and anyone else
			// heals everyone by 1.
			boolean medic = ((GalaxyPlayerDataHolder) player).galaxy$getState().profession() == Profession.MEDIC;
			float amount = medic ? 3.0F : 1.0F;
			int healed = 0;
			if (heal(player, amount)) healed++;
			Party party = PartyManager.get(player.method_5682())
					.partyOf(player.method_5667());
			if (party != null) {
				// Offline members return null from the player list and are skipped. The caller is
				// skipped as well, since they were already handled above and would otherwise be
				// healed twice.
				for (UUID member : party.members().keySet()) {
					class_3222 other = player.method_5682()
							.method_3760().method_14602(member);
					if (other != null && other != player && heal(other, amount)) healed++;
				}
			}

			// The message reports how many players were actually healed, including 0 when everyone
			// was poisoned or at full health.
			player.method_7353(class_2561.method_43469("galaxy.heal.done", healed)
					.method_27692(class_124.field_1060), true);
			return 1;
		}));
	}

	/** Heals one player, unless poisoned or at full health. */
	private static boolean heal(class_3222 target, float amount) {
		// Only health at or above maximum counts as full, so a player at 19 of 20 health is still
		// healed and counted.
		if (GalaxyEffects.poisoned(target) || target.method_6032() >= target.method_6063()) {
			return false;
		}
		target.method_6025(amount);
		return true;
	}

	/**
	 * Clears the stored cooldown, so this player's next /heal passes the cooldown check
	 * immediately.
	 */
	public static void forget(UUID player) {
		LAST.remove(player);
	}
}
