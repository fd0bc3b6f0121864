/*
 * Holds one party's id, its leader and its members as UUID mapped to a stored name, and converts
 * the party to and from a tag. The first constructor makes the leader the first member. remove
 * hands leadership to the earliest remaining member. fromNbt rebuilds a party through the id-only
 * constructor from the same keys that toNbt writes.
 */
package ru.pelrabex.galaxy.party;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;

/** Партия: лидер + участники (UUID → ник). */
public final class Party {
	private final int id;
	private UUID leader;
	/**
	 * Insertion order is join order: remove picks the next leader from it, and toNbt writes
	 * members in it, so the order survives a reload.
	 */
	private final Map<UUID, String> members = new LinkedHashMap<>();

	public Party(int id, UUID leader, String leaderName) {
		this.id = id;
		this.leader = leader;
		this.members.put(leader, leaderName);
	}

	/**
	 * Only fromNbt uses this; leader stays null until fromNbt sets it.
	 */
	private Party(int id) { this.id = id; }

	public int id() { return id; }
	public UUID leader() { return leader; }
	public Map<UUID, String> members() { return Collections.unmodifiableMap(members); }
	public int size() { return members.size(); }
	public boolean has(UUID player) { return members.containsKey(player); }
	public boolean isLeader(UUID player) { return leader.equals(player); }
	public String nameOf(UUID player) { return members.get(player); }

	/**
	 * A put on an existing UUID only replaces the name and keeps the member's position.
	 */
	public void add(UUID player, String name) { members.put(player, name); }

	public void remove(UUID player) {
		members.remove(player);
		// Example: members A (leader), B, C; removing A makes B leader. If the last member is
		// removed, leader keeps the old UUID while the map is empty.
		if (player.equals(leader) && !members.isEmpty()) leader = members.keySet().iterator().next();
	}

	public void refreshName(UUID player, String name) {
		// The containsKey guard keeps a name refresh from adding a non-member.
		if (members.containsKey(player)) members.put(player, name);
	}

	public class_2487 toNbt() {
		class_2487 tag = new class_2487();
		tag.method_10569("id", id);
		tag.method_25927("leader", leader);
		class_2499 list = new class_2499();
		for (Map.Entry<UUID, String> m : members.entrySet()) {
			class_2487 e = new class_2487();
			e.method_25927("uuid", m.getKey());
			e.method_10582("name", m.getValue());
			list.add(e);
		}
		tag.method_10566("members", list);
		return tag;
	}

	public static Party fromNbt(class_2487 tag) {
		Party p = new Party(tag.method_10550("id"));
		p.leader = tag.method_25926("leader");
		class_2499 list = tag.method_10554("members", 10);
		for (int i = 0; i < list.size(); i++) {
			class_2487 e = list.method_10602(i);
			p.members.put(e.method_25926("uuid"), e.method_10558("name"));
		}
		return p;
	}
}
