package ru.pelrabex.galaxy.equip;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.net.PlayerBackpackPayload;
import ru.pelrabex.galaxy.radio.SpeakerStations;

/**
 * Keeps each player's worn backpack, head item and speaker station on the others'
 * screens. All of them travel in one payload, sent whenever any of them changes.
 */
public final class BackpackSync {
	/**
	 * Per-player key last broadcast; a changed key is what triggers a resend.
	 */
	private static final Map<UUID, String> LAST_SENT = new HashMap<>();

	private BackpackSync() {
	}

	private static String wornId(class_3222 player, EquipSlot slot) {
		class_1799 stack = ((GalaxyPlayerDataHolder) player).galaxy$getEquipment().get(slot);
		// Empty slot gives an empty id.
		return stack.method_7960() ? "" : class_7923.field_41178.method_10221(stack.method_7909()).toString();
	}

	/**
	 * The networked state as one string: whatever here renders on this player on
	 * other screens, the speaker station included.
	 */
	private static String wornKey(class_3222 player) {
		return wornId(player, EquipSlot.BACKPACK) + "|" + wornId(player, EquipSlot.HEAD)
				+ "|" + SpeakerStations.of(player);
	}

	/** Sends the player's visible outfit to all players when it changes. */
	public static void tick(class_3222 player) {
		String key = wornKey(player);
		// An absent entry never equals the key, so the first tick for a player always broadcasts.
		if (key.equals(LAST_SENT.get(player.method_5667())))
			return;
		LAST_SENT.put(player.method_5667(), key);
		broadcast(player);
	}

	private static void broadcast(class_3222 player) {
		if (player.method_5682() == null)
			return;
		PlayerBackpackPayload payload = new PlayerBackpackPayload(player.method_5628(),
				wornId(player, EquipSlot.BACKPACK), wornId(player, EquipSlot.HEAD),
				SpeakerStations.of(player));
		for (class_3222 other
				: player.method_5682().method_3760().method_14571()) {
			// Players whose client lacks this channel are skipped rather than sent an unknown
			// payload.
			if (ServerPlayNetworking.canSend(other, PlayerBackpackPayload.ID))
				ServerPlayNetworking.send(other, payload);
		}
	}

	/** Sends everybody's current outfit to one joining player. */
	public static void sendAll(class_3222 joiner) {
		if (joiner.method_5682() == null)
			return;
		for (class_3222 other
				: joiner.method_5682().method_3760().method_14571()) {
			if (other == joiner)
				continue;
			// Checked inside the loop, so a joiner that cannot receive is still looped over but
			// sent nothing.
			if (ServerPlayNetworking.canSend(joiner, PlayerBackpackPayload.ID))
				ServerPlayNetworking.send(joiner,
						new PlayerBackpackPayload(other.method_5628(),
								wornId(other, EquipSlot.BACKPACK),
								wornId(other, EquipSlot.HEAD),
								SpeakerStations.of(other)));
		}
		// Clearing the entry makes the joiner's own outfit go out to everyone on its next tick.
		LAST_SENT.remove(joiner.method_5667());
	}

	public static void forget(UUID player) {
		LAST_SENT.remove(player);
	}
}
