/*
 * Carries out clan commands on the server and builds the clan data each player's screen shows.
 * Each action fetches the ClanManager for the actor's server, checks membership and leadership,
 * then changes a Clan (followed by manager.changed()) or calls a manager method. Afterwards it
 * pushes updates: broadcastRoster goes to every online player, sendInfoToAll goes to the clan's
 * online members, and announce posts chat lines to them. Failed checks return Result.fail with a
 * translation key and arguments. infoFor assembles the snapshot for one player, including a
 * wealth-sorted rating and alliances, wars and proposals from ClanDiplomacy.
 */
package ru.pelrabex.galaxy.clan;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2703;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.feed.FeedKind;
import ru.pelrabex.galaxy.feed.ServerFeed;
import ru.pelrabex.galaxy.forbes.ForbesBoard;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.site.GoldLedger;

/**
 * Server-side clan operations. Most return a translatable message for the
 * actor.
 */
public final class ClanActions {

    /** What creating a clan costs, in site gold. */
    public static final int CREATE_COST = 100;

    /** Leaderboard depth. */
    public static final int RATING_TOP = 50;

    /** Result shown to the player as chat text. */
    public record Result(boolean ok, class_2561 message) {
        /**
         * Wraps the key and args into a translatable text; args are passed through unchanged as
         * the format arguments, and ok is false.
         */
        public static Result fail(String key, Object... args) {
            return new Result(false, class_2561.method_43469(key, args));
        }

        /**
         * Same as fail, but with ok true; actions whose feedback reaches the actor by other means
         * return new Result(true, null) instead.
         */
        public static Result ok(String key, Object... args) {
            return new Result(true, class_2561.method_43469(key, args));
        }
    }

    /**
     * Holds only static members, so it is never instantiated.
     */
    private ClanActions() {
    }

    // =====================================================================
    // Действия
    // =====================================================================

    public static Result create(class_3222 player, String name, String tag) {
        ClanManager manager = ClanManager.get(player.method_5682());
        // A player already in a clan cannot found a second one; this is checked before any input
        // is looked at.
        if (manager.clanOf(player.method_5667()) != null) {
            return Result.fail("galaxy.clan.error.already_in_clan");
        }
        // Null name or tag becomes an empty string, so the validators reject it instead of failing
        // on trim.
        name = name == null ? "" : name.trim();
        // The tag is normalized before validation and the uniqueness check, so tagTaken compares
        // the same form that manager.create stores.
        tag = tag == null ? "" : ClanManager.normalizeTag(tag.trim());

        if (!ClanManager.validName(name)) return Result.fail("galaxy.clan.error.bad_name");
        if (!ClanManager.validTag(tag)) return Result.fail("galaxy.clan.error.bad_tag");
        if (manager.nameTaken(name)) return Result.fail("galaxy.clan.error.name_taken", name);
        if (manager.tagTaken(tag)) return Result.fail("galaxy.clan.error.tag_taken", tag);

        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // Gold is charged only after every name and tag check has passed; if spendGold reports
        // false, the method returns with no ledger entry and no clan.
        if (!state.spendGold(CREATE_COST)) {
            return Result.fail("galaxy.clan.error.no_gold", CREATE_COST);
        }
        // The ledger records the cost as a negative amount (-100), and sendSync then pushes the
        // player's updated state to their client.
        GoldLedger.note(player, -CREATE_COST, "клан");
        GalaxyNetworking.sendSync(player);

        // The clan is created only after payment succeeded; the founder's UUID and current name
        // become its leader and first member.
        manager.create(name, tag, player.method_5667(), player.method_5477().getString());
        // Announce the new clan in the server feed.
        ServerFeed.add(player.method_5682(), FeedKind.CLAN, "galaxy.feed.clan_new",
                player.method_7334().getName(), name, tag);
        // Founding a clan drops the founder's pending invites.
        manager.clearInvites(player.method_5667());
        // Every online player gets the new roster, so the new tag is visible server-wide at once.
        broadcastRoster(player.method_5682());

        // The message arguments are the trimmed name, the normalized tag and the cost (100).
        return Result.ok("galaxy.clan.created", name, tag, CREATE_COST);
    }

    public static Result invite(class_3222 player, String targetName) {
        ClanManager manager = ClanManager.get(player.method_5682());
        Clan clan = manager.clanOf(player.method_5667());
        if (clan == null) return Result.fail("galaxy.clan.error.not_in_clan");
        if (!clan.isLeader(player.method_5667())) return Result.fail("galaxy.clan.error.not_leader");

        // byName returns null for a null or blank name and only resolves players who are online.
        class_3222 target = byName(player.method_5682(), targetName);
        if (target == null) {
            return Result.fail("galaxy.clan.error.not_online", targetName == null ? "" : targetName);
        }
        // A reference comparison: the lookup returns the same player object when the actor names
        // themselves.
        if (target == player) return Result.fail("galaxy.clan.error.self");
        // Membership in this clan is checked before membership in any clan, so a current member
        // gets the more specific message.
        if (clan.has(target.method_5667())) {
            return Result.fail("galaxy.clan.error.already_member", target.method_5477().getString());
        }
        if (manager.clanOf(target.method_5667()) != null) {
            return Result.fail("galaxy.clan.error.busy", target.method_5477().getString());
        }
        // The size limit is checked here for early feedback; accept checks it again through
        // Clan.add, because the clan may fill up in the meantime.
        if (clan.size() >= Clan.MAX_MEMBERS) {
            return Result.fail("galaxy.clan.error.full", Clan.MAX_MEMBERS);
        }

        // The invite stores the inviter's name, which infoFor later shows in the target's invite
        // list.
        manager.invite(clan, target.method_5667(), player.method_5477().getString());
        target.method_7353(class_2561.method_43469("galaxy.clan.invited_you",
                clan.name(), player.method_5477().getString()), false);
        // Refreshes the target's clan screen so the new invite appears without reopening it.
        sendInfo(target);
        return Result.ok("galaxy.clan.invite_sent", target.method_5477().getString());
    }

    public static Result accept(class_3222 player, int clanId) {
        ClanManager manager = ClanManager.get(player.method_5682());
        // The invite is looked up by player and clan id; the clan is fetched separately because it
        // may have been disbanded since the invite was sent.
        ClanManager.Invite invite = manager.invite(player.method_5667(), clanId);
        Clan clan = manager.byId(clanId);
        if (invite == null || clan == null) return Result.fail("galaxy.clan.error.no_invite");
        // A player who joined another clan after being invited cannot use an older invite.
        if (manager.clanOf(player.method_5667()) != null) {
            return Result.fail("galaxy.clan.error.already_in_clan");
        }
        // Clan.add refuses once the clan holds 50 members and leaves it unchanged in that case.
        if (!clan.add(player.method_5667(), player.method_5477().getString())) {
            return Result.fail("galaxy.clan.error.full", Clan.MAX_MEMBERS);
        }
        // Every pending invite of the player is dropped, not only the one accepted.
        manager.clearInvites(player.method_5667());
        manager.changed();

        // The announcement goes out after the add, so the new member is among its recipients; this
        // is their only feedback, since the Result carries no message.
        announce(player.method_5682(), clan, class_2561.method_43469(
                "galaxy.clan.joined", player.method_5477().getString()));
        broadcastRoster(player.method_5682());
        sendInfoToAll(player.method_5682(), clan);
        return new Result(true, null);
    }

    public static Result decline(class_3222 player, int clanId) {
        ClanManager manager = ClanManager.get(player.method_5682());
        // No check that an invite exists: declining an unknown clan id still reports success.
        manager.clearInvite(player.method_5667(), clanId);
        return Result.ok("galaxy.clan.declined");
    }

    public static Result leave(class_3222 player) {
        ClanManager manager = ClanManager.get(player.method_5682());
        Clan clan = manager.clanOf(player.method_5667());
        if (clan == null) return Result.fail("galaxy.clan.error.not_in_clan");
        // A leader may leave only while alone; in a one-member clan the leader leaves through
        // manager.remove like anyone else.
        if (clan.isLeader(player.method_5667()) && clan.size() > 1) {
            return Result.fail("galaxy.clan.error.leader_leave");
        }
        manager.remove(player.method_5667());

        // The announcement and the info refresh go out after removal, so they reach the remaining
        // members, and the leaver gets the returned message.
        announce(player.method_5682(), clan, class_2561.method_43469(
                "galaxy.clan.left", player.method_5477().getString()));
        broadcastRoster(player.method_5682());
        sendInfoToAll(player.method_5682(), clan);
        return Result.ok("galaxy.clan.you_left");
    }

    public static Result kick(class_3222 player, String targetName) {
        ClanManager manager = ClanManager.get(player.method_5682());
        Clan clan = manager.clanOf(player.method_5667());
        if (clan == null) return Result.fail("galaxy.clan.error.not_in_clan");
        if (!clan.isLeader(player.method_5667())) return Result.fail("galaxy.clan.error.not_leader");

        // The target is matched against stored member names, not online players, so offline
        // members can be kicked too.
        UUID target = idByName(clan, targetName);
        if (target == null) {
            return Result.fail("galaxy.clan.error.not_member", targetName == null ? "" : targetName);
        }
        // The leader cannot kick themselves, so Clan.remove here never takes the leader-promotion
        // branch.
        if (target.equals(player.method_5667())) return Result.fail("galaxy.clan.error.kick_self");

        // The name is read before removal, because nameOf returns null once the member is gone.
        String name = clan.nameOf(target);
        clan.remove(target);
        manager.changed();

        // An online kicked player gets a personal message and a refreshed screen; sendInfoToAll
        // below no longer reaches them.
        class_3222 kicked = player.method_5682().method_3760().method_14602(target);
        if (kicked != null) {
            kicked.method_7353(class_2561.method_43469(
                    "galaxy.clan.you_were_kicked", clan.name()), false);
            sendInfo(kicked);
        }
        announce(player.method_5682(), clan, class_2561.method_43469("galaxy.clan.kicked", name));
        broadcastRoster(player.method_5682());
        sendInfoToAll(player.method_5682(), clan);
        return new Result(true, null);
    }

    public static Result disband(class_3222 player) {
        ClanManager manager = ClanManager.get(player.method_5682());
        Clan clan = manager.clanOf(player.method_5667());
        if (clan == null) return Result.fail("galaxy.clan.error.not_in_clan");
        if (!clan.isLeader(player.method_5667())) return Result.fail("galaxy.clan.error.not_leader");

        // Member ids are copied before manager.disband, so former members can still be told
        // afterwards.
        List<UUID> members = new ArrayList<>(clan.members().keySet());
        manager.disband(clan);

        for (UUID member : members) {
            class_3222 online = player.method_5682().method_3760().method_14602(member);
            if (online != null) {
                // The Clan object still answers name() after disbanding, so the message can name
                // the clan.
                online.method_7353(class_2561.method_43469("galaxy.clan.disbanded", clan.name()), false);
                sendInfo(online);
            }
        }
        broadcastRoster(player.method_5682());
        return new Result(true, null);
    }

    public static Result setIcon(class_3222 player, int icon) {
        ClanManager manager = ClanManager.get(player.method_5682());
        Clan clan = manager.clanOf(player.method_5667());
        if (clan == null) return Result.fail("galaxy.clan.error.not_in_clan");
        if (!clan.isLeader(player.method_5667())) return Result.fail("galaxy.clan.error.not_leader");

        // Clan.setIcon wraps any int into 0..15 with floorMod (for example, -1 gives 15 and 17
        // gives 1) and clears the custom mask and the drawing.
        clan.setIcon(icon);
        manager.changed();
        broadcastRoster(player.method_5682());
        sendInfoToAll(player.method_5682(), clan);
        return new Result(true, null);
    }

    /** Sets the custom badge mask; this clears any drawing. */
    public static Result setCustomIcon(class_3222 player, long mask) {
        ClanManager manager = ClanManager.get(player.method_5682());
        Clan clan = manager.clanOf(player.method_5667());
        if (clan == null) return Result.fail("galaxy.clan.error.not_in_clan");
        if (!clan.isLeader(player.method_5667())) return Result.fail("galaxy.clan.error.not_leader");

        // The mask is stored as given; a non-zero mask replaces the built-in icon, and zero falls
        // back to it.
        clan.setCustom(mask);
        manager.changed();
        broadcastRoster(player.method_5682());
        sendInfoToAll(player.method_5682(), clan);
        return new Result(true, null);
    }

    /** Colours a clan may not pick. */
    private static final int[] RESERVED = {0xFFAA00, 0x55FF55, 0xFF5555, 0x55FFFF, 0xFF55FF, 0xFFFFFF};
    /**
     * Anything whose summed per-channel distance to a reserved colour is below
     * this is refused.
     */
    private static final int TOO_CLOSE = 90;

    /**
     * Sums the absolute differences of the red, green and blue bytes against each reserved colour;
     * the top byte is ignored. For example, 0xFFA000 against 0xFFAA00 gives 0+10+0 = 10 < 90, so
     * it is refused. 0x808080 is at least 213 away from every entry, so it is allowed. The list
     * includes DEFAULT_COLOUR (0xFFAA00), so a clan cannot pick the starting colour again.
     */
    static boolean reserved(int rgb) {
        for (int taken : RESERVED) {
            int dr = Math.abs(((rgb >> 16) & 0xFF) - ((taken >> 16) & 0xFF));
            int dg = Math.abs(((rgb >> 8) & 0xFF) - ((taken >> 8) & 0xFF));
            int db = Math.abs((rgb & 0xFF) - (taken & 0xFF));
            if (dr + dg + db < TOO_CLOSE) return true;
        }
        return false;
    }

    public static Result setColour(class_3222 player, int rgb) {
        ClanManager manager = ClanManager.get(player.method_5682());
        Clan clan = manager.clanOf(player.method_5667());
        if (clan == null) return Result.fail("galaxy.clan.error.not_in_clan");
        if (!clan.isLeader(player.method_5667())) return Result.fail("galaxy.clan.error.not_leader");

        // The check runs on the raw value; Clan.setColour then keeps only the low 24 bits, the
        // same bits reserved compares.
        if (reserved(rgb)) return Result.fail("galaxy.clan.error.colour_taken");

        clan.setColour(rgb);
        manager.changed();
        broadcastRoster(player.method_5682());
        sendInfoToAll(player.method_5682(), clan);
        return new Result(true, null);
    }

    /** An all-transparent drawing clears both the image and the custom mask. */
    public static Result setPixels(class_3222 player, int[] pixels) {
        ClanManager manager = ClanManager.get(player.method_5682());
        Clan clan = manager.clanOf(player.method_5667());
        if (clan == null) return Result.fail("galaxy.clan.error.not_in_clan");
        if (!clan.isLeader(player.method_5667())) return Result.fail("galaxy.clan.error.not_leader");
        // An 8×8 image is required, so the array must hold exactly 64 entries.
        if (pixels == null || pixels.length != 64) return Result.fail("galaxy.clan.error.bad_image");

        boolean any = false;
        // A pixel counts as drawn when its top (alpha) byte is non-zero; 0x00FF0000 is treated as
        // empty.
        for (int p : pixels) any |= (p >>> 24) != 0;
        // A drawn image is copied into the clan. An all-transparent one is stored as null, and
        // only then is the custom mask reset to zero as well.
        clan.setPixels(any ? pixels : null);
        if (!any) clan.setCustom(0);
        manager.changed();
        broadcastRoster(player.method_5682());
        sendInfoToAll(player.method_5682(), clan);
        return Result.ok("galaxy.clan.image_set");
    }

    // =====================================================================
    // Данные для GUI
    // =====================================================================

    /** Summed Forbes total of everyone in the clan — the leaderboard's metric. */
    public static double wealth(ForbesBoard board, Clan clan) {
        // Adds each member's board total; the sum is 0.0 if the board has nothing for them.
        double total = 0;
        for (UUID member : clan.members().keySet()) {
            total += board.totalOf(member);
        }
        return total;
    }

    /** Full clan snapshot for one player: their clan (if any), pending invites, and the top-N. */
    public static class_2487 infoFor(class_3222 player) {
        MinecraftServer server = player.method_5682();
        ClanManager manager = ClanManager.get(server);
        ForbesBoard board = ForbesBoard.get(server);
        Clan clan = manager.clanOf(player.method_5667());

        class_2487 tag = new class_2487();
        // inClan, cost and max are always written; the clan fields further down appear only when
        // the player is in a clan.
        tag.method_10556("inClan", clan != null);
        tag.method_10569("cost", CREATE_COST);
        tag.method_10569("max", Clan.MAX_MEMBERS);

        // Own clan.
        class_2499 members = new class_2499();
        if (clan != null) {
            // The viewer's own stored name is refreshed before the member list is built.
            clan.refreshName(player.method_5667(), player.method_5477().getString());
            tag.method_10569("id", clan.id());
            tag.method_10582("name", clan.name());
            tag.method_10582("tag", clan.tag());
            tag.method_10569("icon", clan.icon());
            tag.method_10544("custom", clan.custom());
            tag.method_10569("colour", clan.colour());
            if (clan.pixels() != null) tag.method_10539("pixels", clan.pixels());
            tag.method_25927("leader", clan.leader());
            for (Map.Entry<UUID, String> member : clan.members().entrySet()) {
                // Online members have their stored names updated while the map is iterated;
                // replacing the value of an existing key is not a structural change to a
                // LinkedHashMap, so the iteration is not disturbed.
                class_3222 online = server.method_3760().method_14602(member.getKey());
                if (online != null) clan.refreshName(member.getKey(), online.method_5477().getString());
                class_2487 entry = new class_2487();
                entry.method_25927("uuid", member.getKey());
                // nameOf returns the stored name, which was refreshed just above for online
                // members.
                entry.method_10582("name", clan.nameOf(member.getKey()));
                entry.method_10556("online", online != null);
                members.add(entry);
            }
        }
        tag.method_10566("members", members);

        // Incoming invites.
        class_2499 invites = new class_2499();
        for (ClanManager.Invite invite : manager.invitesFor(player.method_5667())) {
            Clan from = manager.byId(invite.clanId());
            // Invites whose clan no longer exists are skipped.
            if (from == null) continue;
            class_2487 entry = new class_2487();
            entry.method_10569("id", from.id());
            entry.method_10582("name", from.name());
            entry.method_10582("tag", from.tag());
            entry.method_10569("icon", from.icon());
            entry.method_10544("custom", from.custom());
            entry.method_10569("colour", from.colour());
            if (from.pixels() != null) entry.method_10539("pixels", from.pixels());
            entry.method_10582("inviter", invite.inviterName());
            invites.add(entry);
        }
        tag.method_10566("invites", invites);

        // Rating.
        List<Clan> sorted = new ArrayList<>(manager.all());
        // Sorts clans from richest to poorest; wealth is recomputed at each comparison, and clans
        // with equal wealth keep the order of manager.all() because List.sort is stable.
        sorted.sort(Comparator.comparingDouble((Clan c) -> wealth(board, c)).reversed());
        class_2499 top = new class_2499();
        int place = 0;
        int mine = 0;
        for (Clan entry : sorted) {
            // Places are counted over every clan, so a clan in 73rd place still gets its place,
            // even though only the first 50 rows are written. mine stays 0 when the viewer has no
            // clan.
            place++;
            if (clan != null && entry.id() == clan.id()) mine = place;
            if (place > RATING_TOP) continue;
            class_2487 row = new class_2487();
            row.method_10582("name", entry.name());
            row.method_10582("tag", entry.tag());
            row.method_10569("icon", entry.icon());
            row.method_10544("custom", entry.custom());
            row.method_10569("colour", entry.colour());
            if (entry.pixels() != null) row.method_10539("pixels", entry.pixels());
            row.method_10569("members", entry.size());
            row.method_10549("total", wealth(board, entry));
            row.method_10556("me", clan != null && entry.id() == clan.id());
            // Leader, age and relations of the listed clan.
            row.method_10569("id", entry.id());
            // String.valueOf makes a leader with no stored name appear as the text "null".
            row.method_10582("leader", String.valueOf(entry.nameOf(entry.leader())));
            row.method_10544("since", entry.createdAt());
            // Writes allies and wars lists into this row, the same keys relations writes for the
            // viewer's own clan.
            relations(manager, entry, row);
            // Relation fields describe the listed clan as seen from the viewer's clan, so they are
            // left out for the viewer's own row and when the viewer has no clan.
            if (clan != null && entry.id() != clan.id()) {
                ru.pelrabex.galaxy.clan.ClanDiplomacy d = manager.diplomacy();
                // Alliance takes precedence over war, and the value is an empty string when
                // neither applies.
                row.method_10582("rel", d.allied(clan.id(), entry.id()) ? "ally"
                        : (d.war(clan.id(), entry.id()) != null ? "war" : ""));
                // in lists proposals sent from this row's clan to the viewer's clan; out lists
                // those sent the other way.
                row.method_10582("in", offers(d.incoming(clan.id()), entry.id(), true));
                row.method_10582("out", offers(d.outgoing(clan.id()), entry.id(), false));
            }
            top.add(row);
        }
        tag.method_10566("top", top);
        tag.method_10569("place", mine);
        tag.method_10569("clans", sorted.size());
        tag.method_10549("myTotal", clan == null ? 0 : wealth(board, clan));
        // Profile sheet for the player's own clan.
        if (clan != null) {
            tag.method_10544("since", clan.createdAt());
            // The viewer's own allies and wars go on the top-level tag, beside the top list.
            relations(manager, clan, tag);
            class_2499 incoming = new class_2499();
            // Each incoming proposal is written with its sender's id, name, tag and colour plus
            // its kind; senders that no longer exist are skipped.
            for (ru.pelrabex.galaxy.clan.ClanDiplomacy.Proposal p : manager.diplomacy().incoming(clan.id())) {
                Clan from = manager.byId(p.from());
                if (from != null) {
                    class_2487 e = ref(from);
                    e.method_10582("kind", p.kind().id);
                    incoming.add(e);
                }
            }
            tag.method_10566("offersIn", incoming);
        }
        return tag;
    }

    /** Allies and wars of one clan, as lists of clan refs. */
    private static void relations(ClanManager manager, Clan clan, class_2487 into) {
        ClanDiplomacy d = manager.diplomacy();
        class_2499 allies = new class_2499();
        // Each alliance and war is resolved to the clan on the other side; if that clan no longer
        // exists, the entry is dropped.
        for (ClanDiplomacy.Alliance a : d.alliancesOf(clan.id())) {
            Clan other = manager.byId(a.other(clan.id()));
            if (other != null) {
                class_2487 e = ref(other);
                e.method_10544("since", a.since());
                allies.add(e);
            }
        }
        into.method_10566("allies", allies);
        class_2499 wars = new class_2499();
        for (ClanDiplomacy.War w : d.warsOf(clan.id())) {
            Clan other = manager.byId(w.other(clan.id()));
            if (other != null) {
                class_2487 e = ref(other);
                e.method_10544("since", w.since());
                // kills are those scored by this clan, and deaths are those scored by the
                // opponent, so the two sides of one war see the numbers mirrored.
                e.method_10569("kills", w.killsBy(clan.id()));
                e.method_10569("deaths", w.killsBy(other.id()));
                // Marks whether this clan declared the war.
                e.method_10556("byUs", w.declaredBy() == clan.id());
                wars.add(e);
            }
        }
        into.method_10566("wars", wars);
    }

    private static class_2487 ref(Clan clan) {
        // A minimal clan reference carrying only id, name, tag and colour.
        class_2487 e = new class_2487();
        e.method_10569("id", clan.id());
        e.method_10582("name", clan.name());
        e.method_10582("tag", clan.tag());
        e.method_10569("colour", clan.colour());
        return e;
    }

    /** Comma-separated kinds of proposals addressed to (or from) one party. */
    private static String offers(List<ru.pelrabex.galaxy.clan.ClanDiplomacy.Proposal> list, int other, boolean incoming) {
        // Keeps proposals whose sender (incoming) or recipient (outgoing) equals other and joins
        // their kind ids with commas; the result is an empty string when none match.
        StringBuilder out = new StringBuilder();
        for (ru.pelrabex.galaxy.clan.ClanDiplomacy.Proposal p : list) {
            if ((incoming ? p.from() : p.to()) != other) continue;
            if (!out.isEmpty()) out.append(',');
            out.append(p.kind().id);
        }
        return out.toString();
    }

    // =====================================================================
    // Рассылка
    // =====================================================================

    public static void sendInfo(class_3222 player) {
        // The payload is built and sent by GalaxyNetworking.sendClanInfo.
        GalaxyNetworking.sendClanInfo(player);
    }

    public static void sendInfoToAll(MinecraftServer server, Clan clan) {
        // Only members who are online right now are refreshed.
        for (UUID member : clan.members().keySet()) {
            class_3222 online = server.method_3760().method_14602(member);
            if (online != null) sendInfo(online);
        }
    }

    /**
     * Pushes the compact clan map to every player, then refreshes the tab list
     * so the colour and tag show up there immediately.
     */
    public static void broadcastRoster(MinecraftServer server) {
        // The roster is built once and the same object is sent to every player.
        class_2487 roster = ClanManager.get(server).roster();
        for (class_3222 online : server.method_3760().method_14571()) {
            GalaxyNetworking.sendClanRoster(online, roster);
            // One tab-list update is sent per online player, built from a list holding only that
            // player.
            server.method_3760().method_14581(new class_2703(
                    EnumSet.of(class_2703.class_5893.field_29139),
                    List.of(online)));
        }
    }

    public static void announce(MinecraftServer server, Clan clan, class_2561 message) {
        // Reaches only members online at call time, using the membership as it stands when called.
        for (UUID member : clan.members().keySet()) {
            class_3222 online = server.method_3760().method_14602(member);
            if (online != null) online.method_7353(message, false);
        }
    }

    private static class_3222 byName(MinecraftServer server, String name) {
        // Null or blank names skip the lookup entirely and return null.
        return name == null || name.isBlank() ? null : server.method_3760().method_14566(name);
    }

    private static UUID idByName(Clan clan, String name) {
        // The given name is trimmed and compared case-insensitively with each last-known name; if
        // two members share a name, the first in join order is returned.
        if (name == null) return null;
        for (Map.Entry<UUID, String> member : clan.members().entrySet()) {
            if (member.getValue().equalsIgnoreCase(name.trim())) return member.getKey();
        }
        return null;
    }
}
