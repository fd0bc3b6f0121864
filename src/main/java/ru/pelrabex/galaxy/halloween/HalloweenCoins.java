package ru.pelrabex.galaxy.halloween;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.block.ExchangeMarket;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.item.GalaxyItems;

/**
 * Дневной лимит хэллкоинов, выдаваемых игроку. Считается через общий
 * счётчик sellAllowanceLeft под ключом KEY.
 */
public final class HalloweenCoins {

    /**
     * Shared with the sell-allowance store, so this key must stay distinct from the market's keys.
     */
    public static final String KEY = "galaxy:hellcoin_drop";

    /** Кому уже сообщили о лимите - не чаще раза в день. */
    private static final Map<UUID, Long> TOLD = new HashMap<>();

    private HalloweenCoins() {
    }

    /** Сколько ещё влезет сегодня. Integer.MAX_VALUE - без лимита. */
    public static int leftToday(class_3222 player) {
        int limit = GalaxyConfig.get().halloweenCoinsPerDay;
        int left = PlayerStateAccess.of(player).sellAllowanceLeft(KEY, limit);
        // A negative allowance means no limit is set, mapped to MAX_VALUE so callers can compare
        // directly.
        return left < 0 ? Integer.MAX_VALUE : left;
    }

    /**
     * Пропустить столько, сколько влезет в остаток дня. Возвращает число
     * пропущенных; при упоре в лимит игрок получает сообщение.
     */
    public static int take(class_3222 killer, int wanted) {
        if (wanted <= 0) return 0;
        GalaxyPlayerState state = PlayerStateAccess.of(killer);
        int limit = GalaxyConfig.get().halloweenCoinsPerDay;
        int left = state.sellAllowanceLeft(KEY, limit);
        // Negative left means unlimited: everything wanted passes. E.g. wanted 5, left 3 gives 3.
        int given = left < 0 ? wanted : Math.min(wanted, left);
        if (given > 0) {
            state.noteSold(KEY, given);
            SeasonPass.onCoins(killer, given);
        }
        // alreadyTold also records the day, so it is called only when the cap was actually hit.
        if (given < wanted && !alreadyTold(killer)) {
            long now = System.currentTimeMillis();
            killer.method_7353(class_2561.method_43469(
                    "galaxy.halloween.coins_capped",
                    limit, ExchangeMarket.duration(
                            GalaxyPlayerState.untilNewDay(now))), true);
        }
        return given;
    }

    /** Выбросить монеты с учётом остатка лимита. */
    public static int drop(class_1297 victim, class_3222 killer, int wanted) {
        int given = take(killer, wanted);
        if (given > 0) {
            victim.method_5775(new class_1799(GalaxyItems.HELLCOIN, given));
        }
        return given;
    }

    /** Сообщали ли уже сегодня; заодно помечает. */
    private static boolean alreadyTold(class_3222 player) {
        long now = System.currentTimeMillis();
        // The day boundary in minutes serves as a per-day id; two calls on the same day give the
        // same value.
        long dayEnd = (now + GalaxyPlayerState.untilNewDay(now)) / 60_000L;
        // put always stores today's mark, so the next call the same day returns true.
        Long told = TOLD.put(player.method_5667(), dayEnd);
        // Compares unboxed long values, not Long identity.
        return told != null && told == dayEnd;
    }
}
