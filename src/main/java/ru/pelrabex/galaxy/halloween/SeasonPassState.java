/*
 * Keeps season-pass progress for the whole server: the active season key, a swept flag and one
 * mutable Entry per player UUID, saved as NBT. get fetches the single shared instance through TYPE
 * under KEY. Every mutator here calls method_80 after a real change, but Entry objects are handed
 * out live, so callers that edit their fields must also trigger method_80. method_75 writes
 * season, swept and a "players" compound keyed by UUID string, and the private fromNbt reads the
 * same layout back.
 */
package ru.pelrabex.galaxy.halloween;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * Server-wide season-pass progress, one entry per player, stored with the
 * overworld's persistent state under the current season key.
 */
public class SeasonPassState extends class_18 {

    /**
     * Name passed to method_17924 in get; the saved data is found again only under this same
     * string.
     */
    private static final String KEY = "galaxy_season_pass";

    /**
     * Empty until startSeason runs or a saved season is loaded.
     */
    private String season = "";
    /**
     * Cleared by both startSeason and wipe, so a new or wiped season always begins unswept.
     */
    private boolean swept;
    private final Map<UUID, Entry> entries = new HashMap<>();

    public static SeasonPassState get(MinecraftServer server) {
        // TYPE supplies both the no-argument constructor and fromNbt, so this works whether or not
        // saved data already exists.
        return server.method_30002().method_17983().method_17924(TYPE, KEY);
    }

    /** The active season's key, or empty if none has ever started. */
    public String season() {
        return season;
    }

    /** Begin a fresh season, dropping every player's progress. */
    public void startSeason(String key) {
        // The key is replaced, the flag reset and all entries cleared before the single method_80
        // call, so they are saved together.
        this.season = key;
        this.swept = false;
        entries.clear();
        method_80();
    }

    /** Whether the current season has already been swept. */
    public boolean swept() {
        return swept;
    }

    public void setSwept(boolean value) {
        // method_80 runs only when the value actually flips; setting the same value twice saves
        // nothing.
        if (swept != value) {
            swept = value;
            method_80();
        }
    }

    /**
     * Returns null for a player with no entry and never creates one, unlike entry.
     */
    public Entry find(UUID player) {
        return entries.get(player);
    }

    public Entry entry(UUID player, String name) {
        // A newly created entry is marked dirty only if a usable name is set on the next line. For
        // example, entry(id, "Steve") on an unknown id creates an entry named "" and then renames
        // it and calls method_80, while entry(id, null) creates it without calling method_80.
        Entry e = entries.computeIfAbsent(player, id -> new Entry());
        if (name != null && !name.isEmpty() && !name.equals(e.name)) {
            e.name = name;
            method_80();
        }
        return e;
    }

    public Map<UUID, Entry> entries() {
        // The map cannot be changed through this view, but the Entry values in it are the live
        // objects.
        return Collections.unmodifiableMap(entries);
    }

    public void wipe() {
        // Unlike startSeason, the season key is kept; only progress and the swept flag are
        // dropped.
        entries.clear();
        swept = false;
        method_80();
    }

    /** One player's current-season track. Mutate fields, then mark the state dirty. */
    public static final class Entry {
        public String name = "";
        public int xp;
        public boolean paid;
        public long paidAt;
        /** Bit (level - 1) is set once that level's free reward was collected. */
        public int freeGiven;
        /** Bit (level - 1) is set once that level's paid reward was collected. */
        public int paidGiven;
        public int tasks;
        public int kinds;
        public int fallbacks;
        /** Day the daily counters below were counted on. */
        public long day;
        public int killXp;
        public int coinXp;
        public int contractXp;

        public boolean freeGiven(int level) {
            // Level n maps to bit n - 1, so level 3 tests mask 4. Java masks int shift counts to
            // five bits, so only levels 1 to 32 get distinct bits.
            return (freeGiven & (1 << (level - 1))) != 0;
        }

        public boolean paidGiven(int level) {
            return (paidGiven & (1 << (level - 1))) != 0;
        }

        /** Re-base the daily counters onto {@code today} when the day rolled over. */
        public void rollDay(long today) {
            // Any different day value resets the counters, even an earlier one.
            if (day == today) {
                return;
            }
            day = today;
            killXp = 0;
            coinXp = 0;
            contractXp = 0;
        }

        /**
         * The keys written here must stay in step with those read in fromNbt below.
         */
        class_2487 toNbt() {
            var tag = new class_2487();
            tag.method_10582("name", name);
            tag.method_10569("xp", xp);
            tag.method_10556("paid", paid);
            tag.method_10544("paidAt", paidAt);
            tag.method_10569("freeGiven", freeGiven);
            tag.method_10569("paidGiven", paidGiven);
            tag.method_10569("tasks", tasks);
            tag.method_10569("kinds", kinds);
            tag.method_10569("fallbacks", fallbacks);
            tag.method_10544("day", day);
            tag.method_10569("killXp", killXp);
            tag.method_10569("coinXp", coinXp);
            tag.method_10569("contractXp", contractXp);
            return tag;
        }

        static Entry fromNbt(class_2487 tag) {
            var entry = new Entry();
            entry.name = tag.method_10558("name");
            entry.xp = tag.method_10550("xp");
            entry.paid = tag.method_10577("paid");
            entry.paidAt = tag.method_10537("paidAt");
            entry.freeGiven = tag.method_10550("freeGiven");
            entry.paidGiven = tag.method_10550("paidGiven");
            entry.tasks = tag.method_10550("tasks");
            entry.kinds = tag.method_10550("kinds");
            entry.fallbacks = tag.method_10550("fallbacks");
            entry.day = tag.method_10537("day");
            entry.killXp = tag.method_10550("killXp");
            entry.coinXp = tag.method_10550("coinXp");
            entry.contractXp = tag.method_10550("contractXp");
            return entry;
        }
    }

    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        // Layout: season string, swept flag, then a "players" compound with one child per player
        // keyed by UUID.toString().
        nbt.method_10582("season", season);
        nbt.method_10556("swept", swept);
        var players = new class_2487();
        for (Map.Entry<UUID, Entry> e : entries.entrySet()) {
            players.method_10566(e.getKey().toString(), e.getValue().toNbt());
        }
        nbt.method_10566("players", players);
        return nbt;
    }

    private static SeasonPassState fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        var s = new SeasonPassState();
        s.season = nbt.method_10558("season");
        s.swept = nbt.method_10577("swept");
        var players = nbt.method_10562("players");
        // Each child key should be a UUID string written by method_75.
        for (String key : players.method_10541()) {
            try {
                // UUID.fromString throws IllegalArgumentException on a malformed key, which the
                // catch below turns into dropping just that player.
                s.entries.put(UUID.fromString(key), Entry.fromNbt(players.method_10562(key)));
            } catch (IllegalArgumentException ignored) {
                // Not a uuid; skip the corrupt entry rather than failing the load.
            }
        }
        return s;
    }

    /**
     * Pairs the empty constructor with fromNbt for method_17924 in get.
     */
    private static final class_18.class_8645<SeasonPassState> TYPE = new class_18.class_8645<>(
            SeasonPassState::new,
            SeasonPassState::fromNbt,
            class_4284.field_45077
    );
}
