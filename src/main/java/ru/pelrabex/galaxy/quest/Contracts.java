/*
 * Hands out, tracks and pays a daily set of contracts for each player. On join and every 20 server
 * ticks, roll makes sure the player holds today's set. It saves that set in the player state as
 * one string of rows "id|base|done" joined by ';'. check measures progress as the stat's current
 * value minus the base stored when the row was made, mails the prize when a row reaches its goal,
 * and grants gold at most once per contract day. swap replaces one unfinished row once per day,
 * and the public helpers let screens read a kind's goal, prize, stat and display scale by id.
 */
package ru.pelrabex.galaxy.quest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.ExchangeMarket;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.enigma.Enigma;
import ru.pelrabex.galaxy.halloween.SeasonPass;
import ru.pelrabex.galaxy.mail.RewardMail;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.site.GoldLedger;
import ru.pelrabex.galaxy.stats.PlayerStats;

/**
 * Ежедневные контракты — пять поручений на сутки.
 *
 * Прогресс — разность стата «сейчас − значение на момент выдачи».
 * Бросок детерминирован днём и ником игрока.
 */
public final class Contracts {
    /**
     * Holds only static members and state, so it is never instantiated.
     */
    private Contracts() {}

    /** Сколько контрактов выдаётся. */
    public static final int COUNT = 5;

    /** Сколько выполненных за день контрактов дают золото. */
    public static final int GOLD_AT = 3;
    /** Серия из стольких дней даёт удвоенную премию. */
    public static final int STREAK_DAYS = 3;

    /**
     * One contract kind: id is both the key stored in the row string and the suffix of the
     * "galaxy.contract." translation key. goal is in the stat's raw units (cents, seconds, tenths
     * of damage), and prize is the item list mailed on completion, which may hold a single stack.
     */
    private record Kind(String id, GalaxyPlayerState.Stat stat, int goal,
                        class_1799... prize) {}

    /**
     * Виды контрактов: стат, цель на день и награда.
     */
    private static final Kind[] KINDS = {
        new Kind("dig",      GalaxyPlayerState.Stat.BROKEN,       500,  new class_1799(class_1802.field_8620, 8),
                new class_1799(class_1802.field_8810, 32)),
        new Kind("dig_big",  GalaxyPlayerState.Stat.BROKEN,       1500, new class_1799(class_1802.field_8620, 16),
                new class_1799(class_1802.field_8229, 16)),
        new Kind("build",    GalaxyPlayerState.Stat.PLACED,       500,  new class_1799(class_1802.field_8280, 32),
                new class_1799(class_1802.field_8583, 16)),
        new Kind("build_big",GalaxyPlayerState.Stat.PLACED,       800,  new class_1799(class_1802.field_8620, 8),
                new class_1799(class_1802.field_8280, 64)),
        new Kind("kills",    GalaxyPlayerState.Stat.KILLS,        15,   new class_1799(class_1802.field_8620, 12),
                new class_1799(class_1802.field_8107, 32)),
        new Kind("kills_big",GalaxyPlayerState.Stat.KILLS,        30,   new class_1799(class_1802.field_8477, 1),
                new class_1799(class_1802.field_8620, 8)),
        new Kind("hour",     GalaxyPlayerState.Stat.SECONDS,      3600, new class_1799(class_1802.field_8463),
                new class_1799(class_1802.field_8229, 8)),
        new Kind("two_hours",GalaxyPlayerState.Stat.SECONDS,      5400, new class_1799(class_1802.field_8477, 1),
                new class_1799(class_1802.field_8176, 16)),
        new Kind("sell",     GalaxyPlayerState.Stat.EXCHANGE_SOLD_CENTS, 5000,
                new class_1799(class_1802.field_8620, 8),
                new class_1799(class_1802.field_8229, 16)),
        new Kind("sell_big", GalaxyPlayerState.Stat.EXCHANGE_SOLD_CENTS, 15000,
                new class_1799(class_1802.field_8477, 1),
                new class_1799(class_1802.field_8620, 8)),
        new Kind("goblins",  GalaxyPlayerState.Stat.GOBLIN_KILLS, 5,    new class_1799(class_1802.field_8477, 1),
                new class_1799(class_1802.field_8620, 8)),
        new Kind("pvp",      GalaxyPlayerState.Stat.PLAYER_KILLS,  2,   new class_1799(class_1802.field_8477, 1),
                new class_1799(class_1802.field_8620, 8)),
        new Kind("cases",    GalaxyPlayerState.Stat.CASES_OPENED,  1,    new class_1799(class_1802.field_8620, 8),
                new class_1799(class_1802.field_8229, 8)),
        new Kind("ore",      GalaxyPlayerState.Stat.ORE_MINED,     40,  new class_1799(class_1802.field_8620, 8),
                new class_1799(class_1802.field_8810, 32)),
        new Kind("ore_big",  GalaxyPlayerState.Stat.ORE_MINED,     120, new class_1799(class_1802.field_8477, 1),
                new class_1799(class_1802.field_8620, 8)),
        new Kind("deep",     GalaxyPlayerState.Stat.DEEP_MINED,    400, new class_1799(class_1802.field_8620, 12),
                new class_1799(class_1802.field_8810, 32)),
        new Kind("plant",    GalaxyPlayerState.Stat.PLANTED,        64,  new class_1799(class_1802.field_8620, 8),
                new class_1799(class_1802.field_8324, 16)),
        new Kind("pawn",     GalaxyPlayerState.Stat.PAWN_ITEMS,     48,  new class_1799(class_1802.field_8620, 8),
                new class_1799(class_1802.field_8229, 8)),
        new Kind("buy",      GalaxyPlayerState.Stat.EXCHANGE_BOUGHT_CENTS, 5000,
                new class_1799(class_1802.field_8620, 8),
                new class_1799(class_1802.field_8280, 32)),
        new Kind("buy_big",  GalaxyPlayerState.Stat.EXCHANGE_BOUGHT_CENTS, 15000,
                new class_1799(class_1802.field_8477, 1),
                new class_1799(class_1802.field_8620, 8)),
        new Kind("ogres",    GalaxyPlayerState.Stat.OGRE_KILLS,     3,   new class_1799(class_1802.field_8477, 1),
                new class_1799(class_1802.field_8620, 8)),
        new Kind("beasts",   GalaxyPlayerState.Stat.BEAST_KILLS,    10,  new class_1799(class_1802.field_8620, 12),
                new class_1799(class_1802.field_8107, 32)),
        new Kind("fish",     GalaxyPlayerState.Stat.FISH_CAUGHT,   12,  new class_1799(class_1802.field_8620, 8),
                new class_1799(class_1802.field_8229, 8)),
        new Kind("fish_big", GalaxyPlayerState.Stat.FISH_CAUGHT,   30,  new class_1799(class_1802.field_8477, 1),
                new class_1799(class_1802.field_8620, 8)),
        new Kind("walk",     GalaxyPlayerState.Stat.WALKED,       4000,
                new class_1799(class_1802.field_8620, 8),
                new class_1799(class_1802.field_8229, 16)),
        new Kind("bred",     GalaxyPlayerState.Stat.BRED,         8,
                new class_1799(class_1802.field_8620, 8),
                new class_1799(class_1802.field_8861, 16)),
        new Kind("damage",   GalaxyPlayerState.Stat.DAMAGE_DEALT, 4000,
                new class_1799(class_1802.field_8620, 12),
                new class_1799(class_1802.field_8107, 32)),
        new Kind("sprint",   GalaxyPlayerState.Stat.SPRINTED,    3000, new class_1799(class_1802.field_8620, 8),
                new class_1799(class_1802.field_8229, 16)),
        new Kind("swim",     GalaxyPlayerState.Stat.SWAM,         500, new class_1799(class_1802.field_8620, 8),
                new class_1799(class_1802.field_8373, 16)),
        new Kind("taken",    GalaxyPlayerState.Stat.DAMAGE_TAKEN, 1500,new class_1799(class_1802.field_8620, 12),
                new class_1799(class_1802.field_8176, 16)),
        new Kind("jump",     GalaxyPlayerState.Stat.JUMPS,        500, new class_1799(class_1802.field_8620, 8),
                new class_1799(class_1802.field_8229, 8)),
        new Kind("chests",   GalaxyPlayerState.Stat.CHESTS_OPENED, 25, new class_1799(class_1802.field_8620, 8),
                new class_1799(class_1802.field_8810, 32)),
        new Kind("logs",     GalaxyPlayerState.Stat.LOGS_CHOPPED, 256, new class_1799(class_1802.field_8620, 8),
                new class_1799(class_1802.field_8583, 16)),
        /* Энигма: контракты только для тех, кто туда допущен. */
        new Kind("enigma",   GalaxyPlayerState.Stat.ENIGMA_SECONDS, 900, new class_1799(class_1802.field_8620, 12),
                new class_1799(class_1802.field_8176, 16)),     // 15 минут
        new Kind("varans",   GalaxyPlayerState.Stat.VARAN_KILLS,     3, new class_1799(class_1802.field_8477, 1),
                new class_1799(class_1802.field_8620, 8)),
        new Kind("jellies",  GalaxyPlayerState.Stat.ACID_JELLY_KILLS, 3, new class_1799(class_1802.field_8477, 1),
                new class_1799(class_1802.field_8107, 32)),
        new Kind("meteor",   GalaxyPlayerState.Stat.METEOR_ORES,     2, new class_1799(class_1802.field_8477, 1),
                new class_1799(class_1802.field_8620, 8)),
        new Kind("niobium",  GalaxyPlayerState.Stat.NIOBIUM_MINED,   1, new class_1799(class_1802.field_8477, 2)),
        new Kind("chief",    GalaxyPlayerState.Stat.CHIEF_RAIDS,     1, new class_1799(class_1802.field_8477, 1),
                new class_1799(class_1802.field_8463, 1))
    };

    /**
     * Виды, которые больше не выдаются.
     */
    private static final Set<String> RETIRED = Set.of("sell", "sell_big", "buy", "buy_big");
    /* Раздаём только тем, кому можно в Энигму. */
    private static final Set<String> ENIGMA_ONLY = Set.of("enigma", "jellies", "meteor", "niobium");

    /**
     * Shared across all tick calls and counts server ticks since the last pass; it is reset to
     * zero on each pass.
     */
    private static int ticks;
    /**
     * With this value roll and check run once every 20 server ticks, not on every tick.
     */
    private static final int EVERY_TICKS = 20;

    /**
     * Call once at startup: it hooks player join, which rolls with an announcement, and the end of
     * each server tick, which drives both rolling and progress checks.
     */
    public static void register() {
        // выдача — при входе и при смене дня в тике.
        ServerPlayConnectionEvents.JOIN.register((h, s, srv) -> {
            // The join handler may yield no player; in that case nothing is rolled until the next
            // tick pass.
            class_3222 p = h.method_32311();
            if (p != null) roll(p, ((GalaxyPlayerDataHolder) p).galaxy$getState(), true);
        });
        ServerTickEvents.END_SERVER_TICK.register(Contracts::tick);
    }

    // ── ролл ──────────────────────────────────────────────────────────

    private static long today() { return System.currentTimeMillis() / 86_400_000L; }

    /**
     * Builds today's rows unless they already exist, so calling it often is cheap and harmless.
     * Because the seed depends only on the day and the lowercased name, a reroll on the same day,
     * for example after the rows were cleared, gives the same picks as long as Enigma access is
     * unchanged.
     */
    private static void roll(class_3222 p, GalaxyPlayerState st, boolean announce) {
        // Days are counted since the epoch in whole 86,400,000 ms steps, so the contract day
        // changes at UTC midnight, not at server local time.
        long day = today();
        // An empty contracts string counts as "not rolled yet", even when the stored day already
        // matches.
        if (st.contractDay() == day && !st.contracts().isEmpty()) return;
        // Runs before any st.stat value is read below, because those reads become the rows' bases.
        PlayerStats.mirror(p, st);
        /* Сид от дня и ника: за один день бросок одинаков. */
        Random r = new Random(day * 31L
                + p.method_7334().getName().toLowerCase().hashCode());
        // The pool is a fresh mutable copy on each roll, so removals never touch KINDS.
        List<Kind> pool = new ArrayList<>(List.of(KINDS));
        pool.removeIf(k -> RETIRED.contains(k.id()));
        /* без доступа в Энигму её контракты не выдаём. */
        if (!Enigma.mayEnter(p)) pool.removeIf(k -> ENIGMA_ONLY.contains(k.id()));
        StringBuilder line = new StringBuilder();
        // Stops early when the pool runs dry, so a player can hold fewer than COUNT rows, and
        // check then lowers the gold threshold to match.
        for (int i = 0; i < COUNT && !pool.isEmpty(); i++) {
            // Drawing with remove keeps a kind from being picked twice, and the following lines
            // also drop its siblings.
            Kind k = pool.remove(r.nextInt(pool.size()));
            // For example, drawing "dig" also removes "dig_big", since both use BROKEN.
            pool.removeIf(o -> o.stat() == k.stat());   // два контракта на один стат не нужны
            // After one Enigma-only kind is drawn, no other can follow, so a set holds at most
            // one.
            if (ENIGMA_ONLY.contains(k.id())) pool.removeIf(o -> ENIGMA_ONLY.contains(o.id()));
            if (i > 0) line.append(';');
            // Each row starts as not done with the stat's current value as base, for example
            // "kills|340|0"; progress is measured from this base.
            line.append(k.id()).append('|').append(st.stat(k.stat())).append("|0");
        }
        // The day and the rows are stored together, which keeps the early-return test in sync with
        // the data.
        st.setContractDay(day);
        st.setContracts(line.toString());
        GalaxyNetworking.sendSync(p);
        // swap passes false, so a quiet reroll during a swap gives no greeting; join and tick pass
        // true.
        if (announce) {
            p.method_7353(class_2561.method_43471("galaxy.contract.today").method_27692(class_124.field_1065), false);
            // сводка рынка за день, если есть.
            if (p.method_5682() != null) {
                // The market summary can be null, and then only the greeting is sent.
                class_2561 cur = ExchangeMarket.get(p.method_5682()).dailySummary();
                if (cur != null) p.method_7353(cur, false);
            }
        }
    }

    /** Смена одного контракта: раз в день. */
    public static void swap(class_3222 p, int index) {
        GalaxyPlayerState st = ((GalaxyPlayerDataHolder) p).galaxy$getState();
        // Doing this first means a swap right after midnight works on the new day's rows, not
        // yesterday's.
        roll(p, st, false);  // сперва убеждаемся, что контракты на сегодня выданы
        long day = today();
        // The swap day is set only after a swap succeeds, so every refusal before that leaves
        // today's swap unused.
        if (st.contractSwapDay() == day) {
            p.method_7353(class_2561.method_43471("galaxy.contract.swap_used").method_27692(class_124.field_1061), false);
            return;
        }
        String[] rows = st.contracts().split(";");
        if (index < 0 || index >= rows.length) return;
        // выполненный контракт сменить нельзя.
        String[] old = rows[index].split(Pattern.quote("|"));
        // A row that does not have exactly three fields, or has an unknown id, is left as is.
        Kind oldKind = old.length == 3 ? byId(old[0]) : null;
        if (oldKind == null) return;
        // A finished row is kept, so its prize cannot be earned a second time under a new kind.
        if ("1".equals(old[2])) {
            p.method_7353(class_2561.method_43471("galaxy.contract.swap_done").method_27692(class_124.field_1061), false);
            return;
        }
        List<Kind> pool = new ArrayList<>(List.of(KINDS));
        pool.removeIf(k -> RETIRED.contains(k.id()));
        if (!Enigma.mayEnter(p)) pool.removeIf(k -> ENIGMA_ONLY.contains(k.id()));
        /* если в других строках остаётся контракт Энигмы, второй не предлагаем. */
        boolean enigmaStays = false;
        // The row being replaced is included, so the new kind never shares a stat with any current
        // row, the old one included.
        for (int i = 0; i < rows.length; i++) {
            Kind had = byId(rows[i].split(Pattern.quote("|"))[0]);
            if (had != null) {
                pool.removeIf(o -> o.stat() == had.stat());
                // Only Enigma rows other than the swapped one count, so an Enigma row can be
                // swapped for another Enigma kind.
                if (i != index && ENIGMA_ONLY.contains(had.id())) enigmaStays = true;
            }
        }
        if (enigmaStays) pool.removeIf(o -> ENIGMA_ONLY.contains(o.id()));
        // With no candidate left, the player is told so and the day's swap stays unused.
        if (pool.isEmpty()) {
            p.method_7353(class_2561.method_43471("galaxy.contract.swap_none").method_27692(class_124.field_1061), false);
            return;
        }
        PlayerStats.mirror(p, st);
        // Unseeded, unlike roll, so the replacement is not repeatable.
        Kind neu = pool.get(new Random().nextInt(pool.size()));
        // The new row starts at zero progress from the current stat value, so progress from the
        // old row does not carry over.
        rows[index] = neu.id() + "|" + st.stat(neu.stat()) + "|0";
        st.setContracts(String.join(";", rows));
        st.setContractSwapDay(day);
        GalaxyNetworking.sendSync(p);
        p.method_7353(class_2561.method_43469("galaxy.contract.swapped",
                class_2561.method_43471("galaxy.contract." + oldKind.id()),
                class_2561.method_43471("galaxy.contract." + neu.id())).method_27692(class_124.field_1065), false);
        // Logs the swap with the player's name and both kind ids.
        GalaxyMod.LOGGER.info("[контракты] {} заменил {} на {}", p.method_7334().getName(), oldKind.id(), neu.id());
    }

    // ── учёт ──────────────────────────────────────────────────────────

    private static void tick(MinecraftServer server) {
        // Only every EVERY_TICKS-th call gets past this point.
        if (++ticks < EVERY_TICKS) return;
        ticks = 0;
        // Goes through each player in the server's player list.
        for (class_3222 p : server.method_3760().method_14571()) {
            GalaxyPlayerState st = ((GalaxyPlayerDataHolder) p).galaxy$getState();
            // Most passes return at once from roll; a roll only happens when the day changes or
            // the rows are empty.
            roll(p, st, true);   // при смене дня выдаём новые контракты
            check(p, st);
        }
    }

    /**
     * Pays for rows that reached their goal and then handles the daily gold. An empty contracts
     * string splits into one empty field, which fails the three-field test, so nothing happens.
     */
    private static void check(class_3222 p, GalaxyPlayerState st) {
        String[] rows = st.contracts().split(";");
        boolean changed = false;
        int done = 0;
        for (int i = 0; i < rows.length; i++) {
            // The escaped regex splits on a literal '|', the same as Pattern.quote in swap.
            String[] f = rows[i].split("\\|");
            if (f.length != 3) continue;
            Kind k = byId(f[0]);
            if (k == null) continue;
            // Rows already done still count toward the gold threshold below.
            if ("1".equals(f[2])) { done++; continue; }
            // A base that is not a whole number makes parseLong throw, which ends this check.
            long base = Long.parseLong(f[1]);
            // Clamped to zero if the stat dropped below the base. Example: base 12000, stat now
            // 12520, goal 500 gives progress 520, so the row is paid.
            long prog = Math.max(0, st.stat(k.stat()) - base);
            if (prog >= k.goal()) {
                pay(p, k);
                SeasonPass.onContract(p);
                // Marking the row done keeps it from paying again on later passes.
                rows[i] = f[0] + "|" + f[1] + "|1";
                changed = true;
                done++;
            }
        }
        // Gold is handled only on a pass where some row has just finished, not on passes where
        // nothing changed.
        if (!changed) return;
        st.setContracts(String.join(";", rows));
        // Uses the stored contract day rather than today(), so the streak follows the day these
        // rows were rolled for.
        long d = st.contractDay();
        // золото раз в день за GOLD_AT выполненных; серия подряд идущих дней удваивает его.
        if (done >= Math.min(GOLD_AT, rows.length)
                && st.contractStreakDay() != d) {
            // The streak grows only if the last gold came on the day before; otherwise it restarts
            // at 1. Example: gold on days 100, 101 and 102 gives s = 3; missing day 103 makes day
            // 104 give s = 1.
            int s = st.contractStreakDay() == d - 1 ? st.contractStreak() + 1 : 1;
            st.setContractStreak(s);
            st.setContractStreakDay(d);
            // Doubled once the streak reaches STREAK_DAYS, so with contractGold = 50 a third day
            // in a row pays 100.
            int bonus = GalaxyConfig.get().contractGold * (s >= STREAK_DAYS ? 2 : 1);
            st.setGold(st.gold() + bonus);
            GoldLedger.note(p, bonus, "контракты");
            p.method_7353(class_2561.method_43469("galaxy.contract.all",
                    done, bonus).method_27692(class_124.field_1065), false);
            if (s >= STREAK_DAYS) {
                p.method_7353(class_2561.method_43469("galaxy.contract.streak_bonus", s)
                        .method_27692(class_124.field_1065), false);
            }
        }
        // Sent once for every change to the rows, whether or not gold was granted.
        GalaxyNetworking.sendSync(p);
    }

    /**
     * Sends the prize items through reward mail, then tells the player in chat which contract is
     * done.
     */
    private static void pay(class_3222 p, Kind k) {
        RewardMail.send(p, "galaxy.mail.reward.contract", k.prize());
        p.method_7353(class_2561.method_43469("galaxy.contract.done",
                class_2561.method_43471("galaxy.contract." + k.id())).method_27692(class_124.field_1060), false);
    }

    // ── хелпы для экранов ─────────────────────────────────────────────

    private static Kind byId(String id) {
        // A linear search over all KINDS, retired ones included, so rows that still hold a retired
        // id keep resolving.
        for (Kind k : KINDS) if (k.id().equals(id)) return k;
        return null;
    }

    /** Цель контракта, или 0 для неизвестного ключа. */
    public static int goal(String id) {
        Kind k = byId(id);
        return k == null ? 0 : k.goal();
    }

    /** Награда контракта; пустой массив для неизвестного ключа. */
    public static class_1799[] prize(String id) {
        Kind k = byId(id);
        return k == null ? new class_1799[0] : k.prize();
    }

    /** Стат контракта, для прогресс-бара; null — неизвестный ключ. */
    public static GalaxyPlayerState.Stat stat(String id) {
        Kind k = byId(id);
        return k == null ? null : k.stat();
    }

    /** Делитель для показа: центы — в доллары, секунды — в минуты. */
    public static int scale(String id) {
        // The raw goal and progress are divided by this for display. Example: "hour" with goal
        // 3600 seconds shows as 60, and "damage" with goal 4000 shows as 400.
        GalaxyPlayerState.Stat s = stat(id);
        if (s == GalaxyPlayerState.Stat.EXCHANGE_SOLD_CENTS
                || s == GalaxyPlayerState.Stat.EXCHANGE_BOUGHT_CENTS) return 100;
        if (s == GalaxyPlayerState.Stat.DAMAGE_DEALT
                || s == GalaxyPlayerState.Stat.DAMAGE_TAKEN) return 10;
        if (s == GalaxyPlayerState.Stat.SECONDS
                || s == GalaxyPlayerState.Stat.ENIGMA_SECONDS) return 60;
        return 1;
    }

    /**
     * Display suffix matching scale; damage kinds are scaled but get no suffix, and unknown ids
     * get an empty string.
     */
    public static String unit(String id) {
        GalaxyPlayerState.Stat s = stat(id);
        if (s == GalaxyPlayerState.Stat.EXCHANGE_SOLD_CENTS
                || s == GalaxyPlayerState.Stat.EXCHANGE_BOUGHT_CENTS) return " $";
        if (s == GalaxyPlayerState.Stat.SECONDS
                || s == GalaxyPlayerState.Stat.ENIGMA_SECONDS) return " мин";
        return "";
    }
}
