package ru.pelrabex.galaxy.client;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2487;
import net.minecraft.class_2499;

/**
 * Client mirror of the player's party.
 *
 * <p>The member list is empty until a party update arrives.
 */
@Environment(EnvType.CLIENT)
public final class PartyClientState {

    /** A resolved party member, ready to draw. */
    @Environment(EnvType.CLIENT)
    public record Member(UUID uuid, String name, boolean online, boolean leader,
                         String profession, int destroyLevel, int buildLevel,
                         float hp, float maxHp) {
    }

    /** A pending invitation. */
    @Environment(EnvType.CLIENT)
    public record Invite(UUID uuid, String name) {
    }

    private static boolean received = false;
    private static boolean inParty = false;
    private static UUID leader = null;
    private static List<Member> members = List.of();
    private static List<Invite> invites = List.of();
    /** UUIDs of the listed members, for O(1) {@link #isMember} lookups. */
    private static Set<UUID> ids = Set.of();

    private PartyClientState() {
    }

    public static void update(class_2487 tag) {
        received = true;
        inParty = tag.method_10577("inParty");
        // The leader is read only while in a party and only if the tag carries that UUID;
        // otherwise null, which no member matches.
        leader = inParty && tag.method_25928("leader") ? tag.method_25926("leader") : null;

        List<Member> parsed = new ArrayList<>();
        // A duplicate UUID still adds a second Member, but the id set keeps only one.
        Set<UUID> parsedIds = new LinkedHashSet<>();
        class_2499 list = tag.method_10554("members", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            // Each member entry is expected to carry a uuid; the leader flag is derived by
            // comparing it with the party leader.
            UUID uuid = entry.method_25926("uuid");
            parsed.add(new Member(
                    uuid,
                    entry.method_10558("name"),
                    entry.method_10577("online"),
                    uuid.equals(leader),
                    entry.method_10558("profession"),
                    entry.method_10550("destroy"),
                    entry.method_10550("build"),
                    entry.method_10583("hp"),
                    entry.method_10583("maxHp")));
            parsedIds.add(uuid);
        }
        members = List.copyOf(parsed);
        // Immutable copies so callers holding the returned lists never see them change mid-read.
        ids = Set.copyOf(parsedIds);

        // Invites are parsed whether or not the player is in a party.
        List<Invite> pending = new ArrayList<>();
        class_2499 inviteList = tag.method_10554("invites", 10);
        for (int i = 0; i < inviteList.size(); i++) {
            class_2487 entry = inviteList.method_10602(i);
            pending.add(new Invite(
                    entry.method_25926("uuid"),
                    entry.method_10558("name")));
        }
        invites = List.copyOf(pending);
    }

    /**
     * Resets to the pre-update state, so received reads false until the next update.
     */
    public static void clear() {
        received = false;
        inParty = false;
        leader = null;
        members = List.of();
        invites = List.of();
        ids = Set.of();
    }

    public static boolean received() {
        return received;
    }

    public static boolean inParty() {
        return inParty;
    }

    public static List<Member> members() {
        return members;
    }

    public static List<Invite> invites() {
        return invites;
    }

    /** UUID of the current party leader, or {@code null} when not in a party. */
    public static UUID leader() {
        return leader;
    }

    /** True when {@code player} is the party leader. */
    public static boolean isLeader(UUID player) {
        return leader != null && leader.equals(player);
    }

    /** True when {@code player} is one of the listed party members. */
    public static boolean isMember(UUID player) {
        return ids.contains(player);
    }
}
