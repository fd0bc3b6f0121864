/*
 * Keeps the list of parties and the pending invites for a server, obtained through get. method_75
 * writes the parties and nextId, and fromNbt reads them back. Invites are not written, so they
 * live only in memory and expire 120 seconds after being sent. Expiry is checked only when invites
 * are read.
 */
package ru.pelrabex.galaxy.party;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/** Партии + приглашения. Переживает рестарт (хранится в сейвдате мира). */
public class PartyManager extends class_18 {
	private static final String KEY = "galaxy_parties";
	/**
	 * Bundles the constructor and fromNbt that get uses to create or load the instance.
	 */
	private static final class_18.class_8645<PartyManager> TYPE = new class_18.class_8645<>(PartyManager::new,
		PartyManager::fromNbt, class_4284.field_45077);
	private static final long INVITE_TIMEOUT_MS = 120_000L;

	private final List<Party> parties = new ArrayList<>();
	private int nextId = 1;
	private final Map<UUID, Map<UUID, Long>> invites = new HashMap<>(); // to → (from → истечение)

	public static PartyManager get(MinecraftServer server) {
		return server.method_30002().method_17983().method_17924(TYPE, KEY);
	}

	public Party partyOf(UUID player) {
		// Linear scan that returns the first party containing the player; accept and invite keep a
		// player in at most one party.
		for (Party p : parties) if (p.has(player)) return p;
		return null;
	}

	public boolean sameParty(UUID a, UUID b) {
		// A player never counts as in the same party as themselves, even while in a party.
		if (a.equals(b)) return false;
		Party p = partyOf(a);
		return p != null && p.has(b);
	}

	public Party create(UUID leader, String leaderName) {
		// Ids only grow from nextId and are not reused.
		Party party = new Party(nextId++, leader, leaderName);
		parties.add(party);
		method_80();
		return party;
	}

	public void remove(UUID player) {
		Party party = partyOf(player);
		if (party == null) return;
		party.remove(player);
		// Example: removing one of two members leaves size 1, so the party is dropped and the
		// remaining player is partyless.
		if (party.size() <= 1) parties.remove(party); // один в партии — расформировать
		method_80();
	}

	public void disband(Party party) {
		parties.remove(party);
		method_80();
	}

	public void invite(UUID from, UUID to) {
		// A repeat invite from the same sender overwrites the expiry, restarting the 120-second
		// window.
		invites.computeIfAbsent(to, k -> new HashMap<>()).put(from, System.currentTimeMillis() + INVITE_TIMEOUT_MS);
	}

	public boolean hasInvite(UUID to, UUID from) {
		Map<UUID, Long> map = invites.get(to);
		if (map == null) return false;
		Long exp = map.get(from);
		if (exp == null) return false;
		// An expired entry is removed on lookup; the possibly empty inner map stays.
		if (exp < System.currentTimeMillis()) {
			map.remove(from);
			return false;
		}
		return true;
	}

	/** Актуальные (не протухшие) приглашения игроку — UUID приглашающих. */
	public List<UUID> invitersFor(UUID to) {
		Map<UUID, Long> map = invites.get(to);
		if (map == null) return List.of();
		long now = System.currentTimeMillis();
		// Removing through the values view deletes the expired entries from the stored map itself.
		map.values().removeIf(exp -> exp < now);
		return List.copyOf(map.keySet());
	}

	public void clearInvite(UUID to, UUID from) {
		Map<UUID, Long> map = invites.get(to);
		if (map != null) map.remove(from);
	}

	public void clearInvites(UUID to) {
		invites.remove(to);
	}

	@Override
	public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
		class_2499 list = new class_2499();
		for (Party p : parties) list.add(p.toNbt());
		tag.method_10566("parties", list);
		tag.method_10569("nextId", nextId);
		return tag;
	}

	private static PartyManager fromNbt(class_2487 tag, class_7225.class_7874 registries) {
		PartyManager state = new PartyManager();
		class_2499 list = tag.method_10554("parties", 10);
		for (int i = 0; i < list.size(); i++) {
			Party party = Party.fromNbt(list.method_10602(i));
			// Single-member parties are skipped on load, matching the rule in remove.
			if (party.size() > 1) state.parties.add(party);
		}
		// Math.max keeps nextId at least 1 even when the stored value is 0 or negative.
		state.nextId = Math.max(1, tag.method_10550("nextId"));
		return state;
	}
}
