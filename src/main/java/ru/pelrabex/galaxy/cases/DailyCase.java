/*
 * Runs a once-a-day prize roulette: tick counts play seconds per player, open checks the day's
 * timer and opened flag, draws a weighted prize from TABLE and sends a 56-slot strip to the
 * client, and claim later grants that prize. Between open and claim, GalaxyPlayerState holds only
 * the winning index and a seed. Every preview and grant rebuilds the prize from that seed, so the
 * strip, pendingPreview and the granted reward agree. doubleOrNothing can double a multiplier that
 * the scaled grants read, or lose the pending prize. Coded rewards go to a journal file, and USDT
 * tickets go into a per-player vault that take and claimLeftovers drain while leaving those
 * tickets in place.
 */
package ru.pelrabex.galaxy.cases;

import java.io.IOException;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5819;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.net.CaseResultPayload;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.util.SafeFiles;
import ru.pelrabex.galaxy.world.RemovedContent;

/** Ежедневный кейс: рулетка призов раз в сутки за наигранное время. */
public final class DailyCase {

    /**
     * Play time a player must build up each day before open accepts: 4 × 3600 = 14400 seconds,
     * counted one per tick call.
     */
    public static final int REQUIRED_SECONDS = 4 * 3600;

    // ---- Полоса рулетки ------------------------------------------------------
    /** Длина полосы. */
    public static final int STRIP_SIZE = 56;
    /** Позиция выигрыша в полосе. */
    public static final int WIN_INDEX = 48;

    // tier: 0 обычный, 1 редкий, 2 ценный, 3 реальный приз.
    public static final int COMMON = 0;
    /**
     * Each Entry stores its tier, and open sends the tiers alongside the strip. prizes() sorts on
     * tier in descending order, so REAL rows come first.
     */
    public static final int RARE = 1;
    public static final int VALUABLE = 2;
    public static final int REAL = 3;

    /** Формат времени в журнале призов. */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** Журнал призов в каталоге конфигов. */
    public static final String JOURNAL = "galaxy-mod-cases.txt";

    /** Итог выдачи приза: текст для чата и показываемый стак. */
    public record Outcome(net.minecraft.class_2561 text, net.minecraft.class_1799 shown) {}

    /**
     * Приз. weight — вес в жребии, preview — образец стака, grant — выдача,
     * faces — варианты предмета для шкалы вероятностей.
     */
    private record Entry(int weight, int tier,
                         java.util.function.Function<class_5819, net.minecraft.class_1799> preview,
                         java.util.function.BiFunction<class_3222, class_5819, Outcome> grant,
                         net.minecraft.class_1792[] faces) {
        /**
         * Shorthand for prizes with a single face. faces stays null, so prizes() lists the entry
         * as one row with its full share.
         */
        Entry(int w, int t, java.util.function.Function<class_5819, net.minecraft.class_1799> p,
              java.util.function.BiFunction<class_3222, class_5819, Outcome> g) {
            this(w, t, p, g, null);
        }
    }

    /**
     * Weighted prize pool, filled once in the static initializer. A stored pending index is looked
     * up by position in this list, so the order of the additions below decides which prize an
     * index means.
     */
    private static final java.util.List<Entry> TABLE = new java.util.ArrayList<>();
    /** Индекс приза-промокода; такой приз нельзя удвоить. */
    private static int promoIndex = -1;

    static {
        // tier 0 — обычные -----------------------------------------------------
        item(900, COMMON, class_1802.field_8054, 6, 5);
        // In prizes() each of the three cooked meats gets a third of this weight. The count is
        // 4..8, because spread 5 adds 0..4.
        pick(800, COMMON, new class_1792[]{GalaxyItems.COOKED_BEAR, GalaxyItems.COOKED_MOOSE, GalaxyItems.COOKED_CRAB}, 4, 5);
        // A spread of 2 gives 1 or 2 items. A spread of 1 or less would always give exactly min.
        item(835, COMMON, class_1802.field_8477, 1, 2);
        // The preview ignores its random argument, while the grant draws the amount from the
        // seeded generator. A bound of 101 yields 0..100, so the amount is 50..150 before the
        // multiplier.
        TABLE.add(new Entry(800, COMMON, d -> named(class_1802.field_8687, "galaxy.case.preview.money"), (p, r) -> money(p, 50 + r.method_43048(101)))); // 50..150
        item(750, COMMON, class_1802.field_8626, 4, 3);
        // Weights across the whole table add up to 10000: 4835 common, 3900 rare, 900 valuable and
        // 365 real. A weight therefore reads directly as hundredths of a percent, so 750 is a 7.5%
        // chance.
        item(750, COMMON, class_1802.field_8713, 8, 25);

        // tier 1 — редкие ------------------------------------------------------
        item(1100, RARE, class_1802.field_8463, 1, 1);
        // Same item as a COMMON entry, but with 3..5 items in the RARE tier. prizes() lists the
        // two entries as separate rows.
        item(900, RARE, class_1802.field_8477, 3, 3);
        item(600, RARE, GalaxyItems.CREEPER_HIDE, 2, 2);
        item(500, RARE, GalaxyBlocks.CHARGED_TNT_ITEM, 1, 2);
        item(400, RARE, GalaxyItems.ICE_HEART, 2, 1);
        item(400, RARE, GalaxyItems.CRAB_CLAW, 3, 1);

        // tier 2 — ценные ------------------------------------------------------
        item(500, VALUABLE, class_1802.field_8281, 4, 9);
        item(150, VALUABLE, class_1802.field_8695, 6, 5);
        item(150, VALUABLE, class_1802.field_8687, 4, 5);
        item(100, VALUABLE, GalaxyItems.VARAN_HIDE, 1, 1);

        // tier 3 — реальные призы ----------------------------------------------
        TABLE.add(new Entry(150, REAL, d -> named(GalaxyItems.GOLD_TICKET, "galaxy.case.preview.gold_small"), (p, r) -> gold(p, 1 + r.method_43048(5))));
        // Gold amounts are 1..5 for the small entry and 5..10 for the big one. Both are multiplied
        // later by any doubles won.
        TABLE.add(new Entry(80, REAL, d -> named(GalaxyItems.GOLD_TICKET, "galaxy.case.preview.gold_big"), (p, r) -> gold(p, 5 + r.method_43048(6))));
        // Captured just before the promo entry is added, so it equals that entry's position. open,
        // doubleOrNothing and canDouble compare the pending index against it.
        promoIndex = TABLE.size();
        // The promo grant applies no multiplier, and this index is the one excluded from doubling.
        // Its code is drawn from the generator built on the pending seed.
        TABLE.add(new Entry(50, REAL, d -> named(class_1802.field_8407, "galaxy.case.preview.promo"), DailyCase::promo));
        // Free days are 1..2 before the multiplier.
        TABLE.add(new Entry(50, REAL, d -> named(class_1802.field_8557, "galaxy.case.preview.free"), (p, r) -> freeDays(p, 1 + r.method_43048(2))));
        // USDT tickets come in three bands, 1..3, 3..5 and 5..10 dollars, with weights 20, 10 and
        // 5 (0.2%, 0.1% and 0.05%).
        TABLE.add(new Entry(20, REAL, d -> named(GalaxyItems.USDT_TICKET, "galaxy.case.preview.usdt"), (p, r) -> ticket(p, 1 + r.method_43048(3))));
        TABLE.add(new Entry(10, REAL, d -> named(GalaxyItems.USDT_TICKET, "galaxy.case.preview.usdt_mid"), (p, r) -> ticket(p, 3 + r.method_43048(3))));
        TABLE.add(new Entry(5, REAL, d -> named(GalaxyItems.USDT_TICKET, "galaxy.case.preview.usdt_top"), (p, r) -> ticket(p, 5 + r.method_43048(6))));
    }

    /** Проверка пула призов: предупреждает о вырезанных вещах и профессиональных крафтах. */
    public static void verify() {
        // A fixed seed of 0 makes each run check the same sample stacks. Both checks look only at
        // the sample's item.
        var r = class_5819.method_43049(0L);
        for (Entry e : TABLE) {
            var stack = e.preview().apply(r);
            if (RemovedContent.banned(stack)) {
                GalaxyMod.LOGGER.warn("[кейс] в призах вырезанная вещь: {}", stack.method_7909());
            }
            // Any prize item that the profession gate reports is logged together with that
            // profession's id. Nothing is removed from TABLE.
            var profession = ru.pelrabex.galaxy.prof.ProfessionCraftGate.requiredProfession(stack.method_7909());
            if (profession != null) {
                GalaxyMod.LOGGER.warn("[кейс] в призах профессиональный крафт: {} ({})",
                        stack.method_7909(), profession.id());
            }
        }
    }

    /** Приз для шкалы вероятностей: образец, тир и шанс в процентах. */
    public record Prize(net.minecraft.class_1799 shown, int tier, double chance) {}

    /**
     * Builds the odds table for display. An empty or zero-weight pool yields an empty list. Seed 7
     * keeps the sample counts the same on every call.
     */
    public static java.util.List<Prize> prizes() {
        int total = 0;
        for (Entry e : TABLE) total += e.weight();
        if (total <= 0) return java.util.List.of();
        var r = class_5819.method_43049(7L);
        var list = new java.util.ArrayList<Prize>();
        for (Entry e : TABLE) {
            // Example: a weight of 900 out of a total of 10000 gives a share of 9.0.
            double share = 100.0 * e.weight() / total;
            // приз с несколькими вариантами делит шанс поровну между ними
            var faces = e.faces();
            // Multi-face entries are split: the 800-weight meat entry becomes three rows of 8.0 /
            // 3 ≈ 2.67 each. Each row keeps the count of a fresh preview but swaps in the face's
            // item.
            if (faces != null && faces.length > 1) {
                for (var f : faces) {
                    var stub = e.preview().apply(r);
                    list.add(new Prize(new net.minecraft.class_1799(f, stub.method_7947()), e.tier(), share / faces.length));
                }
            } else {
                list.add(new Prize(e.preview().apply(r), e.tier(), share));
            }
        }
        // сначала высокие тиры, внутри тира — по возрастанию шанса
        list.sort(Comparator.<Prize>comparingInt(p -> -p.tier()).thenComparingDouble(Prize::chance));
        return list;
    }

    /**
     * Registers a fixed-item prize whose count is min plus 0..spread−1. The grant calls the same
     * preview function, so when claim passes it a generator seeded from the pending seed, it
     * produces the count open showed in the strip. give then applies the multiplier.
     */
    private static void item(int weight, int tier, net.minecraft.class_1792 item, int min, int spread) {
        var preview = (java.util.function.Function<class_5819, net.minecraft.class_1799>) r ->
                new net.minecraft.class_1799(item, min + (spread > 1 ? r.method_43048(spread) : 0));
        TABLE.add(new Entry(weight, tier, preview, (p, r) -> give(p, preview.apply(r))));
    }

    /** Приз, случайный по списку предметов. */
    private static void pick(int weight, int tier, net.minecraft.class_1792[] items, int min, int spread) {
        // Draws the item first, then the count, from one generator. Because the grant calls this
        // same function, a stored seed reproduces both choices.
        var preview = (java.util.function.Function<class_5819, net.minecraft.class_1799>) r ->
                new net.minecraft.class_1799(items[r.method_43048(items.length)], min + (spread > 1 ? r.method_43048(spread) : 0));
        TABLE.add(new Entry(weight, tier, preview, (p, r) -> give(p, preview.apply(r)), items));
    }

    /** Пилюля со случайным эффектом. */
    private static net.minecraft.class_1799 pill(class_5819 r) {
        var effects = ru.pelrabex.galaxy.brew.PillEffect.values();
        return ru.pelrabex.galaxy.item.PillItem.of(
                java.util.List.of(effects[r.method_43048(effects.length)]), 1);
    }

    /** Стак с переводимым золотым именем. */
    private static net.minecraft.class_1799 named(net.minecraft.class_1792 item, String key) {
        // Sets the stack's name component to the translated key with formatting applied. Previews
        // of non-item rewards use it: money, gold, promo and free days.
        var stack = new net.minecraft.class_1799(item);
        stack.method_57379(class_9334.field_49631,
                net.minecraft.class_2561.method_43471(key).method_27692(net.minecraft.class_124.field_1065));
        return stack;
    }

    private DailyCase() {}

    /** Новые сутки: сбрасываем таймер и отметку об открытии. */
    private static void rollDay(GalaxyPlayerState state) {
        // Compares today's ISO local date string with the stored one. On the first call of a new
        // day it clears the timer and the opened flag, so one day's progress never carries over.
        // tick and open call it before reading either value.
        String today = java.time.LocalDate.now().toString();
        if (!today.equals(state.caseDay())) {
            state.setCaseDay(today);
            state.setCaseSeconds(0);
            state.setCaseOpened(false);
        }
    }

    /** Копит таймер кейса (одна секунда за вызов). */
    public static void tick(class_3222 player) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        rollDay(state);
        // The counter stops at REQUIRED_SECONDS, so the equality below is true only on the call
        // that reaches it. The ready message and sync therefore go out once per day.
        if (state.caseSeconds() < REQUIRED_SECONDS) {
            state.setCaseSeconds(state.caseSeconds() + 1);
            if (state.caseSeconds() == REQUIRED_SECONDS) {
                player.method_7353(net.minecraft.class_2561.method_43471("galaxy.case.ready")
                        .method_27692(net.minecraft.class_124.field_1065), false);
                GalaxyNetworking.sendSync(player);
            }
        }
    }

    /** Жребий и пакет полосы; приз не выдаётся до claim. Возвращает null, если
     полоса отправлена, иначе причину отказа. */
    public static net.minecraft.class_2561 open(class_3222 player) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // Rolling the day first means an opened flag left from a previous day does not block
        // today's case.
        rollDay(state);
        if (state.caseOpened()) {
            return net.minecraft.class_2561.method_43471("galaxy.case.already").method_27692(net.minecraft.class_124.field_1061);
        }
        if (state.caseSeconds() < REQUIRED_SECONDS) {
            int left = REQUIRED_SECONDS - state.caseSeconds();
            // Remaining time is shown as hours and zero-padded minutes, and leftover seconds are
            // dropped. With 5400 seconds left, 5400 / 3600 = 1 and 5400 % 3600 / 60 = 30, giving 1
            // and "30".
            return net.minecraft.class_2561.method_43469("galaxy.case.not_yet", left / 3600, "%02d".formatted(left % 3600 / 60))
                    .method_27692(net.minecraft.class_124.field_1061);
        }
        // Any further request today gets the already-opened refusal, even while this prize is
        // still pending.
        state.setCaseOpened(true); // отмечаем открытие до розыгрыша
        state.setStat(GalaxyPlayerState.Stat.CASES_OPENED, state.stat(GalaxyPlayerState.Stat.CASES_OPENED) + 1);
        ru.pelrabex.galaxy.stats.PlayerStats.check(player);

        // сид выигрыша сохраняется, чтобы claim выдал тот же предмет, что в полосе
        var random = class_5819.method_43049(SECURE.nextLong());
        int winner = rollIndex(random);
        // Only this seed is persisted. claim, pendingPreview and the winning slot below all
        // rebuild the prize by seeding a new generator with it.
        long seed = random.method_43055();
        state.setCasePending(winner, seed);
        // Every new pending prize starts at x1 with zero doubles used.
        state.setCaseDouble(1, 0); // множитель сбрасываем

        var prize = TABLE.get(winner);
        // The shown stack comes from a generator seeded with the saved seed, not the shared one,
        // so it matches what pendingPreview and claim produce.
        var wonStack = prize.preview().apply(class_5819.method_43049(seed));
        var strip = new java.util.ArrayList<net.minecraft.class_1799>();
        var tiers = new java.util.ArrayList<Integer>();
        // Slot WIN_INDEX (48 of 0..55) holds the real prize. The other 55 slots are independent
        // weighted draws, so they may repeat the winning prize or show rarer ones.
        for (int i = 0; i < STRIP_SIZE; i++) {
            if (i == WIN_INDEX) {
                strip.add(wonStack);
                tiers.add(prize.tier());
            } else {
                var filler = roll(random);
                strip.add(filler.preview().apply(random));
                tiers.add(filler.tier());
            }
        }
        // The payload carries the stacks, their tiers, the winning slot, an empty text, whether
        // doubling is offered, and the double chance. The chance is clamped to 1..99, the same
        // clamp doubleOrNothing applies.
        ServerPlayNetworking.send(player, new CaseResultPayload(strip, tiers, WIN_INDEX,
                net.minecraft.class_2561.method_43473(),
                // удвоение доступно: не промокод и лимит включён
                winner != promoIndex && GalaxyConfig.get().caseDoubleLimit > 0,
                Math.clamp(GalaxyConfig.get().caseDoubleChance, 1, 99)));
        // Plays a sound at the player's block position with volume 1 and pitch 1.2.
        player.method_37908().method_8396(null, player.method_24515(),
                net.minecraft.class_3417.field_14982, net.minecraft.class_3419.field_15248, 1f, 1.2f);
        GalaxyNetworking.sendSync(player);
        // null tells the caller the strip was sent. A non-null result is always a refusal text.
        return null;
    }

    /** Выдаёт ожидающий приз с учётом множителя. Возвращает сообщение в чат. */
    public static net.minecraft.class_2561 claim(class_3222 player) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // claim checks neither the day nor the opened flag. It only needs a pending index inside
        // TABLE, so a prize won on an earlier day can still be claimed.
        int winner = state.casePending();
        // A negative index means nothing is pending. An index past the end of TABLE is refused the
        // same way.
        if (winner < 0 || winner >= TABLE.size()) {
            return net.minecraft.class_2561.method_43471("galaxy.case.nothing_to_claim").method_27692(net.minecraft.class_124.field_1061);
        }
        // тот же сид, что и у показанного в полосе приза
        var seeded = class_5819.method_43049(state.casePendingSeed());
        // Cleared before the grant runs, so any later claim or double attempt finds no pending
        // prize.
        state.setCasePending(-1, 0);
        // The grant reads the current multiplier through multiplier(player). It must run before
        // the reset below, or the doubles won would not count.
        Outcome result = TABLE.get(winner).grant().apply(player, seeded);
        state.setCaseDouble(1, 0);
        GalaxyNetworking.sendSync(player);
        GalaxyMod.LOGGER.info("[case] {} -> {}", player.method_5477().getString(), result.text().getString());
        return net.minecraft.class_2561.method_43469("galaxy.case.opened", result.text()).method_27692(net.minecraft.class_124.field_1065);
    }

    /** Итог попытки удвоения. allowed=false — удвоение недоступно (нет приза,
     промокод или лимит); again — можно удваивать ещё. */
    public record DoubleResult(boolean allowed, boolean won, int multiplier, boolean again,
                               net.minecraft.class_2561 text) {}

    /** Криптостойкий генератор для жребия, удвоений и кодов. */
    private static final java.security.SecureRandom SECURE = new java.security.SecureRandom();

    /**
     * Stakes the pending prize on one SECURE draw. Refusals (nothing pending, the promo prize,
     * doubles used up) return allowed=false and leave state unchanged. A win doubles the
     * multiplier and counts one double used. A loss drops the pending prize and resets the
     * multiplier.
     */
    public static DoubleResult doubleOrNothing(class_3222 player) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        int winner = state.casePending();
        if (winner < 0 || winner >= TABLE.size()) {
            return new DoubleResult(false, false, state.caseMultiplier(), false,
                    net.minecraft.class_2561.method_43471("galaxy.case.nothing_to_claim").method_27692(net.minecraft.class_124.field_1061));
        }
        if (winner == promoIndex) {
            return new DoubleResult(false, false, 1, false,
                    net.minecraft.class_2561.method_43471("galaxy.case.double.not_this").method_27692(net.minecraft.class_124.field_1061));
        }
        // A negative configured limit counts as 0, which refuses every attempt. open offers
        // doubling only when the limit is above 0.
        int limit = Math.max(0, GalaxyConfig.get().caseDoubleLimit);
        if (state.caseDoubles() >= limit) {
            return new DoubleResult(false, false, state.caseMultiplier(), false,
                    net.minecraft.class_2561.method_43469("galaxy.case.double.limit", limit)
                            .method_27692(net.minecraft.class_124.field_1061));
        }
        // nextInt(100) is uniform over 0..99, so with chance 50 the values 0..49 win: exactly
        // chance percent. The clamp keeps every attempt between 1% and 99%.
        int chance = Math.clamp(GalaxyConfig.get().caseDoubleChance, 1, 99);
        boolean won = SECURE.nextInt(100) < chance;
        int doubles = state.caseDoubles() + 1;
        if (won) {
            // Over successive wins the multiplier goes 1, 2, 4, 8.
            int multiplier = state.caseMultiplier() * 2;
            state.setCaseDouble(multiplier, doubles);
            state.setStat(GalaxyPlayerState.Stat.DOUBLES_WON, state.stat(GalaxyPlayerState.Stat.DOUBLES_WON) + 1);
            ru.pelrabex.galaxy.stats.PlayerStats.check(player);
            GalaxyMod.LOGGER.info("[case] {} удвоил приз: x{}", player.method_5477().getString(), multiplier);
            GalaxyNetworking.sendSync(player);
            // With limit 3, the first win leaves doubles at 1 and again true. The third win leaves
            // doubles at 3 and again false.
            boolean again = doubles < limit;
            return new DoubleResult(true, true, multiplier, again,
                    net.minecraft.class_2561.method_43469("galaxy.case.double.won", multiplier).method_27692(net.minecraft.class_124.field_1060));
        }
        GalaxyMod.LOGGER.info("[case] {} потерял приз на удвоении (был x{})", player.method_5477().getString(), state.caseMultiplier());
        // A loss removes the pending prize entirely, so a later claim reports nothing to claim.
        state.setCasePending(-1, 0);
        state.setCaseDouble(1, 0);
        GalaxyNetworking.sendSync(player);
        return new DoubleResult(true, false, 1, false,
                net.minecraft.class_2561.method_43471("galaxy.case.double.lost").method_27692(net.minecraft.class_124.field_1061));
    }

    /** Образец ожидающего приза по сохранённому сиду. */
    public static net.minecraft.class_1799 pendingPreview(class_3222 player) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        int winner = state.casePending();
        // Returns the empty stack when nothing valid is pending.
        if (winner < 0 || winner >= TABLE.size()) return net.minecraft.class_1799.field_8037;
        // Uses the same seed as the winning slot in open, so the stack equals what the strip
        // showed, before any multiplier.
        return TABLE.get(winner).preview().apply(class_5819.method_43049(state.casePendingSeed()));
    }

    /** Можно ли сейчас удвоить ожидающий приз. */
    public static boolean canDouble(class_3222 player) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        int winner = state.casePending();
        // Repeats the refusal checks of doubleOrNothing without drawing anything or changing
        // state.
        return winner >= 0 && winner < TABLE.size() && winner != promoIndex
                && state.caseDoubles() < Math.max(0, GalaxyConfig.get().caseDoubleLimit);
    }

    /** Выдаёт ожидающий приз, если он есть. */
    public static void claimIfPending(class_3222 player) {
        // Checks only for a negative index. claim itself rejects indexes past the end of TABLE,
        // and its message is sent to chat either way.
        if (((GalaxyPlayerDataHolder) player).galaxy$getState().casePending() < 0) return;
        player.method_7353(claim(player), false);
    }

    /** Взвешенный выбор индекса приза. */
    private static int rollIndex(class_5819 r) {
        // Subtracts weights in table order until the value goes negative. With weights 900, 800, …
        // and a draw of 1000: 1000 − 900 = 100, then 100 − 800 = −700, so index 1 wins. Draws fall
        // in 0..total−1, so with positive weights the loop returns before the fallback.
        int total = 0;
        for (Entry e : TABLE) total += e.weight();
        int v = r.method_43048(total);
        for (int i = 0; i < TABLE.size(); i++) {
            v -= TABLE.get(i).weight();
            if (v < 0) return i;
        }
        return 0;
    }

    /** Взвешенный выбор приза для заполнения полосы. */
    private static Entry roll(class_5819 r) {
        // Same walk as rollIndex, but returns the entry itself. open uses it only for filler
        // slots.
        int total = 0;
        for (Entry e : TABLE) total += e.weight();
        int v = r.method_43048(total);
        for (Entry e : TABLE) {
            v -= e.weight();
            if (v < 0) return e;
        }
        return TABLE.get(0);
    }

    /** Текущий множитель приза от удвоений. */
    private static int multiplier(class_3222 player) {
        // Stays 1 until a double is won. Read by every grant that scales its amount.
        return ((GalaxyPlayerDataHolder) player).galaxy$getState().caseMultiplier();
    }

    /**
     * Grants item prizes. The total is the preview count times the multiplier, split into stacks
     * no larger than the item's max stack size and sent by reward mail. Example: 10 items at x8
     * make 80; with a max of 64 the mail holds 64 and 16, and the shown stack has 64.
     */
    private static Outcome give(class_3222 player, net.minecraft.class_1799 stack) {
        int total = stack.method_7947() * multiplier(player);
        net.minecraft.class_2561 name = stack.method_7964().method_27661().method_27692(net.minecraft.class_124.field_1068);
        // делим на стаки по максимальному размеру
        var stacks = new java.util.ArrayList<net.minecraft.class_1799>();
        for (int left = total; left > 0; ) {
            // Math.max(1, …) keeps every part at 1 or more, so left always shrinks and the loop
            // ends.
            int part = Math.min(left, Math.max(1, stack.method_7914()));
            var piece = stack.method_7972();
            piece.method_7939(part);
            stacks.add(piece);
            left -= part;
        }
        // предметы уходят почтой
        ru.pelrabex.galaxy.mail.RewardMail.send(player, "galaxy.mail.reward.case", stacks);
        // образец для показа: не больше одного стака
        var shown = stack.method_7972();
        shown.method_7939(Math.min(total, Math.max(1, stack.method_7914())));
        return new Outcome(net.minecraft.class_2561.method_43469("galaxy.case.reward.items", total, name), shown);
    }

    /**
     * Gold goes straight to the player's balance rather than the vault; the ticket stack is only
     * for display. The journal line has an empty code, so log does not send it to the site report.
     */
    private static Outcome gold(class_3222 player, int tickets) {
        tickets *= multiplier(player);
        log(player, "GOLD", String.valueOf(tickets), "");
        var ticket = new net.minecraft.class_1799(GalaxyItems.GOLD_TICKET);
        ticket.method_57379(class_9334.field_49631, net.minecraft.class_2561.method_43469("galaxy.case.reward.gold", tickets).method_27692(net.minecraft.class_124.field_1065));
        // голды засчитываем сразу и шлём синк
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        state.setGold(state.gold() + tickets);
        ru.pelrabex.galaxy.site.GoldLedger.note(player, tickets, "кейс");
        GalaxyNetworking.sendSync(player);
        // объявление в ленте сервера
        ru.pelrabex.galaxy.feed.ServerFeed.add(player.method_5682(), ru.pelrabex.galaxy.feed.FeedKind.RICHES,
                "galaxy.feed.case_gold", player.method_7334().getName(), String.valueOf(tickets));
        return new Outcome(net.minecraft.class_2561.method_43469("galaxy.case.reward.gold", tickets), ticket);
    }

    /**
     * Adds the already-multiplied amount to exchange currency and syncs. Like gold, its journal
     * line carries no code. Example: a drawn 120 at x4 adds 480.
     */
    private static Outcome money(class_3222 player, int amount) {
        amount *= multiplier(player);
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        state.addExchangeCurrency(amount);
        GalaxyNetworking.sendSync(player);
        log(player, "MONEY", String.valueOf(amount), "");
        var display = new net.minecraft.class_1799(class_1802.field_8687);
        display.method_57379(class_9334.field_49631,
                net.minecraft.class_2561.method_43469("galaxy.case.reward.money", amount).method_27692(net.minecraft.class_124.field_1060));
        return new Outcome(net.minecraft.class_2561.method_43469("galaxy.case.reward.money", amount), display);
    }

    /** Промокод -15%: код в журнал и игроку в чат. */
    private static Outcome promo(class_3222 player, class_5819 r) {
        // The code comes from the seeded generator that claim passes in, so the pending seed fixes
        // it. No multiplier is applied.
        String code = code(r);
        log(player, "PROMO", "-15%", code);
        var display = named(class_1802.field_8407, "galaxy.case.preview.promo");
        player.method_7353(net.minecraft.class_2561.method_43469("galaxy.case.promo_hint", copyable(code))
                .method_27692(net.minecraft.class_124.field_1060), false);
        return new Outcome(net.minecraft.class_2561.method_43469("galaxy.case.reward.promo", code), display);
    }

    /**
     * Days are multiplied, so 2 days at x4 give 8. The code comes from a fresh SECURE-seeded
     * generator, independent of the pending seed.
     */
    private static Outcome freeDays(class_3222 player, int days) {
        days *= multiplier(player);
        String code = code(class_5819.method_43049(SECURE.nextLong()));
        log(player, "FREE", days + " дн", code);
        var display = named(class_1802.field_8557, "galaxy.case.preview.free");
        player.method_7353(net.minecraft.class_2561.method_43469("galaxy.case.free_hint", copyable(code), days)
                .method_27692(net.minecraft.class_124.field_1076), false);
        return new Outcome(net.minecraft.class_2561.method_43469("galaxy.case.reward.free", days, code), display);
    }

    /** Выдаёт USDT-билет в хранилище: код в журнал, сообщение игроку. */
    public static void grantUsdt(class_3222 player, int usdt, String kind) {
        // Delegates with the default message key.
        grantUsdt(player, usdt, kind, "galaxy.ref.ticket");
    }

    /**
     * Grants a USDT ticket outside the roulette. A fresh code is journaled and, since it is
     * non-empty, reported to the site. The ticket is stored in the vault, and the player gets the
     * amount and code in chat under the given key.
     */
    public static void grantUsdt(class_3222 player, int usdt, String kind, String messageKey) {
        String code = code(class_5819.method_43049(SECURE.nextLong()));
        log(player, kind, usdt + " USDT", code);
        vault(player, ticketEntry(player, usdt, code));
        player.method_7353(net.minecraft.class_2561.method_43469(messageKey, usdt, code)
                .method_27692(net.minecraft.class_124.field_1075), false);
    }

    /** Запись хранилища с USDT-билетом. */
    public static class_2487 ticketEntry(class_3222 player, int usdt, String code) {
        // Builds the same display stack as ticket(): a named USDT ticket whose lore lines hold the
        // code and the owner's name. It then wraps that stack in a vault record of kind "usdt".
        var display = new net.minecraft.class_1799(GalaxyItems.USDT_TICKET);
        display.method_57379(class_9334.field_49631, net.minecraft.class_2561.method_43469("galaxy.case.ticket_name", usdt).method_27692(net.minecraft.class_124.field_1075));
        display.method_57379(class_9334.field_49632, new class_9290(java.util.List.of(
                net.minecraft.class_2561.method_43469("galaxy.case.ticket_lore_code", code).method_27692(net.minecraft.class_124.field_1080),
                net.minecraft.class_2561.method_43469("galaxy.case.ticket_lore_owner", player.method_5477().getString()).method_27692(net.minecraft.class_124.field_1080))));
        return entry(player, "usdt", usdt, code, display);
    }

    /**
     * USDT prize path: the amount is multiplied, a fresh code is drawn, and a journal line, a
     * vault record and a server feed announcement follow. Nothing goes to the inventory here. take
     * and claimLeftovers leave kind "usdt" records in the vault.
     */
    private static Outcome ticket(class_3222 player, int dollars) {
        dollars *= multiplier(player);
        String code = code(class_5819.method_43049(SECURE.nextLong()));
        var display = new net.minecraft.class_1799(GalaxyItems.USDT_TICKET);
        display.method_57379(class_9334.field_49631, net.minecraft.class_2561.method_43469("galaxy.case.ticket_name", dollars).method_27692(net.minecraft.class_124.field_1075));
        display.method_57379(class_9334.field_49632, new class_9290(java.util.List.of(
                net.minecraft.class_2561.method_43469("galaxy.case.ticket_lore_code", code).method_27692(net.minecraft.class_124.field_1080),
                net.minecraft.class_2561.method_43469("galaxy.case.ticket_lore_owner", player.method_5477().getString()).method_27692(net.minecraft.class_124.field_1080))));
        log(player, "USDT", dollars + " USDT", code);
        vault(player, entry(player, "usdt", dollars, code, display));
        ru.pelrabex.galaxy.feed.ServerFeed.add(player.method_5682(), ru.pelrabex.galaxy.feed.FeedKind.RICHES,
                "galaxy.feed.case_usdt", player.method_7334().getName(), String.valueOf(dollars));
        return new Outcome(net.minecraft.class_2561.method_43469("galaxy.case.reward.usdt", dollars, code), display);
    }

    /**
     * Vault record fields: kind, amount, code, creation time in epoch milliseconds, and the
     * display stack encoded with registry-aware NBT ops. If encoding fails, the "item" key is
     * simply absent and decode later yields an empty stack.
     */
    private static class_2487 entry(class_3222 player, String kind, int amount, String code, class_1799 display) {
        class_2487 entry = new class_2487();
        entry.method_10582("kind", kind);
        entry.method_10569("amount", amount);
        entry.method_10582("code", code);
        entry.method_10544("at", System.currentTimeMillis());
        class_1799.field_24671.encodeStart(player.method_37908().method_30349().method_57093(class_2509.field_11560), display.method_7972())
                .result().ifPresent(nbt -> entry.method_10566("item", nbt));
        return entry;
    }

    /**
     * Appends the record to the vault list held in the player's state.
     */
    private static void vault(class_3222 player, class_2487 entry) {
        ((GalaxyPlayerDataHolder) player).galaxy$getState().addCaseVault(entry);
    }

    /** Стак из записи хранилища; пустой, если предмета нет или он не читается. */
    private static class_1799 decode(class_3222 player, class_2487 entry) {
        // Parses with the same registry-aware ops that entry uses. A missing key and a failed
        // parse both give the empty stack, which takeOne reports as a lost item.
        if (!entry.method_10545("item")) return class_1799.field_8037;
        return class_1799.field_24671.parse(player.method_37908().method_30349().method_57093(class_2509.field_11560),
                        entry.method_10580("item")).result().orElse(class_1799.field_8037);
    }

    /** Подпись записи хранилища. */
    public static net.minecraft.class_2561 vaultLabel(class_2487 entry, net.minecraft.class_1799 icon) {
        // The four coded kinds are labelled from their stored amount and code. Any other kind
        // falls back to the icon's count and name.
        String kind = entry.method_10558("kind");
        int amount = entry.method_10550("amount");
        String code = entry.method_10558("code");
        return switch (kind) {
            case "gold" -> net.minecraft.class_2561.method_43469("galaxy.case.reward.gold", amount).method_27692(net.minecraft.class_124.field_1065);
            case "promo" -> net.minecraft.class_2561.method_43469("galaxy.case.reward.promo", code).method_27692(net.minecraft.class_124.field_1060);
            case "free" -> net.minecraft.class_2561.method_43469("galaxy.case.reward.free", amount, code).method_27692(net.minecraft.class_124.field_1076);
            case "usdt" -> net.minecraft.class_2561.method_43469("galaxy.case.reward.usdt", amount, code).method_27692(net.minecraft.class_124.field_1075);
            default -> net.minecraft.class_2561.method_43469("galaxy.case.reward.items", icon.method_7947(),
                    icon.method_7964().method_27661().method_27692(net.minecraft.class_124.field_1068));
        };
    }

    /** Забирает из хранилища всё, кроме USDT-билетов, и сообщает игроку в чат. */
    public static void claimLeftovers(class_3222 player) {
        // Drains the vault from the head until takeCaseVault returns null. USDT records are set
        // aside and re-added only after the loop, because re-adding inside it would let the loop
        // take them again.
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        java.util.List<class_2487> keep = new java.util.ArrayList<>();
        java.util.List<class_2561> lines = new java.util.ArrayList<>();
        for (class_2487 entry; (entry = state.takeCaseVault(0)) != null; ) {
            if ("usdt".equals(entry.method_10558("kind"))) { keep.add(entry); continue; } // USDT-билеты остаются в хранилище
            lines.add(takeOne(player, state, entry));
        }
        keep.forEach(state::addCaseVault);
        // When only USDT tickets were found nothing was granted, so no sync and no chat lines are
        // sent.
        if (lines.isEmpty()) return;
        GalaxyNetworking.sendSync(player);
        for (var line : lines)
            player.method_7353(net.minecraft.class_2561.method_43469("galaxy.case.leftover", line)
                    .method_27692(net.minecraft.class_124.field_1065), false);
    }

    /** Забирает из хранилища одну запись по индексу или всё (index < 0);
     USDT-билеты остаются в хранилище. */
    public static net.minecraft.class_2561 take(class_3222 player, int index) {
        // Returns the message for the caller to show. The empty-vault and null-record refusals
        // return before anything is granted.
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        if (state.caseVault().isEmpty())
            return net.minecraft.class_2561.method_43471("galaxy.case.vault_nothing").method_27692(net.minecraft.class_124.field_1061);
        java.util.List<class_2561> lines = new java.util.ArrayList<>();
        java.util.List<class_2487> keep = new java.util.ArrayList<>();
        // Drains the vault the same way claimLeftovers does, holding USDT records aside.
        if (index < 0) { // забрать всё
            class_2487 entry;
            while ((entry = state.takeCaseVault(0)) != null) {
                if ("usdt".equals(entry.method_10558("kind"))) { keep.add(entry); continue; }
                lines.add(takeOne(player, state, entry));
            }
        } else { // одна запись
            class_2487 entry = state.takeCaseVault(index);
            // A null from takeCaseVault is reported as nothing in the vault.
            if (entry == null) return net.minecraft.class_2561.method_43471("galaxy.case.vault_nothing").method_27692(net.minecraft.class_124.field_1061);
            if ("usdt".equals(entry.method_10558("kind"))) keep.add(entry); else lines.add(takeOne(player, state, entry));
        }
        // билеты возвращаем в хранилище и считаем их сумму
        int keptSum = 0;
        // Kept tickets go back into the vault and their amounts are summed; tickets of 3 and 5
        // give 8 in the kept line.
        for (class_2487 e : keep) { state.addCaseVault(e); keptSum += e.method_10550("amount"); }
        class_2561 keptLine = net.minecraft.class_2561.method_43469("galaxy.case.ticket_kept", keptSum)
                .method_27692(net.minecraft.class_124.field_1060);
        GalaxyNetworking.sendSync(player);
        // If only tickets were taken, the kept line is itself the result. Otherwise it is sent
        // separately, and only when the sum is positive.
        if (lines.isEmpty()) return keptLine;
        if (keptSum > 0) player.method_7353(keptLine, false);
        player.method_37908().method_8396(null, player.method_24515(), net.minecraft.class_3417.field_15197, net.minecraft.class_3419.field_15248, 0.8f, 1.0f);
        class_2561 names = net.minecraft.class_2561.method_43473();
        // The first label gets an empty prefix and each later label a comma and space, so the
        // names read as one comma-separated list.
        for (int i = 0; i < lines.size(); i++)
            names = names.method_27661()
                    .method_10852(i > 0 ? net.minecraft.class_2561.method_43470(", ") : net.minecraft.class_2561.method_43473())
                    .method_10852(lines.get(i));
        return net.minecraft.class_2561.method_43469("galaxy.case.vault_taken", names).method_27692(net.minecraft.class_124.field_1065);
    }

    /** Выдаёт одну запись хранилища и возвращает её подпись. */
    private static class_2561 takeOne(class_3222 player, GalaxyPlayerState state, class_2487 entry) {
        // Grants one vault record by kind. Gold is credited to the balance, promo and free days
        // only repeat the chat hint with a clickable code, a USDT record puts its decoded ticket
        // into the inventory, and any other kind decodes the stored item into the inventory. The
        // returned label is unstyled, and callers add their own formatting.
        String kind = entry.method_10558("kind");
        int amount = entry.method_10550("amount");
        String code = entry.method_10558("code");
        switch (kind) {
            case "gold" -> {
                state.setGold(state.gold() + amount);
                ru.pelrabex.galaxy.site.GoldLedger.note(player, amount, "кейс");
                return net.minecraft.class_2561.method_43469("galaxy.case.reward.gold", amount);
            }
            case "promo" -> {
                player.method_7353(net.minecraft.class_2561.method_43469("galaxy.case.promo_hint", copyable(code)).method_27692(net.minecraft.class_124.field_1060), false);
                return net.minecraft.class_2561.method_43469("galaxy.case.reward.promo", code);
            }
            case "free" -> {
                player.method_7353(net.minecraft.class_2561.method_43469("galaxy.case.free_hint", copyable(code), amount).method_27692(net.minecraft.class_124.field_1076), false);
                return net.minecraft.class_2561.method_43469("galaxy.case.reward.free", amount, code);
            }
            case "usdt" -> {
                class_1799 ticket = decode(player, entry);
                if (!ticket.method_7960()) player.method_31548().method_7398(ticket);
                player.method_7353(net.minecraft.class_2561.method_43469("galaxy.case.ticket_hint", code).method_27692(net.minecraft.class_124.field_1060), false);
                return net.minecraft.class_2561.method_43469("galaxy.case.reward.usdt", amount, code);
            }
            default -> {
                class_1799 item = decode(player, entry);
                // An unreadable item is reported as lost. The caller has already removed the
                // record from the vault.
                if (item.method_7960()) return net.minecraft.class_2561.method_43471("galaxy.case.vault_lost");
                var name = item.method_7964().method_27661().method_27692(net.minecraft.class_124.field_1068);
                var count = item.method_7947();
                player.method_31548().method_7398(item);
                return net.minecraft.class_2561.method_43469("galaxy.case.reward.items", count, name);
            }
        }
    }

    /**
     * A code is "PK-" plus five characters from a 32-symbol alphabet, giving 32^5 = 33554432
     * possible codes. The generator passed in decides them, so a seeded one reproduces the same
     * code.
     */
    private static String code(class_5819 r) {
        // без 0/O/1/I, чтобы код легко читался
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        var sb = new StringBuilder("PK-");
        for (int i = 0; i < 5; i++) sb.append(alphabet.charAt(r.method_43048(alphabet.length())));
        return sb.toString();
    }

    /** Пишет приз в журнал; призы с кодом уходят в отчёт сайта. */
    private static void log(class_3222 player, String kind, String prize, String code) {
        // The journal sits in the config directory. Each prize adds one line: time | player | kind
        // | prize | code.
        Path log = FabricLoader.getInstance().getConfigDir().resolve(JOURNAL);
        String who = player.method_5477().getString();
        String line = LocalDateTime.now().format(STAMP)
                + " | " + who + " | " + kind + " | " + prize + " | " + code
                + System.lineSeparator();
        // A write failure is logged and swallowed, so the calling grant still runs to the end.
        try {
            SafeFiles.append(log, line);
        } catch (IOException e) {
            GalaxyMod.LOGGER.error("Кейс: не записать приз в {}", log, e);
        }
        // Only prizes with a code are reported (promo, free days, USDT); gold and money pass an
        // empty code.
        if (!code.isEmpty()) ru.pelrabex.galaxy.site.PrizeReport.report(
                player.method_5682(), who, kind, prize, code);
    }

    /** Подчёркнутый код, который копируется в буфер по клику. */
    private static net.minecraft.class_2561 copyable(String code) {
        // The code is shown underlined, with a click event carrying the code and a hover text from
        // the galaxy.case.code_copy key.
        return net.minecraft.class_2561.method_43470(code).method_27694(st -> st
                .method_30938(true)
                .method_10958(new net.minecraft.class_2558(
                        net.minecraft.class_2558.class_2559.field_21462, code))
                .method_10949(new net.minecraft.class_2568(
                        net.minecraft.class_2568.class_5247.field_24342,
                        net.minecraft.class_2561.method_43471("galaxy.case.code_copy"))));
    }
}
