package ru.pelrabex.galaxy.stats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.auth.Identity;
import ru.pelrabex.galaxy.cases.DailyCase;
import ru.pelrabex.galaxy.clan.Clan;
import ru.pelrabex.galaxy.clan.ClanManager;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.site.Notify;

/**
 * Еженедельные номинации. Неделя отсчитывается от первого тика и длится семь
 * дней серверного времени.
 *
 * Номинации: кто накопал больше всех, кто поставил больше всех блоков, кто
 * заработал больше всех, а также клан недели. Победителю каждой номинации
 * выдаётся USDT-билет на баланс.
 *
 * Заработок берётся чистым: покупки вычитаются из продаж, а непокрытый долг
 * покупок переносится на следующую неделю.
 *
 * Если победителя нет в сети, приз ждёт его входа.
 */
public class WeeklyBoard extends class_18 {
    private static final String KEY = "galaxy_weekly";
    private static final long WEEK_MS = 7L * 24 * 60 * 60 * 1000;
    /** Как часто (в тиках) проверять, не вышла ли неделя. */
    public static  final int CHECK_TICKS = 20 * 60;
    private static final class_18.class_8645<WeeklyBoard> TYPE = new class_18.class_8645<>(WeeklyBoard::new, WeeklyBoard::fromNbt, class_4284.field_45077);

    /** Номинации. Порядок - это и порядок строк в итогах и на вкладке. */
    public enum Kind {
        /** Кто накопал больше всех. */
        DIG,
        /** Кто поставил больше всех блоков. */
        BUILD,
        /** Кто заработал больше всех. */
        EARN,
        /** Покупки. Не номинация: счёт держим отдельно, чтобы вычесть его из продаж. */
        SPENT
    }

    private static final class Row {
        String name = "";
        final long[] counts = new long[Kind.values().length];
        /** Долг покупок, не закрытый продажами; переносится на следующую неделю и вычитается из продаж. */
        long carried;
    }

    private final Map<UUID, Row> rows = new HashMap<>();
    /** Когда началась неделя. 0 - ещё не от чего было отсчитывать. */
    private long startedAt;

    /** Призы, ждущие входа игрока: ключ приза (см. {@link #prizeKey}) -> сумма USDT. */
    private final Map<UUID, Map<Long, Integer>> pending = new HashMap<>();

    /** Слоты ключей призов для клана недели и ручной выдачи; номинации занимают слоты 0..2. */
    private static final int CLAN_SLOT = 3, MANUAL_SLOT = 4;

    /** Сколько мест показываем на вкладке. */
    public static final int TOP = 5;

    public static WeeklyBoard get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE, KEY);
    }

    /** Записать действие игрока в счёт недели. */
    public void note(class_3222 player, Kind kind, long amount) {
        if (amount <= 0) return;
        Row row = rows.computeIfAbsent(player.method_5667(), u -> new Row());
        row.name = player.method_7334().getName();
        row.counts[kind.ordinal()] += amount;
        method_80();
    }

    /** Когда кончится текущая неделя. 0 - она ещё не начата. */
    public long endsAt() {
        return startedAt == 0 ? 0 : startedAt + WEEK_MS;
    }

    /** Проверить, не кончилась ли неделя; если кончилась - закрыть её и раздать призы. */
    public void tick(MinecraftServer server) {
        long now = System.currentTimeMillis();
        // Первый тик: с него начинается отсчёт недели.
        if (startedAt == 0) {
            startedAt = now;
            method_80();
            return;
        }
        if (now - startedAt < WEEK_MS) return;
        long week = startedAt;
        // Новая неделя начинается, даже если закрытие прошлой упало.
        boolean granted = false;
        try {
            // Close runs before the reset in finally, because it reads this week's rows and
            // startedAt; carryOver must come after it so the winners are judged on the full week.
            granted = close(server, week);
        } finally {
            // The next week starts at the moment the check fired, not at startedAt + WEEK_MS, so a
            // late check shifts every later week by the delay.
            startedAt = now;
            carryOver();
            method_80();
        }
        // Prizes were only queued by close; they are paid here after the state is saved, so a
        // crash between queueing and paying leaves them in pending rather than lost.
        if (granted) {
            server.method_30002().method_17983().method_125();
            // The player list is copied because granting can send packets and change state while
            // we iterate.
            for (class_3222 player : new ArrayList<>(server.method_3760().method_14571())) {
                payPending(player);
            }
            server.method_3760().method_14617();
        }
    }

    /** Ключ приза из начала недели и слота; всегда в отрицательной области. */
    private static long prizeKey(long weekStart, int slot) {
        // The slot is added after multiplying by 8, so slots 0..7 never collide between weeks;
        // example: weekStart 1000, slot 3 gives -8003. Negating keeps these keys apart from any
        // non-negative prize keys the player state may hold.
        return -(weekStart * 8 + slot);
    }

    /**
     * Поставить приз в очередь игрока.
     *
     * @return true, если игрок сейчас в сети
     */
    private boolean award(MinecraftServer server, UUID id, int usdt, long key) {
        // A second award with the same key replaces the amount instead of adding a second prize.
        pending.computeIfAbsent(id, u -> new LinkedHashMap<>()).put(key, usdt);
        method_80();
        class_3222 online = server.method_3760().method_14602(id);
        return online != null;
    }

    /** Зачислить приз на баланс, если приз с этим ключом ещё не выдавался. */
    private static boolean grant(class_3222 player, int usdt, long key) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // The paid-key check on the player makes payment idempotent: if pending is restored from
        // an older save after a prize was paid, the same key is refused.
        if (state.weeklyPrizePaid(key)) {
            GalaxyMod.LOGGER.warn("[неделя] {}: приз {} уже выдан, второй раз не выдаю",
                    player.method_7334().getName(), key);
            return false;
        }
        // The key is marked before the USDT is added, so a failure inside grantUsdt never lets the
        // same prize be paid twice.
        state.markWeeklyPrize(key);
        DailyCase.grantUsdt(player, usdt, "WEEK", "galaxy.weekly.ticket");
        GalaxyNetworking.sendSync(player);
        return true;
    }

    /** Отдать игроку все призы, ждущие его в очереди. */
    public void payPending(class_3222 player) {
        // The queue is removed before paying; if the player is offline again later, nothing is
        // left to pay twice.
        Map<Long, Integer> waiting = pending.remove(player.method_5667());
        if (waiting == null) return;
        method_80();
        for (Map.Entry<Long, Integer> prize : waiting.entrySet()) {
            if (grant(player, prize.getValue(), prize.getKey())) {
                GalaxyMod.LOGGER.info("[неделя] {} получил отложенный приз: {} USDT",
                        player.method_7334().getName(), prize.getValue());
            }
        }
    }

    /**
     * Выдать приз вручную по нику.
     *
     * @return краткий итог для владельца; null — ника нет ни на сервере, ни в
     * журнале Identity
     */
    public String awardManually(MinecraftServer server, String nick, int usdt) {
        class_3222 online = server.method_3760().method_14566(nick);
        UUID id = online != null ? online.method_5667() : Identity.known(nick);
        if (id == null) return null;
        // Ключ берётся от текущего времени, чтобы ручные выдачи отличались
        // друг от друга и от наград недели.
        boolean now = award(server, id, usdt, prizeKey(System.currentTimeMillis(), MANUAL_SLOT));
        // Paying right away relies on award having just queued the prize; an offline player is
        // paid by payPending on login.
        if (online != null) payPending(online);
        GalaxyMod.LOGGER.info("[неделя] приз руками: {} - {} USDT ({})", nick, usdt,
                now ? "выдан" : "ждёт входа");
        return nick + ": " + usdt + " USDT - " + (now ? "выдано на баланс" : "ляжет на баланс при входе");
    }

    /** Приз за номинацию в целых USDT из {@code weeklyPrizeUsdt}. */
    private static int prizeTickets() {
        // Negative config values become 0, which turns prizes off; a fractional value is rounded,
        // e.g. 2.5 gives 3.
        return (int) Math.round(Math.max(0, GalaxyConfig.get().weeklyPrizeUsdt));
    }

    /** Сбросить счёт недели, оставив только непокрытый долг покупок. */
    private void carryOver() {
        Map<UUID, Row> next = new HashMap<>();
        for (Map.Entry<UUID, Row> e : rows.entrySet()) {
            Row row = e.getValue();
            // Debt is purchases plus old debt minus sales; example: sold 500, bought 800, carried
            // 100 leaves 400 to carry. Rows with no debt are dropped, so the new week starts empty
            // for them.
            long debt = row.counts[Kind.SPENT.ordinal()] + row.carried - row.counts[Kind.EARN.ordinal()];
            if (debt > 0) {
                Row carry = new Row();
                carry.name = row.name;
                carry.carried = debt;
                next.put(e.getKey(), carry);
            }
        }
        rows.clear();
        rows.putAll(next);
    }

    /**
     * Закрыть неделю: выдать призы победителям и объявить итоги.
     *
     * @return true, если был назначен хотя бы один приз
     */
    private boolean close(MinecraftServer server, long week) {
        int prize = prizeTickets();
        StringBuilder forOwner = new StringBuilder("Итоги недели на сервере:\n");
        boolean any = false;
        boolean granted = false;
        for (Kind kind : Kind.values()) {
            if (kind == Kind.SPENT) continue; // Траты - не номинация, они только вычитаются из продаж.
            UUID best = null;
            for (Map.Entry<UUID, Row> e : rows.entrySet()) {
                long value = score(e.getValue(), kind);
                // Only positive scores can win, so a nomination nobody scored in gives no prize
                // and no line in the summary.
                if (value <= 0) continue;
                // On a tie the first row met keeps the win; HashMap order decides which, so ties
                // have no stable winner.
                if (best == null || value > score(rows.get(best), kind)) best = e.getKey();
            }
            if (best == null) continue;
            any = true;
            Row row = rows.get(best);
            long value = score(row, kind);
            String what = title(kind);
            String amount = kind == Kind.EARN ? money(value) + "$ чистыми" : String.valueOf(value);
            forOwner.append("• ").append(what).append(": ").append(row.name).append(" - ").append(amount);
            if (kind == Kind.EARN) {
                forOwner.append(" (продал на ").append(money(row.counts[Kind.EARN.ordinal()]))
                        .append("$, купил на ").append(money(row.counts[Kind.SPENT.ordinal()]))
                        .append("$, долг прошлых недель ").append(money(row.carried)).append("$)");
            }
            // With prize 0 award is skipped entirely, so nothing is queued and now stays false.
            boolean now = prize > 0 && award(server, best, prize, prizeKey(week, kind.ordinal()));
            // Granted marks that a prize was queued, not that it was paid; tick uses it to save
            // and pay online players.
            granted |= prize > 0;
            if (prize > 0) forOwner.append(now ? " → выдано" : " → выдастся при входе");
            forOwner.append('\n');
            Notify.now(row.name, "Ты выиграл неделю в номинации «" + what + "»: "
                    + amount + "." + (prize <= 0 ? ""
                    : now ? " Приз - " + prize + " USDT, он уже на твоём балансе USDT (вкладка «Статистика» в игре)."
                    : " Приз - " + prize + " USDT, он ляжет на баланс USDT, как только зайдёшь в игру."));
            class_3222 online = server.method_3760().method_14602(best);
            if (online != null) {
                class_2561 shown = kind == Kind.EARN
                        ? class_2561.method_43469("galaxy.weekly.net", money(value))
                        : class_2561.method_43470(String.valueOf(value));
                online.method_7353(class_2561.method_43469(
                                prize > 0 ? "galaxy.weekly.won" : "galaxy.weekly.won_noprize",
                                class_2561.method_43471("galaxy.weekly.kind." + kind.name().toLowerCase(Locale.ROOT)),
                                shown)
                        .method_27692(class_124.field_1065), false);
            }
            GalaxyMod.LOGGER.info("[неделя] {}: {} ({})", what, row.name, amount);
        }
        int clanPaid = clanOfTheWeek(server, forOwner, prize, week);
        granted |= clanPaid > 0;
        // -1 means no clan scored, so only a real clan winner counts toward sending the summary.
        any |= clanPaid >= 0;
        // With no winner at all the owner gets no message and tick does not save or pay.
        if (!any) return false;
        forOwner.append(prize > 0
                ? "Приз за номинацию: " + prize + " USDT, выдаётся сам билетом на баланс USDT. Выплата - по заявке, как обычно."
                : "Призы выключены: weeklyPrizeUsdt = " + GalaxyConfig.get().weeklyPrizeUsdt + ", билет бывает только на целые USDT.");
        Notify.owner(forOwner.toString());
        return granted;
    }

    /**
     * Клан недели: клан, чьи игроки вместе накопали и поставили больше всех
     * блоков. Приз уходит лидеру клана.
     *
     * @return 1, если приз назначен лидеру, 0, если приза нет, -1, если клана недели нет.
     */
    private int clanOfTheWeek(MinecraftServer server, StringBuilder forOwner, int prize, long week) {
        ClanManager clans = ClanManager.get(server);
        Map<String, Long> score = clanScores(server);
        String best = null;
        for (Map.Entry<String, Long> e : score.entrySet()) {
            if (e.getValue() <= 0) continue;
            if (best == null || e.getValue() > score.get(best)) best = e.getKey();
        }
        if (best == null) return -1;
        long blocks = score.get(best);
        forOwner.append("• Клан недели: ").append(best).append(" - ").append(blocks).append(" блоков");
        Clan clan = null;
        // The clan is matched by name; if it was disbanded or renamed the winner has no leader and
        // the prize is not given.
        for (Clan c : clans.all()) if (c.name().equals(best)) {
            clan = c;
            break;
        }
        String leader = clan == null ? null : clan.nameOf(clan.leader());
        boolean granted = false;
        boolean now = false;
        String payout = "";
        if (prize > 0 && clan != null) {
            now = award(server, clan.leader(), prize, prizeKey(week, CLAN_SLOT));
            granted = true;
            forOwner.append(", приз лидеру ").append(leader).append(now ? " → выдано" : " → выдастся при входе");
            payout = " Приз - " + prize + " USDT на клан: " + (now
                    ? "он уже на балансе USDT лидера, " + leader + ", делите внутри клана."
                    : "он ляжет на баланс USDT лидера, " + leader + ", когда тот зайдёт в игру; делите внутри клана.");
        } else if (prize > 0) {
            forOwner.append(", клана уже нет - приз никому не выдан");
        }
        forOwner.append('\n');
        // Only members with a row this week are notified; members who did nothing are not.
        for (Map.Entry<UUID, Row> e : rows.entrySet()) {
            Clan ofMine = clans.clanOf(e.getKey());
            if (ofMine == null || !ofMine.name().equals(best)) continue;
            // The leader gets a separate message below, so skip them here only when a prize went
            // to them.
            if (granted && e.getKey().equals(clan.leader())) continue;
            Notify.now(e.getValue().name, "Твой клан «" + best + "» взял неделю: " + blocks + " блоков на всех." + payout);
        }
        if (granted && leader != null) {
            Notify.now(leader, "Твой клан «" + best + "» взял неделю: " + blocks
                    + " блоков на всех. Приз - " + prize + " USDT на клан, ты лидер - " + (now
                    ? "он уже на твоём балансе USDT, раздели внутри клана."
                    : "он ляжет на твой баланс USDT, как только зайдёшь в игру; раздели внутри клана."));
        }
        server.method_3760().method_43514(class_2561.method_43469("galaxy.weekly.clan", best, blocks)
                .method_27692(class_124.field_1065), false);
        GalaxyMod.LOGGER.info("[неделя] клан недели: {} ({} блоков), приз лидеру: {}", best, blocks, granted ? leader : "нет");
        return granted ? 1 : 0;
    }

    /** Данные для вкладки недели: конец недели, приз, топы номинаций и клан недели. */
    public class_2487 wire(MinecraftServer server, UUID viewer) {
        class_2487 c = new class_2487();
        // Same value as endsAt(), 0 while the week is not started.
        c.method_10544("endsAt", startedAt == 0 ? 0 : startedAt + WEEK_MS);
        c.method_10549("prize", prizeTickets());
        class_2499 noms = new class_2499();
        for (Kind kind : Kind.values()) {
            if (kind == Kind.SPENT) continue;
            List<Map.Entry<UUID, Row>> sorted = new ArrayList<>(rows.entrySet());
            // Rows with score 0 are not ranked, so place stays 0 for a viewer who scored nothing.
            sorted.removeIf(e -> score(e.getValue(), kind) <= 0);
            sorted.sort((a, b) -> Long.compare(score(b.getValue(), kind), score(a.getValue(), kind)));
            class_2487 nom = new class_2487();
            nom.method_10582("kind", kind.name().toLowerCase(Locale.ROOT));
            class_2499 top = new class_2499();
            for (int i = 0; i < sorted.size() && i < TOP; i++) {
                class_2487 e = new class_2487();
                e.method_10582("name", sorted.get(i).getValue().name);
                e.method_10544("score", score(sorted.get(i).getValue(), kind));
                e.method_10556("me", sorted.get(i).getKey().equals(viewer));
                top.add(e);
            }
            nom.method_10566("top", top);
            Row mine = viewer == null ? null : rows.get(viewer);
            nom.method_10544("mine", mine == null ? 0 : score(mine, kind));
            int place = 0;
            for (int i = 0; i < sorted.size(); i++) {
                if (sorted.get(i).getKey().equals(viewer)) {
                    place = i + 1;
                    break;
                }
            }
            nom.method_10569("place", place);
            noms.add(nom);
        }
        c.method_10566("noms", noms);
        // Without a server there are no clan data, so the clan fields are left out of the tag.
        if (server != null) {
            Map<String, Long> clans = clanScores(server);
            String leader = null;
            for (Map.Entry<String, Long> entry : clans.entrySet()) {
                if (entry.getValue() <= 0) continue;
                if (leader == null || entry.getValue() > clans.get(leader)) leader = entry.getKey();
            }
            if (leader != null) {
                c.method_10582("clan", leader);
                c.method_10544("clanBlocks", clans.get(leader));
            }
        }
        return c;
    }

    /** Блоки кланов за неделю: накопанное и поставленное игроками, которые сейчас в клане. */
    private Map<String, Long> clanScores(MinecraftServer server) {
        ClanManager clans = ClanManager.get(server);
        Map<String, Long> score = new HashMap<>();
        for (Map.Entry<UUID, Row> e : rows.entrySet()) {
            Clan clan = clans.clanOf(e.getKey());
            if (clan == null) continue;
            long blocks = e.getValue().counts[Kind.DIG.ordinal()]
                    + e.getValue().counts[Kind.BUILD.ordinal()];
            score.merge(clan.name(), blocks, Long::sum);
        }
        return score;
    }

    /** По какому числу судить номинацию. Для EARN - продажи за вычетом покупок и долга прошлых недель. */
    private static long score(Row row, Kind kind) {
        long value = row.counts[kind.ordinal()];
        // Earnings never go below 0; example: sold 1000, bought 300, carried 200 gives 500.
        return kind == Kind.EARN ? Math.max(0, value - row.counts[Kind.SPENT.ordinal()] - row.carried) : value;
    }

    private static String title(Kind kind) {
        return switch (kind) {
            case DIG -> "Больше всех накопал";
            case BUILD -> "Больше всех построил";
            case EARN -> "Больше всех заработал";
            case SPENT -> "Больше всех потратил";
        };
    }

    private static String money(long cents) {
        // Amounts are kept in cents; 12345 is shown as 123.45, with a dot regardless of locale.
        return String.format(Locale.ROOT, "%.2f", cents / 100.0);
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        nbt.method_10544("startedAt", startedAt);
        class_2499 list = new class_2499();
        for (Map.Entry<UUID, Row> e : rows.entrySet()) {
            class_2487 c = new class_2487();
            c.method_25927("id", e.getKey());
            c.method_10582("name", e.getValue().name);
            // Counts are saved under the enum names, so renaming a Kind loses that count on load.
            for (Kind kind : Kind.values()) c.method_10544(kind.name(), e.getValue().counts[kind.ordinal()]);
            c.method_10544("CARRIED", e.getValue().carried);
            list.add(c);
        }
        nbt.method_10566("rows", list);
        // Очередь призов: ключи и суммы хранятся двумя параллельными массивами.
        class_2499 waiting = new class_2499();
        for (Map.Entry<UUID, Map<Long, Integer>> e : pending.entrySet()) {
            class_2487 c = new class_2487();
            c.method_25927("id", e.getKey());
            // Keys and amounts come from the same LinkedHashMap, so both arrays are in the same
            // order and index k pairs them.
            c.method_10564("keys", e.getValue().keySet().stream().mapToLong(Long::longValue).toArray());
            c.method_10539("usdt", e.getValue().values().stream().mapToInt(Integer::intValue).toArray());
            waiting.add(c);
        }
        nbt.method_10566("pending", waiting);
        return nbt;
    }

    private static WeeklyBoard fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        WeeklyBoard board = new WeeklyBoard();
        // An old save without startedAt reads 0, so the first tick starts a fresh week.
        board.startedAt = nbt.method_10537("startedAt");
        class_2499 list = nbt.method_10554("rows", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 c = list.method_10602(i);
            Row row = new Row();
            row.name = c.method_10558("name");
            for (Kind kind : Kind.values()) row.counts[kind.ordinal()] = c.method_10537(kind.name());
            row.carried = c.method_10537("CARRIED");
            board.rows.put(c.method_25926("id"), row);
        }
        class_2499 waiting = nbt.method_10554("pending", 10);
        for (int i = 0; i < waiting.size(); i++) {
            class_2487 c = waiting.method_10602(i);
            long[] keys = c.method_10565("keys");
            int[] usdt = c.method_10561("usdt");
            Map<Long, Integer> tickets = new LinkedHashMap<>();
            // Only the shorter array's length is read, and non-positive amounts are dropped; a
            // player left with no prizes gets no queue entry.
            for (int k = 0; k < Math.min(keys.length, usdt.length); k++) if (usdt[k] > 0) tickets.put(keys[k], usdt[k]);
            if (!tickets.isEmpty()) board.pending.put(c.method_25926("id"), tickets);
        }
        return board;
    }
}
