/*
 * Keeps a saved wealth rating in the overworld's persistent state. For each rated player it stores
 * name, Gold, exchange balance, item value and a start-of-day total. count appraises a player from
 * live data and marks the state dirty. tick either works through a queued recount two players per
 * tick or does a full pass over online players once a minute, then pushes the board to everyone. A
 * player who disconnects is appraised once more. wire builds the per-viewer payload with the top
 * ten players, the top five clans, the viewer's place and the weekly board.
 */
package ru.pelrabex.galaxy.forbes;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.clan.Clan;
import ru.pelrabex.galaxy.clan.ClanActions;
import ru.pelrabex.galaxy.clan.ClanManager;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.ForbesPayload;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.stats.WeeklyBoard;

/**
 * Рейтинг Forbes: состояние игрока = Gold × forbesGoldRate + счёт биржи + вещи (инвентарь и
 * эндер-сундук по оценке {@link Appraiser}). Игроки в сети пересчитываются раз в минуту и при
 * выходе; ушедшие остаются с последней оценкой. Изменение за день - от первой оценки дня (UTC).
 */
public class ForbesBoard extends class_18 {
    private static final String KEY = "galaxy_forbes";
    /**
     * Pairs the constructor for a fresh board with fromNbt for a saved one, so get either loads
     * the stored board or creates a new one.
     */
    private static final class_18.class_8645<ForbesBoard> TYPE = new class_18.class_8645<>(
            ForbesBoard::new, ForbesBoard::fromNbt, class_4284.field_45077);

    /** раз в минуту */
    private static final int EVERY_TICKS = 1200;
    /** сколько игроков пересчёт оценивает за тик */
    private static final int RECOUNT_PER_TICK = 2;
    private static final int TOP = 10;
    private static final int TOP_CLANS = 5;

    /** Строка рейтинга. */
    public record Row(UUID id, String name, int gold, double exchange, double items, double total, double delta) {}

    private static final class Entry {
        String name;
        int gold;
        double exchange;
        double items;
        /** сумма на начало дня {@link #day} */
        double base;
        long day;
    }

    /**
     * Keyed by player UUID. Entries are only added and never removed, so players who left keep
     * their last appraisal.
     */
    private final Map<UUID, Entry> entries = new HashMap<>();
    /** очередь пересчёта по команде */
    private final Deque<UUID> recount = new ArrayDeque<>();

    public static ForbesBoard get(MinecraftServer server) {
        // The board lives in the overworld's state manager under KEY, so all callers on one server
        // share a single instance.
        return server.method_30002().method_17983().method_17924(TYPE, KEY);
    }

    /**
     * handler.field_14140 is the leaving player, and a fresh Appraiser is built just for that one
     * count.
     */
    public static void register() {
        // Уходящего игрока оцениваем в последний раз.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                get(server).count(handler.field_14140, new Appraiser(server)));
    }

    /** Каждый тик из GalaxyEvents. */
    public static void tick(MinecraftServer server, int tickCounter) {
        ForbesBoard board = get(server);
        // While a queued recount is pending, the minute-based pass is skipped entirely, so the two
        // never overlap.
        if (!board.recount.isEmpty()) {
            Appraiser appraiser = new Appraiser(server);
            // Takes at most two UUIDs per tick, so a queue of 7 players drains over 4 ticks.
            for (int i = 0; i < RECOUNT_PER_TICK && !board.recount.isEmpty(); i++) {
                class_3222 player = server.method_3760().method_14602(board.recount.poll());
                // Queued players who have since left come back null and are skipped. They were
                // already counted on disconnect.
                if (player != null) board.count(player, appraiser);
            }
            if (board.recount.isEmpty()) {
                GalaxyMod.LOGGER.info("[forbes] пересчёт закончен: {} в рейтинге", board.entries.size());
                // The board is sent only once, after the last queued player has been counted.
                board.sendAll(server);
            }
            return;
        }
        // With EVERY_TICKS at 1200, a counter of 2400 runs the pass and 2401 returns early, giving
        // one full pass per minute at 20 ticks a second.
        if (tickCounter % EVERY_TICKS != 0) return;
        Appraiser appraiser = new Appraiser(server);
        for (class_3222 player : server.method_3760().method_14571()) board.count(player, appraiser);
        board.sendAll(server);
    }

    /** Пересчитать всех в сети; false - пересчёт уже идёт. */
    public boolean startRecount(MinecraftServer server) {
        // A recount that is already running is neither restarted nor extended.
        if (!recount.isEmpty()) return false;
        for (class_3222 player : server.method_3760().method_14571()) recount.add(player.method_5667());
        // With nobody online the queue stays empty and tick would never send anything, so the
        // board is sent here instead.
        if (recount.isEmpty()) sendAll(server);
        return true;
    }

    /** Итог игрока; 0, если он ещё не оценён. */
    public double totalOf(UUID player) {
        Entry entry = entries.get(player);
        return entry == null ? 0 : total(entry);
    }

    /** Первые {@code limit} по сумме. */
    public List<Row> top(int limit) {
        List<Row> rows = new ArrayList<>();
        for (Map.Entry<UUID, Entry> e : entries.entrySet()) {
            Entry v = e.getValue();
            double total = total(v);
            rows.add(new Row(e.getKey(), v.name, v.gold, v.exchange, v.items, total, total - v.base));
        }
        // Sorts by total, highest first. Equal totals have no fixed order because the rows come
        // from a HashMap.
        rows.sort(Comparator.comparingDouble(Row::total).reversed());
        // Returns a view of the sorted list, cut at limit or at the list size. A negative limit
        // makes subList throw.
        return rows.subList(0, Math.min(limit, rows.size()));
    }

    public void sendTo(class_3222 player) {
        GalaxyNetworking.send(player, new ForbesPayload(wire(player.method_5682(), player.method_5667())));
    }

    private void sendAll(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) sendTo(player);
    }

    private void count(class_3222 player, Appraiser appraiser) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // A player seen for the first time gets an empty entry with day 0, so the check below
        // always sets its base.
        Entry entry = entries.computeIfAbsent(player.method_5667(), id -> new Entry());
        entry.name = player.method_7334().getName();
        entry.gold = state.gold();
        entry.exchange = state.exchangeCurrency();
        // Item worth covers only the main inventory and the ender chest.
        entry.items = worth(player.method_31548(), appraiser) + worth(player.method_7274(), appraiser);
        // Whole days since the epoch in UTC. For example, 90,000,000 ms is day 1.
        long day = System.currentTimeMillis() / 86_400_000L;
        if (entry.day != day) {
            entry.day = day;
            // The first appraisal of a new day fixes the base, so that day's delta starts at 0 and
            // grows from there.
            entry.base = total(entry);
        }
        // Marks the state changed so the new values are written to disk.
        method_80();
    }

    private static double worth(class_1263 inventory, Appraiser appraiser) {
        double sum = 0;
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            // Empty slots are skipped. A stack of 16 items priced 2.5 each adds 40.
            if (!stack.method_7960()) sum += appraiser.price(stack.method_7909()) * stack.method_7947();
        }
        return sum;
    }

    private static double total(Entry entry) {
        // Example: 100 Gold at a rate of 0.5, plus 30 on the exchange and 70 in items, gives 50 +
        // 30 + 70 = 150.
        return entry.gold * GalaxyConfig.get().forbesGoldRate + entry.exchange + entry.items;
    }

    /** Доска для игрока {@code viewer} в формате ForbesClientState. */
    private class_2487 wire(MinecraftServer server, UUID viewer) {
        // Ranks every entry, not just the top ten, so the viewer's place can be found beyond the
        // visible rows.
        List<Row> all = top(Integer.MAX_VALUE);
        class_2487 tag = new class_2487();
        class_2499 list = new class_2499();
        int place = 0;
        for (int i = 0; i < all.size(); i++) {
            Row row = all.get(i);
            boolean me = row.id().equals(viewer);
            // Place is 1-based and stays 0 when the viewer has no entry. A viewer ranked 14th gets
            // place 14 but no row in the list.
            if (me) place = i + 1;
            // Rows past TOP are left out, but the loop keeps going so it can still find the
            // viewer's place.
            if (i >= TOP) continue;
            class_2487 r = new class_2487();
            r.method_10582("name", row.name());
            r.method_10569("gold", row.gold());
            r.method_10549("exchange", row.exchange());
            r.method_10549("items", row.items());
            r.method_10549("total", row.total());
            r.method_10549("delta", row.delta());
            r.method_10556("me", me);
            list.add(r);
        }
        tag.method_10566("top", list);
        tag.method_10566("clans", clans(server, viewer));
        tag.method_10569("place", place);
        tag.method_10549("myTotal", totalOf(viewer));
        tag.method_10569("counted", all.size());
        tag.method_10549("rate", GalaxyConfig.get().forbesGoldRate);
        tag.method_10566("week", WeeklyBoard.get(server).wire(server, viewer));
        return tag;
    }

    private class_2499 clans(MinecraftServer server, UUID viewer) {
        List<Clan> clans = new ArrayList<>(ClanManager.get(server).all());
        // Clans are ordered by the wealth that ClanActions computes from this board, highest
        // first.
        clans.sort(Comparator.comparingDouble((Clan clan) -> ClanActions.wealth(this, clan)).reversed());
        class_2499 list = new class_2499();
        for (Clan clan : clans.subList(0, Math.min(TOP_CLANS, clans.size()))) {
            double delta = 0;
            for (UUID member : clan.members().keySet()) {
                Entry entry = entries.get(member);
                // Clan delta sums each rated member's change since the start of that member's day.
                // Unrated members add nothing.
                if (entry != null) delta += total(entry) - entry.base;
            }
            class_2487 r = new class_2487();
            r.method_10582("name", clan.name());
            r.method_10582("tag", clan.tag());
            r.method_10569("members", clan.size());
            // The size field carries the clan member cap, sent next to the current member count.
            r.method_10569("size", Clan.MAX_MEMBERS);
            r.method_10549("total", ClanActions.wealth(this, clan));
            r.method_10549("delta", delta);
            r.method_10556("me", clan.has(viewer));
            list.add(r);
        }
        return list;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        class_2487 players = new class_2487();
        for (Map.Entry<UUID, Entry> e : entries.entrySet()) {
            Entry v = e.getValue();
            class_2487 row = new class_2487();
            row.method_10582("name", v.name);
            row.method_10569("gold", v.gold);
            row.method_10549("exchange", v.exchange);
            row.method_10549("items", v.items);
            row.method_10549("base", v.base);
            row.method_10544("day", v.day);
            // Each entry is saved under its UUID string, which fromNbt parses back.
            players.method_10566(e.getKey().toString(), row);
        }
        nbt.method_10566("players", players);
        return nbt;
    }

    private static ForbesBoard fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        ForbesBoard board = new ForbesBoard();
        class_2487 players = nbt.method_10562("players");
        for (String key : players.method_10541()) {
            try {
                class_2487 row = players.method_10562(key);
                Entry v = new Entry();
                v.name = row.method_10558("name");
                v.gold = row.method_10550("gold");
                v.exchange = row.method_10574("exchange");
                v.items = row.method_10574("items");
                v.base = row.method_10574("base");
                v.day = row.method_10537("day");
                board.entries.put(UUID.fromString(key), v);
            } catch (IllegalArgumentException broken) {
                GalaxyMod.LOGGER.warn("[forbes] запись {} не разобралась", key);
            }
        }
        return board;
    }
}
