package ru.pelrabex.galaxy.guard;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4050;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.race.AmphibianCrawl;

/**
 * Сторож застреваний: выталкивает игрока, застрявшего внутри блоков.
 *
 * Работает так: раз в несколько тиков смотрим на всех. Если игрок несколько
 * проверок подряд стоит в твёрдом блоке - возвращаем его на последнее
 * запомненное место или переносим в ближайшую клетку, где он помещается.
 *
 * Летаешь в креативе - не считается, это штатно.
 */
public final class ClipGuard {

    /** Как часто проверяем, в тиках. */
    private static final int CHECK_EVERY = 2;

    /** Сколько проверок подряд игрок должен простоять в блоке, чтобы поверить. */
    private static final int STRIKES = 3;

    /** На сколько клеток вокруг искать место, куда переставить игрока. */
    private static final int SEARCH = 3;

    /** Едва появившегося игрока не трогаем. ~5 секунд. */
    private static final int JOIN_GRACE = 100;

    /** Счётчик срабатываний подряд на игрока. */
    private static final Map<UUID, Integer> STUCK = new HashMap<UUID, Integer>();

    /** Последнее запомненное место игрока, куда можно откатить. */
    private static final Map<UUID, Spot> SAFE = new HashMap<UUID, Spot>();

    /** Сколько тиков запомненное место годится для отката. */
    private static final int SAFE_TICKS = 40;

    /**
     * Position of a remembered spot plus the tick counter value at the time it was stored; the
     * tick is compared against SAFE_TICKS to decide whether the spot is still fresh.
     */
    private record Spot(double x, double y, double z, int tick) { }

    /**
     * Counts every server tick, not only checked ones, so SAFE_TICKS and CHECK_EVERY share one
     * clock; with CHECK_EVERY = 2 a player must be found inside blocks on three checks, about 6
     * ticks.
     */
    private static int ticks;

    private ClipGuard() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(ClipGuard::tick);
        // Entries are keyed by UUID and are otherwise only removed on recovery, so dropping them
        // on disconnect keeps both maps from growing with every player who ever joined.
        ServerPlayConnectionEvents.DISCONNECT.register((net, server) -> {
            if (net.method_32311() != null) {
                STUCK.remove(net.method_32311().method_5667());
                SAFE.remove(net.method_32311().method_5667());
            }
        });
    }

    private static void tick(MinecraftServer server) {
        ticks++;
        // The counter advances even when the guard is disabled, so spot ages stay correct if it is
        // switched back on.
        if (ticks % CHECK_EVERY != 0 || !GalaxyConfig.get().clipGuardEnabled) return;

        for (class_3222 player : server.method_3760().method_14571()) {
            // An exempt player's strike count is cleared, so strikes gathered before, say,
            // mounting a vehicle never carry over into a later check.
            if (exempt(player)) {
                STUCK.remove(player.method_5667());
                continue;
            }

            class_2338 block = stuckIn(player);
            // A single clean check resets the count: only STRIKES consecutive checks inside blocks
            // trigger a push.
            if (block == null) {
                STUCK.remove(player.method_5667());
                continue;
            }

            int count = STUCK.merge(player.method_5667(), 1, Integer::sum);
            if (count >= STRIKES) {
                // The count is cleared before the push, so a push that finds no exit starts
                // counting from zero again.
                STUCK.remove(player.method_5667());
                free(player, block);
            }
        }
    }

    /**
     * Запоминает место, куда игрока можно вернуть, если он застрянет.
     */
    public static void remember(class_3222 player, double x, double y, double z) {
        // The spot is stamped with the current tick; free() ignores it once more than SAFE_TICKS
        // (40) ticks have passed.
        SAFE.put(player.method_5667(), new Spot(x, y, z, ticks));
    }

    /**
     * Сразу выталкивает игрока, если он сейчас внутри блоков, не дожидаясь
     * нескольких проверок подряд.
     */
    public static void freeIfStuck(class_3222 player) {
        if (!GalaxyConfig.get().clipGuardEnabled || exempt(player)) return;
        class_2338 block = stuckIn(player);
        if (block == null) return;
        // Clears any pending strikes so the tick loop does not push the same player again right
        // after this push.
        STUCK.remove(player.method_5667());
        free(player, block);
    }

    private static boolean exempt(class_3222 player) {
        // Мёртвых, наблюдателей, спящих, едущих, летящих на элитрах и прочих в
        // особом состоянии не проверяем.
        if (!player.method_5805() || player.method_7325() || player.method_6113()
                || player.method_5765() || player.field_5960 || player.method_6128()
                || player.method_14208()) {
            return true;
        }
        // Полёт в креативе - тут всегда "внутри блоков", это норма.
        if (player.field_13974.method_14257() == class_1934.field_9220
                && player.method_31549().field_7479) {
            return true;
        }

        // Только что появился - не трогаем.
        if (player.field_6012 < JOIN_GRACE) return true;

        // Админов не трогаем, ползущих земноводных тоже.
        if (!Admins.is(player)) {
            // A non-admin is exempt only while crawling as an amphibian; every other non-admin
            // past the earlier checks is checked.
            return AmphibianCrawl.isCrawling(player);
        }
        return true;
    }

    /**
     * Стоит ли игрок сейчас внутри непроходимого блока.
     *
     * Берём несколько точек по высоте тела и проверяем каждую: блок там есть, и
     * точка попадает в его форму столкновения. Это важно: не "блок в клетке"
     * (лестница, забор, плита - там воздух рядом), а "блок действительно
     * пересёкся со мной".
     */
    public static boolean insideBlocks(class_3222 player) {
        return stuckIn(player) != null;
    }

    /**
     * Returns the block position of the first blocked sample point, from lowest to highest, or
     * null when none is blocked.
     */
    private static class_2338 stuckIn(class_3222 player) {
        class_3218 world = player.method_51469();
        double x = player.method_23317();
        double z = player.method_23321();
        double height = player.method_17682();

        // На трёх высотах: чуть над ногами, середина и верх тела.
        for (double fraction : BODY) {
            // For a standing height of 1.8 the points sit 0.36, 0.9 and 1.44 above the feet.
            double y = player.method_23318() + height * fraction;
            class_2338 pos = class_2338.method_49637(x, y, z);
            if (blocked(world, pos, x, y, z)) {
                return pos;
            }
        }
        return null;
    }

    /** Доли высоты тела, на которых проверяем. */
    private static final double[] BODY = {0.2, 0.5, 0.8};

    private static boolean blocked(class_3218 world, class_2338 pos, double x, double y, double z) {
        class_2680 state = world.method_8320(pos);
        // Air and the allowed blocks end the check before their collision shape is looked at.
        if (state.method_26215() || allowedInside(state)) {
            return false;
        }

        class_265 shape = state.method_26220(world, pos);
        // Blocks with an empty collision shape can never hold the player.
        if (shape.method_1110()) {
            return false;
        }

        // Координаты точки - относительно блока, а форма блока - локальная.
        double localX = x - pos.method_10263();
        double localY = y - pos.method_10264();
        double localZ = z - pos.method_10260();

        for (class_238 box : shape.method_1090()) {
            // Each box is grown by 0.0001 so a point lying exactly on a face still counts as
            // inside.
            if (box.method_1011(0.0001).method_1008(localX, localY, localZ)) return true;
        }
        return false;
    }

    /**
     * Блоки, внутри которых находиться штатно: из них не выталкиваем.
     */
    private static boolean allowedInside(class_2680 state) {
        // A match on any one of these four blocks means the point is not treated as stuck.
        return state.method_27852(class_2246.field_16492)
                || state.method_27852(class_2246.field_27879)
                || state.method_27852(class_2246.field_10343)
                || state.method_27852(class_2246.field_10211);
    }

    /**
     * Выталкивает игрока из блоков.
     *
     * Если есть свежее запомненное место и там есть куда встать - возвращаем
     * туда. Иначе ищем ближайшую свободную клетку рядом.
     */
    private static void free(class_3222 player, class_2338 inside) {
        class_3218 world = player.method_51469();

        Spot safe = SAFE.get(player.method_5667());
        // Only a spot recorded within the last 40 ticks is used; an older one falls through to the
        // nearby search.
        if (safe != null && ticks - safe.tick() <= SAFE_TICKS) {
            class_2338 spot = class_2338.method_49637(safe.x(), safe.y(), safe.z());
            // The spot is used once, only if the body fits there; otherwise it is kept and the
            // search runs instead.
            if (roomy(player, world, spot)) {
                SAFE.remove(player.method_5667());
                GalaxyMod.LOGGER.warn(
                        "Возвращён на своё место: {} с {} внутри {} ({})",
                        player.method_7334().getName(), player.method_19538().toString(),
                        inside.method_23854(),
                        world.method_8320(inside).method_26204().method_9518().getString());
                player.method_48105(world, safe.x(), safe.y(), safe.z(), Set.of(),
                        player.method_36454(), player.method_36455());
                // Called after every teleport here so the jump is not itself reported as movement.
                MoveGuard.excuse(player);
                return;
            }
        }

        // The search is centred on the block position of the feet, not on the stuck point found.
        class_2338 feet = player.method_24515();

        // Сначала ищем на уровне ног и выше.
        class_2338 spot = nearest(player, world, feet, 0);
        // The first pass covers feet level to SEARCH above; the second covers -SEARCH to SEARCH,
        // so levels from feet upward are scanned twice.
        if (spot == null) {
            // не нашли - смотрим и ниже
            spot = nearest(player, world, feet, -SEARCH);
        }
        // With no room in a 7x7x7 area the player is left in place and only a warning is written;
        // strikes start again.
        if (spot == null) {
            GalaxyMod.LOGGER.warn("Застрял в блоках и выхода рядом нет: {} в {}",
                    player.method_7334().getName(), feet.method_23854());
            return;
        }

        GalaxyMod.LOGGER.warn("Вытолкнут из блоков: {} с {} внутри {} ({}) в {}",
                player.method_7334().getName(), player.method_19538().toString(),
                inside.method_23854(),
                world.method_8320(inside).method_26204().method_9518().getString(),
                spot.method_23854());
        // The target is the centre of the cell horizontally and its bottom face vertically.
        player.method_48105(world, spot.method_10263() + 0.5, spot.method_10264(), spot.method_10260() + 0.5,
                Set.of(), player.method_36454(), player.method_36455());
        MoveGuard.excuse(player);
    }

    /** Ближайшая к игроку клетка, куда влезет тело. */
    private static class_2338 nearest(class_3222 player, class_3218 world,
                                      class_2338 feet, int lowestY) {
        class_2338 best = null;
        double bestDistance = Double.MAX_VALUE;

        // Scans at most (SEARCH - lowestY + 1) x 7 x 7 cells: 196 on the first pass, 343 on the
        // second.
        for (int y = lowestY; y <= SEARCH; y++) {
            for (int x = -SEARCH; x <= SEARCH; x++) {
                for (int z = -SEARCH; z <= SEARCH; z++) {
                    class_2338 candidate = feet.method_10069(x, y, z);
                    if (!roomy(player, world, candidate)) continue;

                    // Distance is squared and measured from the player's current position, so ties
                    // keep the first cell found.
                    double distance = candidate.method_19770(player.method_19538());
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = candidate;
                    }
                }
            }
        }
        return best;
    }

    /** Влезет ли игрок, если встанет ногами в эту клетку. */
    private static boolean roomy(class_3222 player, class_3218 world, class_2338 feet) {
        // Uses the standing pose size regardless of the current pose, so a crawling or sneaking
        // player gets room to stand.
        class_238 body = player.method_18377(class_4050.field_18076).method_30231(
                feet.method_10263() + 0.5, feet.method_10264(), feet.method_10260() + 0.5);
        // The box is shrunk by 0.001 on each side so touching neighbouring blocks does not count
        // as a collision.
        return world.method_8587(player, body.method_1011(0.001));
    }
}
