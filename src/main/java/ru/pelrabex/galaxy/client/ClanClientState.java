/*
 * Holds the last clan snapshot, received as a class_2487, in static fields and hands it out
 * through getters. update() overwrites every field from the tag in one pass and builds
 * unmodifiable lists for members, invites, the top list, allies, wars and incoming offers. clear()
 * returns the fields to their starting values but leaves cost and max as last received. received()
 * tells whether a snapshot has arrived since the last clear.
 */
package ru.pelrabex.galaxy.client;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2487;
import net.minecraft.class_2499;

import ru.pelrabex.galaxy.clan.ClanRoster;

/** Latest snapshot of the clan drawn by the clan GUI. */
@Environment(EnvType.CLIENT)
public final class ClanClientState {

    @Environment(EnvType.CLIENT)
    public record Member(UUID uuid, String name, boolean online, boolean leader) {}
    @Environment(EnvType.CLIENT)
    public record Invite(int id, String name, String tag, int icon, long custom, int[] pixels, int colour, String inviter) {}
    /** A tie between two clans — one side of an alliance or a feud, from our eyes looking out. */
    @Environment(EnvType.CLIENT)
    public record Rel(int id, String name, String tag, int colour, long since, int kills, int deaths, boolean byUs) {}
    /** A clan-vs-clan diplomatic offer waiting in our mailbox. */
    @Environment(EnvType.CLIENT)
    public record Offer(int id, String name, String tag, int colour, String kind) {}
    /** One row of the clan top list. */
    @Environment(EnvType.CLIENT)
    public record Row(String name, String tag, int icon, long custom, int[] pixels, int colour,
                      int members, double total, boolean me, int id, String leader, long since,
                      List<Rel> allies, List<Rel> wars, String rel, String in, String out) {}

    /** The top-list row of the clan with this id, or null. */
    public static Row row(int id) {
        // This is a linear scan of the current top list, and the first row with a matching id
        // wins. It returns null before any update or when the id is absent.
        for (Row row : top) {
            if (row.id() == id) {
                return row;
            }
        }
        return null;
    }

    private static List<Rel> rels(class_2487 tag, String key) {
        List<Rel> out = new ArrayList<>();
        class_2499 list = tag.method_10554(key, 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 e = list.method_10602(i);
            // Each list element is read field by field into a Rel. List.copyOf then makes the
            // result unmodifiable, so holders cannot change it.
            out.add(new Rel(e.method_10550("id"), e.method_10558("name"), e.method_10558("tag"),
                    e.method_10550("colour"), e.method_10537("since"), e.method_10550("kills"),
                    e.method_10550("deaths"), e.method_10577("byUs")));
        }
        return List.copyOf(out);
    }
    /**
     * The date for our own clan, read from the top-level tag; each Row carries its own value.
     */
    private static long since = 0;

    public static long since() {
        return since;
    }

    /** Our clan's live diplomacy, as `rels` shapes them. */
    public static List<Rel> allies() {
        return allies;
    }

    public static List<Rel> wars() {
        return wars;
    }

    /**
     * These start as empty lists, never null, so callers can iterate before the first update.
     */
    private static List<Rel> allies = List.of();
    private static List<Rel> wars = List.of();
    private static List<Offer> offersIn = List.of();

    /** Pending clan-vs-clan offers addressed to our clan. */
    public static List<Offer> offersIn() {
        return offersIn;
    }

    /**
     * received separates "no data yet" from "the data says not in a clan", since inClan is false
     * in both cases.
     */
    private static boolean received = false;
    private static boolean inClan = false;
    private static int id = 0;
    private static String name = "";
    private static String tag = "";
    private static int icon = 0;
    private static long custom = 0;
    private static int[] pixels = null;
    /**
     * This colour is used until the first update and again after clear.
     */
    private static int colour = 0xFFAA00;
    private static UUID leader = null;
    private static List<Member> members = List.of();
    private static List<Invite> invites = List.of();
    private static List<Row> top = List.of();
    private static int place = 0;
    private static int clans = 0;
    private static double myTotal = 0;
    /**
     * cost and max start at 100 and 50, and only update changes them.
     */
    private static int cost = 100;
    private static int max = 50;

    private ClanClientState() {}

    public static void update(class_2487 tag) {
        received = true;
        inClan = tag.method_10577("inClan");
        cost = tag.method_10550("cost");
        max = tag.method_10550("max");
        id = tag.method_10550("id");
        name = tag.method_10558("name");
        ClanClientState.tag = tag.method_10558("tag");
        icon = tag.method_10550("icon");
        custom = tag.method_10537("custom");
        pixels = ClanRoster.pixelsOf(tag);
        colour = ClanRoster.colourOf(tag);
        // leader is read only when inClan is true and the tag passes method_25928("leader").
        // Otherwise it is null, so isLeader is false for everyone and no Member is marked as
        // leader.
        leader = inClan && tag.method_25928("leader") ? tag.method_25926("leader") : null;
        List<Member> parsed = new ArrayList<>();
        class_2499 list = tag.method_10554("members", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            UUID uuid = entry.method_25926("uuid");
            // The leader flag is uuid.equals(leader), which is false whenever leader is null.
            parsed.add(new Member(uuid, entry.method_10558("name"), entry.method_10577("online"),
                    uuid.equals(leader)));
        }
        members = List.copyOf(parsed);
        List<Invite> pending = new ArrayList<>();
        class_2499 inviteList = tag.method_10554("invites", 10);
        for (int i = 0; i < inviteList.size(); i++) {
            class_2487 entry = inviteList.method_10602(i);
            pending.add(new Invite(entry.method_10550("id"), entry.method_10558("name"),
                    entry.method_10558("tag"), entry.method_10550("icon"), entry.method_10537("custom"),
                    ClanRoster.pixelsOf(entry), ClanRoster.colourOf(entry), entry.method_10558("inviter")));
        }
        invites = List.copyOf(pending);
        List<Row> rows = new ArrayList<>();
        class_2499 topList = tag.method_10554("top", 10);
        for (int i = 0; i < topList.size(); i++) {
            class_2487 entry = topList.method_10602(i);
            // Each row carries its own allies and wars, which rels parses from that entry.
            rows.add(new Row(entry.method_10558("name"), entry.method_10558("tag"),
                    entry.method_10550("icon"), entry.method_10537("custom"), ClanRoster.pixelsOf(entry),
                    ClanRoster.colourOf(entry),
                    entry.method_10550("members"), entry.method_10574("total"),
                    entry.method_10577("me"), entry.method_10550("id"), entry.method_10558("leader"),
                    entry.method_10537("since"), rels(entry, "allies"), rels(entry, "wars"),
                    entry.method_10558("rel"), entry.method_10558("in"), entry.method_10558("out")));
        }
        top = List.copyOf(rows);
        place = tag.method_10550("place");
        clans = tag.method_10550("clans");
        myTotal = tag.method_10574("myTotal");
        since = tag.method_10537("since");
        // Our own clan's ties come from the top-level "allies" and "wars" keys, separate from the
        // per-row lists.
        allies = rels(tag, "allies");
        wars = rels(tag, "wars");
        List<Offer> offers = new ArrayList<>();
        class_2499 offerList = tag.method_10554("offersIn", 10);
        for (int i = 0; i < offerList.size(); i++) {
            class_2487 e = offerList.method_10602(i);
            offers.add(new Offer(e.method_10550("id"), e.method_10558("name"), e.method_10558("tag"),
                    e.method_10550("colour"), e.method_10558("kind")));
        }
        offersIn = List.copyOf(offers);
    }

    public static void clear() {
        received = false;
        inClan = false;
        id = 0;
        name = "";
        tag = "";
        icon = 0;
        custom = 0;
        pixels = null;
        colour = 0xFFAA00;
        leader = null;
        members = List.of();
        invites = List.of();
        top = List.of();
        place = 0;
        clans = 0;
        myTotal = 0;
        since = 0;
        allies = List.of();
        wars = List.of();
        offersIn = List.of();
    }

    public static boolean received() {
        return received;
    }

    public static boolean inClan() {
        return inClan;
    }

    public static int id() {
        return id;
    }

    public static String name() {
        return name;
    }

    public static String tag() {
        return tag;
    }

    public static int icon() {
        return icon;
    }

    public static long custom() {
        return custom;
    }

    public static int[] pixels() {
        // Returns the stored array itself, so callers share it with this class.
        return pixels;
    }

    public static int colour() {
        return colour;
    }

    public static boolean isLeader(UUID player) {
        // The null check makes this false before any update, outside a clan, or when no leader was
        // sent.
        return leader != null && leader.equals(player);
    }

    public static List<Member> members() {
        return members;
    }

    public static List<Invite> invites() {
        return invites;
    }

    public static List<Row> top() {
        return top;
    }

    public static int place() {
        return place;
    }

    public static int clans() {
        return clans;
    }

    public static double myTotal() {
        return myTotal;
    }

    public static int cost() {
        return cost;
    }

    public static int max() {
        return max;
    }
}
