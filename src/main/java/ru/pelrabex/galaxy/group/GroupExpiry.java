package ru.pelrabex.galaxy.group;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.GalaxyNetworking;

/**
 * Сроки групп. Конец хранится в GalaxyPlayerState.groupUntil (мс); 0 — бессрочно.
 * Месяц подписки — 30 дней.
 */
public final class GroupExpiry {

    /**
     * Thirty days in milliseconds, 2,592,000,000. That does not fit in an int, so the product is
     * computed in long from the 30L literal.
     */
    private static final long MONTH_MS = 30L * 24 * 60 * 60 * 1000;

    private GroupExpiry() {}

    /**
     * Конец Premium после покупки months месяцев: продление идёт от текущего конца,
     * если он ещё не прошёл, иначе от now.
     */
    public static long premiumUntil(long current, int months, long now) {
        // An end still in the future is extended and a past one restarts from now. With current at
        // now plus 10 days, buying 2 months gives now plus 70 days.
        long from = Math.max(current, now);
        return from + months * MONTH_MS;
    }

    /** Конец группы, купленной сейчас: временная — месяц, прочие бессрочны (0). */
    public static long expiryFor(PlayerGroup group) {
        return group != null && group.temporary() ? System.currentTimeMillis() + MONTH_MS : 0L;
    }

    /**
     * Истёкшая временная группа снимается до VIP: Premium покупают только поверх VIP,
     * а VIP бессрочна.
     */
    public static void check(class_3222 player) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // Only a temporary group whose end is set and already reached gets dropped. An end of 0
        // never expires, even on a temporary group.
        if (!state.group().temporary() || state.groupUntil() == 0L
                || System.currentTimeMillis() < state.groupUntil()) {
            return;
        }
        PlayerGroup was = state.group();
        // Group and end are changed before attributes, sync and the message, so all of them
        // already see VIP.
        state.setGroup(PlayerGroup.VIP);
        state.setGroupUntil(0L);
        GalaxyMod.applyAttributes(player);
        GalaxyNetworking.sendSync(player);
        GalaxyNetworking.sendZoneInfo(player);
        player.method_7353(class_2561.method_43469("galaxy.group.expired",
                class_2561.method_43471("galaxy.group." + was.id())).method_27692(class_124.field_1065), false);
        GalaxyMod.LOGGER.info("[группа] у {} истекла {}", player.method_7334().getName(), was.id());
    }
}
