/*
 * Rolls random finds when a player breaks one of two block kinds. onBreak filters the block and
 * asks ArtificialStone whether the spot counts as natural. It then rolls each find in turn with
 * the player's random source. A player for whom Internship.is reports a MINER internship gets one
 * roll, and a player whose profession is MINER gets the whole list. drop spawns a stack at the
 * broken position when its roll succeeds; capped does the same but also reads and bumps the
 * per-day counter in GalaxyPlayerState, indexed by the kind constants.
 */
package ru.pelrabex.galaxy.prof;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5819;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.world.ArtificialStone;

/**
 * Находки шахтёра при разрушении натурального камня и глубинного сланца.
 *
 * <p>Самые ценные находки ограничены в день: сверх лимита находка теряется,
 * счётчик не растёт, а игрок видит сообщение о лимите. Остальное выпадает без учёта.
 */
public final class MinerFinds {
    /** Вид ограниченной находки — индекс в дневных счётчиках шахтёра. */
    public static final int DIAMOND = 0;
    /**
     * The kind values index the daily counters through minerFindsToday and noteMinerFind; capped
     * is called here only with GOLD and DIAMOND.
     */
    public static final int NIOBIUM = 1;
    public static final int GOLD = 2;

    private MinerFinds() {}

    public static void onBreak(class_3218 world, class_3222 player,
                               class_2338 pos, class_2680 state, boolean fresh) {
        boolean stone = state.method_27852(class_2246.field_10340);
        boolean deepslate = state.method_27852(class_2246.field_28888);
        if (!stone && !deepslate) return;
        // Находки — только из натурального камня.
        boolean natural = ArtificialStone.takeNatural(world, pos);
        if (!natural || !fresh) return;
        GalaxyPlayerState data = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        class_5819 rng = player.method_59922();
        // The internship grants only this first roll: the next check returns for anyone whose
        // profession is not MINER.
        if (Internship.is(data, Profession.MINER)) {
            drop(world, pos, rng, 0.01f, deepslate ? class_1802.field_29020 : class_1802.field_8599, 1);
        }
        if (data.profession() != Profession.MINER) return;
        GalaxyConfig config = GalaxyConfig.get();
        // Each call below draws its own random numbers, so one block can yield several finds at
        // once. Reordering the calls changes which draw each chance receives.
        drop(world, pos, rng, 0.01f, deepslate ? class_1802.field_29020 : class_1802.field_8599, 1);
        drop(world, pos, rng, 0.008f, class_1802.field_8713, 2);
        capped(world, pos, player, data, rng, 0.005f, GOLD, config.minerFindGoldPerDay,
                deepslate ? class_1802.field_29019 : class_1802.field_8775, 1);
        capped(world, pos, player, data, rng, 0.0025f, DIAMOND, config.minerFindDiamondsPerDay,
                class_1802.field_8477, 1);
        // The count is drawn before drop rolls its chance, so nextInt(5) consumes a draw even when
        // nothing drops; counts run from 4 to 8.
        drop(world, pos, rng, 0.0012f, class_1802.field_8759, 4 + rng.method_43048(5));
    }

    private static void drop(class_3218 world, class_2338 pos, class_5819 rng,
                             float chance, class_1792 item, int count) {
        // method_43057 is compared against the chance, so 0.01f succeeds on about one break in a
        // hundred.
        if (rng.method_43057() < chance) {
            class_2248.method_9577(world, pos, new class_1799(item, count));
        }
    }

    /**
     * Находка с дневным лимитом (отрицательный лимит — без ограничения). Выпавшая
     * сверх лимита теряется.
     */
    private static void capped(class_3218 world, class_2338 pos, class_3222 player,
                               GalaxyPlayerState data, class_5819 rng, float chance, int kind, int perDay,
                               class_1792 item, int count) {
        // The chance is rolled before the limit is read, so the limit message appears only on
        // breaks that would have produced the find.
        if (rng.method_43057() >= chance) return;
        // With perDay 3 and 3 finds already counted, the find is lost and the counter stays at 3.
        // perDay 0 also loses every find, but silently, because the message needs perDay above 0.
        if (perDay >= 0 && data.minerFindsToday(kind) >= perDay) {
            if (perDay > 0) {
                player.method_7353(class_2561.method_43469("galaxy.miner.find_cap",
                        class_2561.method_43471(item.method_7876()), perDay, untilNewDay())
                        .method_27692(class_124.field_1080), true);
            }
            return;
        }
        // The counter is bumped before the stack spawns, and only on this path, so lost finds
        // never count toward the limit.
        data.noteMinerFind(kind);
        class_2248.method_9577(world, pos, new class_1799(item, count));
    }

    /** Сколько осталось до обнуления находок. */
    private static class_2561 untilNewDay() {
        // Milliseconds are cut to whole minutes, with a floor of 1. So 30000 ms still shows 1
        // minute, and 5400000 ms gives 90 minutes, shown through the hm key as 1 and 30.
        long minutes = Math.max(1, GalaxyPlayerState.untilNewDay(System.currentTimeMillis()) / 60000);
        return minutes >= 60
                ? class_2561.method_43469("galaxy.exchange.order.hm", minutes / 60, minutes % 60)
                : class_2561.method_43469("galaxy.exchange.order.m", minutes);
    }
}
