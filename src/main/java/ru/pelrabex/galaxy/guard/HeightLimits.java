/*
 * Enforces height rules around the configured floor containerMinY, unless ZoneProtection grants a
 * bypass. It refuses pouring liquid, placing or opening doorways and storage, and opening storage
 * entities. register hooks a server tick handler that calls guardDeep on every tick. guardDeep
 * drains liquids near low players on every tenth tick and moves back players for whom method_20448
 * holds. Once per 20 ticks the handler also repeats a low-height warning. Static maps keyed by
 * player UUID keep each player's return point and the times of their warnings.
 */
package ru.pelrabex.galaxy.guard;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2404;
import net.minecraft.class_243;
import net.minecraft.class_2533;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.block.leadpipe.LeadPipeExtractorBlock;
import ru.pelrabex.galaxy.zone.ZoneProtection;

/**
 * Ограничения по высоте: жидкости, люки и двери, хранилища и ползание
 * у минимальной высоты контейнеров.
 */
public final class HeightLimits {
    /** Насколько выше пола ещё запрещено ползать. */
    public static final int CRAWL_ABOVE_FLOOR = 1;

    private HeightLimits() {}

    /** Жидкость нельзя выливать у пола верхнего мира и выше потолка. */
    public static boolean mayPourAt(class_1657 player, class_1937 world, class_2338 pos) {
        // There are two separate limits: at or below the floor in the dimension field_25179, and
        // strictly above liquidMaxY in any dimension. Each sends its own message with true.
        if (liquidBannedAt(world, pos) && !ZoneProtection.hasBypass(player)) {
            player.method_7353(class_2561.method_43469("galaxy.height.no_liquid_low", GalaxyConfig.get().containerMinY)
                    .method_27692(class_124.field_1061), true);
            return false;
        }
        int ceiling = GalaxyConfig.get().liquidMaxY;
        if (pos.method_10264() > ceiling && !ZoneProtection.hasBypass(player)) {
            player.method_7353(class_2561.method_43469("galaxy.height.no_liquid", ceiling)
                    .method_27692(class_124.field_1061), true);
            return false;
        }
        return true;
    }

    /** Люк или дверь. */
    private static boolean doorway(class_2248 block) {
        return block instanceof class_2533 || block instanceof class_2323;
    }

    /**
     * Можно ли ставить здесь блок.
     * {@code null} — можно, иначе причина отказа.
     */
    @Nullable
    public static class_2561 placeRefusal(class_1657 player, class_2338 pos, class_2248 block) {
        int floor = GalaxyConfig.get().containerMinY;
        if (ZoneProtection.hasBypass(player)) return null;

        // Doorways use <= while storage uses <. With a floor of -60, a trapdoor at -60 is refused,
        // a chest at -60 is allowed and a chest at -61 is refused.
        if (pos.method_10264() <= floor && doorway(block)) {
            return class_2561.method_43469("galaxy.height.no_hatch", floor)
                    .method_27692(class_124.field_1061);
        }
        if (pos.method_10264() < floor && (storage(block, pos) || block instanceof LeadPipeExtractorBlock)) {
            return class_2561.method_43469("galaxy.height.no_storage", floor)
                    .method_27692(class_124.field_1061);
        }
        return null;
    }

    /**
     * Wraps placeRefusal and sends its message to the player; true means the placement may go
     * ahead.
     */
    public static boolean mayPlaceAt(class_1657 player, class_1937 world, class_2338 pos, class_2248 block) {
        class_2561 refusal = placeRefusal(player, pos, block);
        if (refusal == null) return true;
        player.method_7353(refusal, true);
        return false;
    }

    /** Заперты ли хранилища на этой высоте. */
    public static boolean storageLockedAt(int y) {
        // Uses the same strict comparison as the storage rules in placeRefusal and mayOpenAt.
        return y < GalaxyConfig.get().containerMinY;
    }

    /**
     * Люк или дверь не открыть на высоте пола и ниже, хранилище — ниже пола.
     */
    public static boolean mayOpenAt(class_1657 player, class_1937 world, class_2338 pos) {
        int floor = GalaxyConfig.get().containerMinY;
        if (ZoneProtection.hasBypass(player)) return true;

        // Checks the block at pos for a doorway, then its block entity for class_1263, so the
        // doorway rule also covers the floor level itself.
        if (pos.method_10264() <= floor && doorway(world.method_8320(pos).method_26204())) {
            player.method_7353(class_2561.method_43469("galaxy.height.no_hatch", floor)
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        if (pos.method_10264() < floor && world.method_8321(pos) instanceof class_1263) {
            player.method_7353(class_2561.method_43469("galaxy.height.no_open", floor)
                    .method_27692(class_124.field_1061), true);
            return false;
        }
        return true;
    }

    /** Сущность-хранилище ниже минимальной высоты не открыть. */
    public static boolean mayOpenEntity(class_1657 player, class_1297 entity) {
        int floor = GalaxyConfig.get().containerMinY;
        // Uses the entity's block Y. At or above the floor, or with bypass, any entity may be
        // opened; below it, only class_1263 entities are refused.
        if (entity.method_31478() >= floor || ZoneProtection.hasBypass(player)) return true;

        if (entity instanceof class_1263) {
            player.method_7353(class_2561.method_43469("galaxy.height.no_open", floor)
                    .method_27692(class_124.field_1061), true);
            return false;
        }
        return true;
    }

    public static void register() {
        // drain is computed before ticks is incremented, so it is true when ticks is 0 or 10,
        // twice per 20-tick cycle. The warning loop below runs only when the counter reaches 20,
        // which also resets it.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register((net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.EndTick) (server -> {
            guardDeep(server, ticks % 10 == 0);
            if (++ticks < 20) return;
            ticks = 0;
            int floor = GalaxyConfig.get().containerMinY;
            long now = System.currentTimeMillis();

            for (class_3222 player : server.method_3760().method_14571()) {
                // Leaving the low zone clears the record, so going back below the floor warns at
                // once. Staying below repeats the warning every REPEAT_MS.
                if (player.method_31478() >= floor || ZoneProtection.hasBypass(player)) {
                    TOLD.remove(player.method_5667());
                    continue;
                }
                Long when = TOLD.get(player.method_5667());
                if (when == null || now - when >= REPEAT_MS) {
                    TOLD.put(player.method_5667(), now);
                    player.method_7353(class_2561.method_43469("galaxy.height.warn_low", floor)
                            .method_27692(class_124.field_1065), false);
                }
            }
        }));
    }

    public static boolean liquidBannedAt(class_1937 world, class_2338 pos) {
        // The floor itself counts as banned, and only in the dimension field_25179; other
        // dimensions have no low liquid ban.
        return pos.method_10264() <= GalaxyConfig.get().containerMinY && world.method_27983() == class_1937.field_25179;
    }

    private static boolean storage(class_2248 block, class_2338 pos) {
        // Builds a throwaway block entity from the default state at pos and tests it for
        // class_1263. A block whose factory throws is treated as not storage.
        if (!(block instanceof net.minecraft.class_2343 provider)) return false;
        net.minecraft.class_2680 state = block.method_9564();
        try {
            net.minecraft.class_2586 entity = provider.method_10123(pos, state);
            return entity instanceof class_1263;
        } catch (Exception broken) {
            return false;
        }
    }

    /** Где игрок последний раз был не ползком, и когда ему говорили про ползание. */
    private static final Map<java.util.UUID, class_243> LAST_STOOD = new HashMap<>();
    private static final Map<java.util.UUID, Long> CRAWL_TOLD = new HashMap<>();
    /** Раз в сколько тиков проверять, и как часто напоминать игроку. */
    private static final int EVERY_TICKS = 20;
    /**
     * 600000 ms means ten minutes between repeats of the low-height warning.
     */
    private static final long REPEAT_MS = 600_000L;

    /**
     * У пола верхнего мира осушает жидкости вокруг игрока и не даёт ползать,
     * возвращая на место, где он последний раз был не ползком.
     */
    private static void guardDeep(net.minecraft.server.MinecraftServer server, boolean drain) {
        int floor = GalaxyConfig.get().containerMinY;
        for (class_3222 player : server.method_3760().method_14571()) {
            java.util.UUID id = player.method_5667();
            // Example: with a floor of -60, players at block Y -59 or lower in field_25179 count
            // as low.
            boolean low = player.method_37908().method_27983() == class_1937.field_25179
                    && player.method_31478() <= floor + CRAWL_ABOVE_FLOOR;
            // Players outside the rule keep refreshing their return point, so it is current when
            // they enter the low zone.
            if (!low || player.method_7325() || player.method_7337()
                    || ZoneProtection.hasBypass(player)) {
                LAST_STOOD.put(id, player.method_19538());
                continue;
            }

            if (drain) drainAround(player, floor);

            if (!player.method_20448()) {
                LAST_STOOD.put(id, player.method_19538());
                continue;
            }
            // Without a stored point, the player is moved to where they already are.
            class_243 back = LAST_STOOD.getOrDefault(id, player.method_19538());
            player.method_5859(back.field_1352, back.field_1351, back.field_1350);

            long now = System.currentTimeMillis();
            Long told = CRAWL_TOLD.get(id);
            // The crawl message goes out at most once per 10 s per player and names floor +
            // CRAWL_ABOVE_FLOOR as the limit.
            if (told == null || now - told > 10_000L) {
                CRAWL_TOLD.put(id, now);
                player.method_7353(class_2561.method_43469("galaxy.height.no_crawl", floor + CRAWL_ABOVE_FLOOR)
                        .method_27692(class_124.field_1061), true);
            }
        }
    }

    /** Убирает жидкости вокруг игрока не выше пола: жидкие блоки — в воздух, с остальных снимает заполнение водой. */
    private static void drainAround(class_3222 player, int floor) {
        class_1937 world = player.method_37908();
        class_2338 at = player.method_24515();
        // The box spans -2 to +2 in x and z and -1 to +2 in y around the player's block, 100
        // positions in all. With a floor of -60 and the player at -59, only the 25 positions at y
        // -60 pass the next check.
        for (class_2338 pos : class_2338.method_10097(at.method_10069(-2, -1, -2), at.method_10069(2, 2, 2))) {
            if (pos.method_10264() > floor) continue;
            net.minecraft.class_2680 state = world.method_8320(pos);
            // Positions with an empty fluid state are skipped. Fluid blocks become field_10124,
            // and other blocks have field_12508 set to false, both with flag 3.
            if (state.method_26227().method_15769()) continue;
            if (state.method_26204() instanceof class_2404) {
                world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
            } else if (state.method_28498(net.minecraft.class_2741.field_12508)) {
                world.method_8652(pos, state.method_11657(net.minecraft.class_2741.field_12508, false), 3);
            }
        }
    }

    /**
     * Time of the last low-height warning per UUID, written and cleared by register's handler.
     */
    private static final java.util.Map<java.util.UUID, Long> TOLD = new java.util.HashMap<>();
    /**
     * Tick counter for register's handler, cycling from 0 to 19.
     */
    private static int ticks;
}
