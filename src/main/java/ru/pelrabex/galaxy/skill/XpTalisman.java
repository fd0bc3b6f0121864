package ru.pelrabex.galaxy.skill;

import net.minecraft.class_124;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5819;
import net.minecraft.class_6880;

import ru.pelrabex.galaxy.block.ExchangeMarket;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.effect.GalaxyEffects;

/**
 * Талисман опыта: +{@link #BONUS} к опыту, пока не истёк срок.
 * Покупка ПРОДЛЕВАЕТ текущий срок (не обнуляет).
 */
public final class XpTalisman {

    /** Длительность одной покупки: 30 минут. */
    public static final long DURATION_MS = 30 * 60_000L;

    /** Добавка к опыту, пока талисман действует. */
    public static final double BONUS = 0.25;

    /** Допустимое расхождение длительности иконки, в тиках. */
    private static final int DRIFT_TICKS = 100;

    private XpTalisman() {}

    /** Идёт ли ещё талисман. */
    public static boolean active(GalaxyPlayerState state) {
        return state.xpBoostUntil() > System.currentTimeMillis();
    }

    /** Продлить на {@link #DURATION_MS} (от текущего конца, если ещё идёт). Возвращает новый конец. */
    public static long extend(GalaxyPlayerState state) {
        // Counts from now if the talisman has expired and from the current end if it is still
        // running, so buying twice gives 60 minutes.
        long until = Math.max(System.currentTimeMillis(), state.xpBoostUntil()) + DURATION_MS;
        state.setXpBoostUntil(until);
        return until;
    }

    /** Сколько осталось — для сообщения покупки/продления. */
    public static class_2561 left(long until) {
        long millis = Math.max(0, until - System.currentTimeMillis());
        return ExchangeMarket.duration(((millis + 59_999) / 60_000) * 60_000);
    }

    /**
     * +25% к опыту; дробная часть добавки — вероятностью, чтобы мелкие суммы
     * не округлялись в ноль. Молчит, если талисман выключен.
     */
    public static long boost(GalaxyPlayerState state, long baseXp,
                             class_5819 rng) {
        if (baseXp <= 0 || !active(state)) return baseXp;
        // Example: 3 xp gives 0.75; the extra point comes with 75% chance.
        double exact = baseXp * BONUS;
        long extra = (long) exact;
        if (rng.method_43058() < exact - extra) extra++;
        return baseXp + extra;
    }

    /**
     * Тик игрока: по истечении срока выключает талисман с сообщением и
     * синхронизирует иконку ({@link #syncIcon}).
     */
    public static void tick(class_3222 player, GalaxyPlayerState state) {
        long until = state.xpBoostUntil();
        // Срок вышел — выключить и сообщить.
        if (until != 0 && until <= System.currentTimeMillis()) {
            state.setXpBoostUntil(0);
            player.method_7353(class_2561.method_43471("galaxy.talisman.end")
                .method_27692(class_124.field_1080), false);
        }
        syncIcon(player, state);
    }

    /**
     * Держит иконку эффекта талисмана на время его действия: снимает, когда
     * срок вышел, и переставляет, если длительность разошлась больше чем на
     * {@link #DRIFT_TICKS} тиков.
     */
    public static void syncIcon(class_3222 player, GalaxyPlayerState state) {
        class_6880<class_1291> icon = GalaxyEffects.XP_TALISMAN;
        // The effect may be unregistered; then there is no icon to manage.
        if (icon == null) return;
        long left = state.xpBoostUntil() - System.currentTimeMillis();
        class_1293 shown = player.method_6112(icon);
        if (left <= 0) {
            if (shown != null) player.method_6016(icon);
            return;
        }
        // 50 ms per tick at 20 ticks per second; the value is clamped so a far-off end does not
        // overflow int.
        int ticks = (int) Math.min(Integer.MAX_VALUE, left / 50);
        // Обновляем, только если разъехалось заметно (не каждый тик).
        if (shown == null || Math.abs(shown.method_5584() - ticks) > DRIFT_TICKS) {
            if (shown != null) player.method_6016(icon);
            player.method_6092(new class_1293(
                icon, ticks, 0, false, false, true));
        }
    }
}
