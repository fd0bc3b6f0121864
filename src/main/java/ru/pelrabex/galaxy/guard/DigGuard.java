package ru.pelrabex.galaxy.guard;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3486;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.item.DrillItem;

/**
 * Сторож скорости ломания блоков.
 *
 * Подсчитываем, сколько блоков игрок сломал за секунду, и смотрим на потолок.
 * А ещё сравниваем время между двумя сломами с тем, сколько этот блок положено
 * ломать.
 */
public final class DigGuard {

    /** Сколько блоков в секунду не считаем читом. */
    private static final int PER_SECOND = 20;

    /** Во сколько раз выше потолок с буром, который ломает сразу несколько блоков. */
    private static final int DRILL_FACTOR = 5;

    /** Окно подсчёта, мс. */
    private static final long WINDOW_MS = 1000L;

    /** Счётчик блоков в окне. */
    private static final Map<UUID, int[]> COUNTS = new HashMap<>();
    /**
     * Start of the current one-second window per player, in wall-clock ms; a missing entry acts as
     * 0, so the first break always opens a new window.
     */
    private static final Map<UUID, Long> WINDOW_AT = new HashMap<>();

    /** Игровой тик последнего слома у каждого игрока. */
    private static final Map<UUID, Long> LAST_BREAK_TICK = new HashMap<>();

    /**
     * Доля от ожидаемого времени слома: быстрее этого слом считается
     * нарушением.
     */
    private static final double TOO_FAST = 0.6;

    /** Сломы, между которыми прошло больше стольких тиков, не сравниваем. */
    private static final long SESSION_TICKS = 20L * 2;

    /** Наибольший вес одного нарушения за слишком быстрый слом. */
    private static final int MAX_WEIGHT = 2;

    private DigGuard() {
    }

    public static void register() {
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (world.method_8608() || !(player instanceof class_3222 p)) return;
            // Креатив и админов не проверяем.
            if (p.method_7337() || Admins.is(p)) return;
            count(p, pos);
            checkSpeed(p, state, pos);
        });
    }

    /**
     * Сбросить всё про игрока: счётчики быстрого слома и время его последнего
     * блока.
     */
    public static void forget(class_3222 player) {
        COUNTS.remove(player.method_5667());
        WINDOW_AT.remove(player.method_5667());
        LAST_BREAK_TICK.remove(player.method_5667());
    }

    /**
     * Сравнивает время с прошлого слома с тем, сколько тиков положено ломать
     * этот блок; слом быстрее {@link #TOO_FAST} от ожидаемого - нарушение.
     */
    private static void checkSpeed(class_3222 player, class_2680 state, class_2338 pos) {
        long now = player.method_37908().method_8510();
        // Stores the new tick before any check, so even breaks that are not compared become the
        // base for the next one.
        Long prev = LAST_BREAK_TICK.put(player.method_5667(), now);
        if (prev == null) {
            // первый слом - сравнивать не с чем
            return;
        }

        long elapsed = now - (long) prev;
        // Breaks more than 40 ticks apart are not compared, as the gap also includes time spent
        // not digging.
        if (elapsed <= 0 || elapsed > SESSION_TICKS) {
            return;
        }

        // Какую долю блока игрок ломает за тик.
        float perTick = state.method_26165(player, player.method_37908(), pos);
        if (perTick <= 0) {
            // блок не ломается вовсе - сравнивать нечего
            return;
        }
        // Замедление за копку не на земле не учитываем.
        if (!player.method_24828()) {
            // Multiplies by 5 to cancel the off-ground slowdown, giving the expected time as if on
            // the ground.
            perTick *= 5;
        }

        // Замедление за копку под водой тоже не учитываем.
        if (player.method_5777(class_3486.field_15517)) {
            double aqua = player.method_45325(class_5134.field_51576);
            if (aqua > 0 && aqua < 1) {
                // Divides out the underwater factor only when it lies strictly between 0 and 1.
                perTick /= (float) aqua;
            }
        }

        // Example: perTick 0.05 gives 20 ticks; a break under 12 ticks after the previous one is
        // flagged.
        double expected = 1.0 / perTick;
        if (expected <= 2) {
            // Блок и так ломается почти мгновенно - сравнивать нечего.
            return;
        }
        if (elapsed >= expected * TOO_FAST) {
            // не быстрее положенного
            return;
        }

        // Weight is the expected/elapsed ratio, clamped to 1..2: 20 expected over 5 elapsed gives
        // 4, capped at 2.
        int weight = Math.min(MAX_WEIGHT, Math.max(1, (int) Math.round(expected / Math.max(1, elapsed))));

        String message = String.format(Locale.ROOT,
                "%s за %d такт(ов) при ожидаемых %.1f",
                class_7923.field_41175.method_10221(state.method_26204()), elapsed, expected);
        GalaxyMod.LOGGER.warn("[сторож/копка] {}: {} | {} {} {} {}",
                player.method_5820(), message, player.method_37908().method_27983().method_29177(),
                pos.method_10263(), pos.method_10264(), pos.method_10260());
        Violations.add(player, Violations.Kind.DIGGING, message, weight);
    }

    private static void count(class_3222 player, class_2338 pos) {
        long now = System.currentTimeMillis();
        UUID id = player.method_5667();

        long windowAt = WINDOW_AT.getOrDefault(id, 0L);
        // A fixed window, not sliding: counts reset 1000 ms after the window opened, not after the
        // first break.
        if (now - windowAt >= WINDOW_MS) {
            WINDOW_AT.put(id, now);
            COUNTS.put(id, new int[]{0});
        }

        int[] count = COUNTS.computeIfAbsent(id, k -> new int[]{0});
        count[0]++;

        int ceiling = ceiling(player);
        if (count[0] <= ceiling) {
            return;
        }

        // Сообщаем один раз за окно - на первом блоке сверх потолка.
        if (count[0] != ceiling + 1) {
            return;
        }

        // At the reporting point this is always 1 for a ceiling above 1, since count equals
        // ceiling + 1.
        int weight = Math.max(1, count[0] / Math.max(1, ceiling));
        String message = count[0] + " блоков в секунду при потолке " + ceiling;
        GalaxyMod.LOGGER.warn("[сторож/копка] {}: {} | {} {} {} {}",
                player.method_5820(), message, player.method_37908().method_27983().method_29177(),
                pos.method_10263(), pos.method_10264(), pos.method_10260());
        Violations.add(player, Violations.Kind.DIGGING, message, weight);
    }

    private static int ceiling(class_3222 player) {
        // С буром, который ломает сразу несколько блоков, потолок выше.
        if (player.method_6047().method_7909() instanceof ru.pelrabex.galaxy.item.DrillItem drill
                && drill.breaksExtra()) {
            return PER_SECOND * DRILL_FACTOR;
        }
        return PER_SECOND;
    }
}
