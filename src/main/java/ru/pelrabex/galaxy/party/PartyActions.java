/*
 * Runs the server side of party commands: invite, accept, decline, leave, kick and disband. Each
 * command checks the shared PartyManager state and returns a Result with a flag and a message for
 * the caller. Successful commands first change the manager, then send chat messages to affected
 * online players and push a fresh infoFor snapshot to them through GalaxyNetworking. Players are
 * resolved by online name for invites, and by stored member name for kicks, so offline members can
 * still be kicked.
 */
package ru.pelrabex.galaxy.party;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.skill.SkillType;

public final class PartyActions {
	/** Результат действия: ок/не ок + сообщение игроку. */
	public record Result(boolean ok, class_2561 message) {
		/**
		 * The message is built from a key plus its arguments; fail and ok differ only in the flag.
		 */
		static Result fail(String key, Object... args) {
			return new Result(false, class_2561.method_43469(key, args));
		}

		static Result ok(String key, Object... args) {
			return new Result(true, class_2561.method_43469(key, args));
		}
	}

	private PartyActions() {}

	/** Пока ничего не регистрирует. */
	public static void register() {
	}

	/**
	 * Checks run in order: the target is online, is not the caller, is not already in the caller's
	 * party, and is in no party. The caller needs no party yet; accept creates one.
	 */
	public static Result invite(class_3222 player, String targetName) {
		class_3222 target = byName(player.method_5682(), targetName);
		if (target == null) return Result.fail("galaxy.party.error.not_online", targetName);
		if (target == player) return Result.fail("galaxy.party.error.self");
		PartyManager manager = PartyManager.get(player.method_5682());
		Party mine = manager.partyOf(player.method_5667());
		if (mine != null && mine.has(target.method_5667())) {
			return Result.fail("galaxy.party.error.already_member", target.method_5477().getString());
		}
		if (manager.partyOf(target.method_5667()) != null) {
			return Result.fail("galaxy.party.error.busy", target.method_5477().getString());
		}
		// The manager stores an expiry 120 seconds ahead; sendInfo below makes the new invite show
		// up in the target's snapshot.
		manager.invite(player.method_5667(), target.method_5667());
		target.method_7353(class_2561.method_43469("galaxy.party.invited_you",
			player.method_5477().getString()), false);
		sendInfo(target);
		return Result.ok("galaxy.party.invite_sent", target.method_5477().getString());
	}

	public static Result accept(class_3222 player, String inviterName) {
		class_3222 inviter = byName(player.method_5682(), inviterName);
		if (inviter == null) return Result.fail("galaxy.party.error.not_online", inviterName);
		PartyManager manager = PartyManager.get(player.method_5682());
		// hasInvite also drops an expired invite, so a late accept fails here.
		if (!manager.hasInvite(player.method_5667(), inviter.method_5667())) {
			return Result.fail("galaxy.party.error.no_invite", inviter.method_5477().getString());
		}
		if (manager.partyOf(player.method_5667()) != null) return Result.fail("galaxy.party.error.already_in_party");
		Party party = manager.partyOf(inviter.method_5667());
		// The inviter becomes leader of a new party only when the invite is first accepted.
		if (party == null) party = manager.create(inviter.method_5667(), inviter.method_5477().getString());
		party.add(player.method_5667(), player.method_5477().getString());
		// All invites to the joiner are dropped, not only the accepted one.
		manager.clearInvites(player.method_5667());
		// Party.add changes state outside the manager, so method_80 is called here, as create and
		// remove do after their own changes.
		manager.method_80();
		announce(player.method_5682(), party,
			class_2561.method_43469("galaxy.party.joined", player.method_5477().getString()));
		sendInfoToAll(player.method_5682(), party);
		// The message is null because the joiner is already a member and got the joined
		// announcement above.
		return new Result(true, null);
	}

	public static Result decline(class_3222 player, String inviterName) {
		class_3222 inviter = byName(player.method_5682(), inviterName);
		PartyManager manager = PartyManager.get(player.method_5682());
		// If the inviter name does not resolve to an online player, every invite to this player is
		// cleared. Decline always succeeds.
		if (inviter != null) manager.clearInvite(player.method_5667(), inviter.method_5667());
		else manager.clearInvites(player.method_5667());
		return Result.ok("galaxy.party.declined");
	}

	public static Result leave(class_3222 player) {
		MinecraftServer server = player.method_5682();
		PartyManager manager = PartyManager.get(server);
		Party party = manager.partyOf(player.method_5667());
		if (party == null) return Result.fail("galaxy.party.error.not_in_party");
		// Example: in a party of two where B leaves, the manager drops the party. The Party object
		// still holds A, so A still gets the announcement and an info packet that now shows no
		// party.
		manager.remove(player.method_5667());
		announce(server, party,
			class_2561.method_43469("galaxy.party.left", player.method_5477().getString()));
		sendInfoToAll(server, party);
		// The leaver is no longer a member, so announce and sendInfoToAll skip them; this call and
		// the returned message cover them.
		sendInfo(player);
		return Result.ok("galaxy.party.you_left");
	}

	public static Result kick(class_3222 player, String targetName) {
		MinecraftServer server = player.method_5682();
		PartyManager manager = PartyManager.get(server);
		Party party = manager.partyOf(player.method_5667());
		if (party == null) return Result.fail("galaxy.party.error.not_in_party");
		if (!party.isLeader(player.method_5667())) return Result.fail("galaxy.party.error.not_leader");
		// Matching is by stored name, so a member who is offline can be kicked.
		UUID target = idByName(party, targetName);
		if (target == null) return Result.fail("galaxy.party.error.not_member", targetName);
		if (target.equals(player.method_5667())) return Result.fail("galaxy.party.error.kick_self");
		manager.remove(target);
		// The kicked player is already removed, so they get their own message below.
		announce(server, party, class_2561.method_43469("galaxy.party.kicked", targetName));
		sendInfoToAll(server, party);
		class_3222 kicked = server.method_3760().method_14602(target);
		if (kicked != null) {
			kicked.method_7353(class_2561.method_43471("galaxy.party.you_were_kicked"), false);
			sendInfo(kicked);
		}
		return new Result(true, null);
	}

	public static Result disband(class_3222 player) {
		MinecraftServer server = player.method_5682();
		PartyManager manager = PartyManager.get(server);
		Party party = manager.partyOf(player.method_5667());
		if (party == null) return Result.fail("galaxy.party.error.not_in_party");
		if (!party.isLeader(player.method_5667())) return Result.fail("galaxy.party.error.not_leader");
		// Snapshot of the member UUIDs before the party is dropped; each online one is told and
		// gets info that now shows no party.
		List<UUID> was = List.copyOf(party.members().keySet());
		manager.disband(party);
		for (UUID m : was) {
			class_3222 online = server.method_3760().method_14602(m);
			if (online != null) {
				online.method_7353(class_2561.method_43471("galaxy.party.disbanded"), false);
				sendInfo(online);
			}
		}
		return new Result(true, null);
	}

	/** Снимок для клиента: партия + ники + проф/уровни/HP онлайн-участников + приглашения. */
	public static class_2487 infoFor(class_3222 player) {
		MinecraftServer server = player.method_5682();
		PartyManager manager = PartyManager.get(server);
		Party party = manager.partyOf(player.method_5667());
		class_2487 tag = new class_2487();
		tag.method_10556("inParty", party != null);
		class_2499 members = new class_2499();
		if (party != null) {
			// The caller's own name is refreshed first, so it is current even before the loop.
			party.refreshName(player.method_5667(), player.method_5477().getString());
			tag.method_25927("leader", party.leader());
			for (Map.Entry<UUID, String> m : party.members().entrySet()) {
				class_3222 online = server.method_3760().method_14602(m.getKey());
				// Replacing the name of an existing key is not a structural change to the
				// LinkedHashMap, so iterating members() continues safely.
				if (online != null) party.refreshName(m.getKey(), online.method_5477().getString());
				class_2487 e = new class_2487();
				e.method_25927("uuid", m.getKey());
				e.method_10582("name", party.nameOf(m.getKey()));
				e.method_10556("online", online != null);
				if (online != null) {
					GalaxyPlayerState state = ((GalaxyPlayerDataHolder) online).galaxy$getState();
					e.method_10582("profession", state.profession().id());
					e.method_10569("destroy", state.level(SkillType.DESTROY));
					e.method_10569("build", state.level(SkillType.BUILD));
					e.method_10548("hp", online.method_6032());
					e.method_10548("maxHp", online.method_6063());
				}
				members.add(e);
			}
		}
		tag.method_10566("members", members);
		class_2499 invites = new class_2499();
		for (UUID inviter : manager.invitersFor(player.method_5667())) {
			class_3222 online = server.method_3760().method_14602(inviter);
			// An offline inviter is skipped here, but the invite stays stored until it expires or
			// is cleared.
			if (online == null) continue;
			class_2487 e = new class_2487();
			e.method_25927("uuid", inviter);
			e.method_10582("name", online.method_5477().getString());
			invites.add(e);
		}
		tag.method_10566("invites", invites);
		return tag;
	}

	public static void sendInfo(class_3222 player) {
		GalaxyNetworking.sendPartyInfo(player);
	}

	private static void sendInfoToAll(MinecraftServer server, Party party) {
		for (UUID m : party.members().keySet()) {
			class_3222 online = server.method_3760().method_14602(m);
			if (online != null) sendInfo(online);
		}
	}

	private static void announce(MinecraftServer server, Party party, class_2561 message) {
		for (UUID m : party.members().keySet()) {
			class_3222 online = server.method_3760().method_14602(m);
			if (online != null) online.method_7353(message, false);
		}
	}

	private static class_3222 byName(MinecraftServer server, String name) {
		// A null or blank name yields null, which callers report as not_online.
		return name == null || name.isBlank() ? null : server.method_3760().method_14566(name);
	}

	private static UUID idByName(Party party, String name) {
		for (Map.Entry<UUID, String> m : party.members().entrySet()) {
			// Returns the first case-insensitive match in join order. The stored name may be stale
			// until infoFor refreshes it.
			if (m.getValue().equalsIgnoreCase(name)) return m.getKey();
		}
		return null;
	}
}
