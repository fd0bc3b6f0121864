/*
 * Rate-limits client packets per player with two fixed one-second counters: one per packet type,
 * capped by LIMITS or PER_KIND, and one for all types together, capped by TOTAL. Refused packets
 * log a warning at most once a minute per player, and forget drops a player's counters.
 */
package ru.pelrabex.galaxy.net;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

import ru.pelrabex.galaxy.GalaxyMod;

/** Лимит пакетов от клиента: в секунду — не больше PER_KIND одного вида и TOTAL всего,
 *  сверх — отбрасываем. */
public final class PacketGuard {
    private PacketGuard() {}

    private static final int PER_KIND = 20;
    private static final int TOTAL = 100;
    private static final long WINDOW_MS = 1000;

    /** отдельные лимиты для некоторых видов пакетов; остальным — PER_KIND */
    private static final Map<class_2960, Integer> LIMITS = Map.of(
            ExchangeRequestPricesPayload.ID.comp_2242(), 2,
            StatsRequestPayload.ID.comp_2242(), 4,
            ExchangeSellAllPayload.ID.comp_2242(), 2,
            ExchangeBuyPayload.ID.comp_2242(), 5,
            ExchangeSellTrayPayload.ID.comp_2242(), 5,
            ExchangeSellHeldPayload.ID.comp_2242(), 5,
            AuctionActionPayload.ID.comp_2242(), 5,
            CasinoActionPayload.ID.comp_2242(), 60
    );

    /** жалоба в лог на одного игрока — не чаще раза за столько мс */
    private static final long COMPLAIN_MS = 60_000;

    private static final Map<String, long[]> COUNTS = new HashMap<>();
    private static final Map<UUID, Long> COMPLAINED = new HashMap<>();

    public static boolean allow(class_3222 player, class_8710.class_9154<?> type) {
        if (player == null) return false;
        long now = System.currentTimeMillis();
        String who = player.method_5845();
        // The && short-circuits: a packet refused by its per-type counter never reaches the total
        // count, but one that passes per type and then fails the total has still added to its
        // per-type count.
        if (count(who + "|" + type.comp_2242(), now, LIMITS.getOrDefault(type.comp_2242(), PER_KIND))
                && count(who, now, TOTAL)) return true;
        Long last = COMPLAINED.get(player.method_5667());
        if (last == null || now - last >= COMPLAIN_MS) {
            COMPLAINED.put(player.method_5667(), now);
            GalaxyMod.LOGGER.warn("[пакеты] {} шлёт слишком часто ({}), лишнее отброшено",
                    player.method_7334().getName(), type.comp_2242());
        }
        return false;
    }

    /** счётчик в окне WINDOW_MS: [0] — число пакетов, [1] — начало окна */
    private static boolean count(String key, long now, int limit) {
        long[] w = COUNTS.computeIfAbsent(key, k -> new long[]{0, now});
        // Windows are fixed, not sliding. The first call made at least 1000 ms after the window
        // start resets it; with a limit of 2, calls at 0, 300 and 600 ms give true, true, false,
        // and a call at 1000 ms starts again at 1.
        if (now - w[1] >= WINDOW_MS) { w[0] = 0; w[1] = now; }
        w[0]++;
        return w[0] <= limit;
    }

    public static void forget(class_3222 player) {
        String who = player.method_5845();
        // The | suffix limits removal to this player's own keys, so another id that merely begins
        // with the same text is left alone.
        COUNTS.keySet().removeIf(k -> k.equals(who) || k.startsWith(who + "|"));
        COMPLAINED.remove(player.method_5667());
    }
}
