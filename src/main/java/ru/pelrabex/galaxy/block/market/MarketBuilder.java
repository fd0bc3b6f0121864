/*
 * Lays out a square market plaza around a fixed centre in the overworld, and separately restores
 * its spawn zone. build clears the area, paves it, adds three square rings of stalls with roofed
 * galleries, a fountain, flower beds, floor lamps, a market zone and a trader. The order of these
 * steps matters, because later steps overwrite or test blocks left by earlier ones. register arms
 * a one-shot countdown on each server start. When it ends, the market is built if the stall
 * registry is empty; otherwise a missing market zone is re-added.
 */
package ru.pelrabex.galaxy.block.market;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2465;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.LampBlock;
import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.entity.YanaKeeper;
import ru.pelrabex.galaxy.zone.SpawnZone;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneBox;
import ru.pelrabex.galaxy.zone.ZoneManager;
import ru.pelrabex.galaxy.zone.ZoneType;

/**
 * Строит рынок: площадь, три кольца рядов с галереями, фонтан, цветник,
 * фонари, зону рынка и торговца.
 *
 * <p>Через CHECK_DELAY_TICKS после старта сервера строит рынок, если стоек
 * ещё нет, или ставит заново пропавшую зону рынка.</p>
 */
public final class MarketBuilder {
    // Центр рынка по X и Z.
    private static final int OFFSET_X = 56;
    private static final int OFFSET_Z = -56;

    /** Полуширина площади. */
    private static final int HALF = 26;

    // Ряды от центра наружу: внутренняя и внешняя линия стоек, кольцо столбов
    // галереи и полудлина ряда.
    private static final int RING1_INNER = 10;
    /**
     * For ring 1 the stall lines sit at Chebyshev distance 10 and 11 from the centre, the gallery
     * columns sit at 13, and each side runs lanes −6..6. Rings 2 and 3 follow the same pattern.
     */
    private static final int RING1_OUTER = 11;
    private static final int PILLAR1 = 13;
    private static final int ARM1 = 6;

    private static final int RING2_INNER = 16;
    private static final int RING2_OUTER = 17;
    private static final int PILLAR2 = 19;
    private static final int ARM2 = 11;

    private static final int RING3_INNER = 22;
    private static final int RING3_OUTER = 23;
    private static final int PILLAR3 = 25;
    private static final int ARM3 = 17;

    /** Проход между первым и вторым рядами. */
    private static final int GAP_RING = 14;

    /** Проход между вторым и третьим рядами. */
    private static final int GAP_RING_2 = 20;

    /** Полуширина фонтана. */
    private static final int FOUNTAIN = 3;

    /** Высота навеса галерей. */
    private static final int CANOPY_HEIGHT = 6;

    /** Кайма вокруг площади. */
    private static final int APRON = 3;

    /** Запас зоны рынка за каймой. */
    private static final int ZONE_MARGIN = 10;

    /** Через сколько тиков после старта сервера проверять рынок. */
    private static final int CHECK_DELAY_TICKS = 20 * 7;

    /** Радиус от центра, в котором стойки считаются стойками рынка. */
    private static final int SWEEP = 80;

    /** Счётчик тиков от старта сервера; -1, пока ждать нечего. */
    private static int ticksSinceStart = -1;

    private MarketBuilder() {
    }

    /** Подвешивает ожидание старта сервера. */
    public static void register() {
        // Each server start resets the counter to 0, which starts the countdown.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> ticksSinceStart = 0);
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // A negative counter means there is nothing to wait for, so the tick is ignored.
            if (ticksSinceStart < 0) return;
            // The pre-increment makes the check fire on tick 140, exactly once. The reset to −1
            // stops it until the next start.
            if (++ticksSinceStart == CHECK_DELAY_TICKS) {
                ticksSinceStart = -1;
                // Stalls registered anywhere suppress a rebuild. This holds even if they are far
                // from the centre.
                if (GalaxyConfig.get().marketEnabled && StallRegistry.get(server).all().isEmpty()) build(server, centre(server));
                    // Рынок уже стоит, но зоны нет - ставим её заново.
                    else if (GalaxyConfig.get().marketEnabled && !hasZone(server)) {
                    zone(server, centre(server));
                    GalaxyMod.LOGGER.info("[рынок] зоны рынка не было - поставлена заново");
                }
            }
        });
    }

    /** Есть ли уже зона рынка. */
    private static boolean hasZone(MinecraftServer server) {
        // Any MARKET zone counts, wherever it lies.
        for (Zone zone : ZoneManager.get(server).zones()) if (zone.type() == ZoneType.MARKET) return true;
        return false;
    }

    public static class_2338 centre(MinecraftServer server) {
        // The centre is (56, road surface Y, −56).
        return new class_2338(OFFSET_X, GalaxyConfig.get().roadSurfaceY, OFFSET_Z);
    }

    /** Сколько занятых стоек в радиусе SWEEP от центра. */
    public static int busyNearby(MinecraftServer server, class_2338 centre) {
        int busy = 0;
        // Only stalls that are currently loaded are counted.
        for (MarketStallBlockEntity stall : StallRegistry.loaded(server)) {
            // A stall counts when it is occupied and within SWEEP (80) blocks of the centre by
            // straight-line distance.
            if (!stall.free() && stall.method_11016().method_19771(centre, SWEEP)) ++busy;
        }
        return busy;
    }

    public static int build(MinecraftServer server, class_2338 centre) {
        // The market is always built in the overworld, whatever dimension the centre refers to.
        class_3218 world = server.method_30002();
        GalaxyMod.LOGGER.info("Market built at {}, {}, {}", centre.method_10263(), centre.method_10264(), centre.method_10260());
        // Old stalls must be dropped from the registry before new ones are put in. Otherwise the
        // loop in forgetOld would also drop the fresh entries.
        forgetOld(server, centre);
        clear(world, centre);
        floor(world, centre);

        // put returns 1 for every position, so the total is 8 × (2·arm + 1) per ring: 104 + 184 +
        // 280 = 568.
        int stalls = 0;
        stalls += stalls(world, centre, RING1_INNER, RING1_OUTER, ARM1);
        stalls += stalls(world, centre, RING2_INNER, RING2_OUTER, ARM2);
        stalls += stalls(world, centre, RING3_INNER, RING3_OUTER, ARM3);

        gallery(world, centre, RING1_INNER, PILLAR1, ARM1);
        gallery(world, centre, RING2_INNER, PILLAR2, ARM2);
        gallery(world, centre, RING3_INNER, PILLAR3, ARM3);

        // The fountain, garden and lamps run after the floor, because they overwrite floor cells
        // near the centre.
        fountain(world, centre);
        garden(world, centre);
        // Floor lamps must come after the stalls, galleries, fountain and flowers. A lamp is
        // placed only where the cell above the floor is still air.
        floorLamps(world, centre);
        zone(server, centre);
        // The trader is placed last, once the plaza is finished.
        trader(world, centre);
        return stalls;
    }

    /** Сносит и забывает стойки прошлого рынка в радиусе SWEEP. */
    private static void forgetOld(MinecraftServer server, class_2338 centre) {
        StallRegistry registry = StallRegistry.get(server);
        class_3218 world = server.method_30002();
        // Only positions within SWEEP of the new centre are touched. Stalls of other markets stay
        // registered.
        for (class_2338 pos : registry.all()) {
            if (!pos.method_19771(centre, SWEEP)) continue;
            // The block is replaced only if it is still a market stall. Flag 2 updates clients
            // without neighbour updates.
            if (world.method_8320(pos).method_27852(GalaxyBlocks.MARKET_STALL)) world.method_8652(pos, class_2246.field_10124.method_9564(), 2);
            // The entry is dropped even when the block was already gone.
            registry.remove(pos);
        }
    }

    private static void clear(class_3218 world, class_2338 centre) {
        // The square extends 3 past HALF, to −29..29. This matches the apron width.
        for (int dx = -HALF - 3; dx <= HALF + 3; ++dx) {
            for (int dz = -HALF - 3; dz <= HALF + 3; ++dz) {
                // Everything in the 20 blocks above the plaza level is cleared to air.
                for (int dy = 1; dy <= 20; ++dy)
                    world.method_8652(centre.method_10069(dx, dy, dz), class_2246.field_10124.method_9564(), 2);
                // Пустоты и жидкости под площадью заполняются камнем.
                for (int dy = 0; dy >= -3; --dy) {
                    class_2338 pos = centre.method_10069(dx, dy, dz);
                    // A cell is filled with stone when it is air or holds any fluid.
                    if (world.method_8320(pos).method_26215() || !world.method_8316(pos).method_15769())
                        world.method_8652(pos, class_2246.field_10340.method_9564(), 2);
                }
                // Кайма за краем площади.
                if (Math.max(Math.abs(dx), Math.abs(dz)) > HALF) world.method_8652(centre.method_10069(dx, 0, dz), class_2246.field_10172.method_9564(), 2);
            }
        }
    }

    // ---------- Площадь

    private static void floor(class_3218 world, class_2338 centre) {
        class_2680 tile = class_2246.field_10107.method_9564();
        class_2680 stripe = class_2246.field_10242.method_9564();
        class_2680 edge = class_2246.field_10172.method_9564();
        class_2680 light = GalaxyBlocks.MARBLE.method_9564();
        class_2680 dark = GalaxyBlocks.POLISHED_MARBLE_BRICKS.method_9564();
        for (int dx = -HALF; dx <= HALF; ++dx) {
            for (int dz = -HALF; dz <= HALF; ++dz) {
                // ring is the Chebyshev distance, so each ring is a square outline around the
                // centre.
                int ring = Math.max(Math.abs(dx), Math.abs(dz));
                // The checkerboard uses 2×2 tiles. For example, dx = 1, dz = 1 gives 0 + 0, which
                // is pale; dx = 2, dz = 0 gives 1 + 0, which is dark.
                boolean pale = (Math.floorDiv(dx, 2) + Math.floorDiv(dz, 2) & 1) == 0;
                // Priority runs walkway, then the outer edge, then the canopy checkerboard, then
                // plain tile. An axis cell at ring 26 therefore becomes a stripe, not an edge.
                class_2680 under = stripes(dx, dz) ? stripe
                                    : ring == HALF ? edge
                        : underCanopy(ring) ? (pale ? light : dark)
                        : tile;
                world.method_8652(centre.method_10069(dx, 0, dz), under, 2);
            }
        }
    }

    /** Лежит ли кольцо под навесом одной из галерей. */
    private static boolean underCanopy(int ring) {
        // The covered rings are 8..13, 14..19 and 20..25, each bounded inclusively.
        return covered(ring, RING1_INNER, PILLAR1) || covered(ring, RING2_INNER, PILLAR2) || covered(ring, RING3_INNER, PILLAR3);
    }

    /** Кольцо между внутренней кромкой навеса и столбами. */
    private static boolean covered(int ring, int inner, int pillars) {
        // Both bounds are inclusive. For ring 1 this covers rings 8 through 13, the same span the
        // gallery roof covers.
        return ring >= inner - 2 && ring <= pillars;
    }

    /**
     * Дорожки площади: кольцевые проходы и лучи по осям от фонтана.
     */
    private static boolean stripes(int dx, int dz) {
        int ring = Math.max(Math.abs(dx), Math.abs(dz));
        // The ring walkways lie at rings 9, 14, 20 and 24. Rings 9, 14 and 20 fall inside the
        // canopy spans and take priority over them.
        boolean walkway = ring == RING1_INNER - 1 || ring == GAP_RING || ring == GAP_RING_2 || ring == HALF - 2;
        // The rays start at ring 5, beyond the fountain (rings 0..3) and the flower ring (4).
        boolean ray = (dx == 0 || dz == 0) && ring > CANOPY_HEIGHT - 2;
        return walkway || ray;
    }

    // ---------- Ряды

    /**
     * Ставит стойки на внутренней и внешней линии ряда со всех четырёх сторон
     * и возвращает их число.
     */
    private static int stalls(class_3218 world, class_2338 centre, int inner, int outer, int arm) {
        class_2680 stall = GalaxyBlocks.MARKET_STALL.method_9564();
        class_2680 stand = GalaxyBlocks.SMOOTH_LIMESTONE.method_9564();
        int placed = 0;
        // Each lane places 8 stalls. The x-lines and z-lines never overlap, because arm is always
        // below inner, for example 6 < 10.
        for (int lane = -arm; lane <= arm; ++lane) {
            // In each pair, the outer line faces away from the centre and the inner line faces
            // toward it. At −Z, the outer stall faces north and the inner faces south.
            placed += put(world, centre.method_10069(lane, 0, -outer), stand, stall, class_2350.field_11043);
            placed += put(world, centre.method_10069(lane, 0, -inner), stand, stall, class_2350.field_11035);
            placed += put(world, centre.method_10069(lane, 0, outer), stand, stall, class_2350.field_11035);
            placed += put(world, centre.method_10069(lane, 0, inner), stand, stall, class_2350.field_11043);
            placed += put(world, centre.method_10069(-outer, 0, lane), stand, stall, class_2350.field_11039);
            placed += put(world, centre.method_10069(-inner, 0, lane), stand, stall, class_2350.field_11034);
            placed += put(world, centre.method_10069(outer, 0, lane), stand, stall, class_2350.field_11034);
            placed += put(world, centre.method_10069(inner, 0, lane), stand, stall, class_2350.field_11039);
        }
        return placed;
    }

    private static int put(class_3218 world, class_2338 floor, class_2680 stand, class_2680 stall, class_2350 facing) {
        // A stand block is put one above the floor and the stall two above it. Only the stall's
        // position is registered.
        world.method_8652(floor.method_10084(), stand, 2);
        class_2338 pos = floor.method_10086(2);
        // Flag 3 adds neighbour updates for the stall itself.
        world.method_8652(pos, stall.method_11657(MarketStallBlock.FACING, facing), 3);
        StallRegistry.get(world.method_8503()).add(pos);
        return 1;
    }

    // ---------- Галереи

    /**
     * Галерея ряда: столбы, навес с каймой и свесом, фриз и фонари под навесом.
     */
    private static void gallery(class_3218 world, class_2338 centre, int inner, int pillars, int arm) {
        class_2680 pillar = GalaxyBlocks.LIMESTONE_COLUMN.method_9564().method_11657(class_2465.field_11459, class_2350.class_2351.field_11052);
        class_2680 roof = GalaxyBlocks.MARBLE.method_9564();
        class_2680 rimState = GalaxyBlocks.POLISHED_MARBLE_BRICKS.method_9564();
        class_2680 eave = GalaxyBlocks.MARBLE_SLAB.method_9564();

        // Lanes step by arm, giving −arm, 0 and arm on both sides of both axes: 12 columns per
        // gallery.
        for (int lane = -arm; lane <= arm; lane += arm) for (int side = -1; side <= 1; side += 2) {
            column(world, centre.method_10069(lane, 0, side * pillars), pillar);
            column(world, centre.method_10069(side * pillars, 0, lane), pillar);
        }
        // Навес; по краям - плиты свеса.
        for (int dx = -pillars - 1; dx <= pillars + 1; ++dx) {
            for (int dz = -pillars - 1; dz <= pillars + 1; ++dz) {
                int ring = Math.max(Math.abs(dx), Math.abs(dz));
                class_2338 pos = centre.method_10069(dx, CANOPY_HEIGHT, dz);
                // For ring 1, overhang slabs go at rings 14 and 7, and only into air. The outer
                // slab at 14 is later overwritten by ring 2's rim, while ring 2's inner overhang
                // at 13 is skipped because ring 1's rim is already there.
                if (ring == pillars + 1 || ring == inner - 3) {
                                        if (world.method_8320(pos).method_26215()) world.method_8652(pos, eave, 2);
                } else if (ring >= inner - 2 && ring <= pillars) {
                    // The rims are the outermost and innermost roofed rings, for example 13 and 8
                    // for ring 1.
                    boolean rim = ring == pillars || ring == inner - 2;
                    world.method_8652(pos, rim ? rimState : roof, 2);
                }
            }
        }
        // Фриз между столбами под навесом.
        frieze(world, centre, pillars, arm);

        for (int lane = -arm; lane <= arm; ++lane) for (int side = -1; side <= 1; side += 2) {
            // Lamps hang from the roof at height 5, along ring inner − 1. For ring 1 this is ring
            // 9, the walkway under the canopy, and the lamp axis follows the side's direction.
            lamp(world, centre.method_10069(lane, CANOPY_HEIGHT - 1, side * (inner - 1)), class_2350.class_2351.field_11048, class_2350.field_11036);
            lamp(world, centre.method_10069(side * (inner - 1), CANOPY_HEIGHT - 1, lane), class_2350.class_2351.field_11051, class_2350.field_11036);
        }
    }

    private static void frieze(class_3218 world, class_2338 centre, int pillars, int arm) {
        class_2680 lace = GalaxyBlocks.FILIGREE_STONE.method_9564();
        // The frieze runs only between the columns at −arm, 0 and arm. Both ends are excluded, and
        // the centre lane is skipped.
        for (int lane = -arm + 1; lane <= arm - 1; ++lane) {
            if (lane == 0) continue; // На оси фриз прерывается.
            for (int side = -1; side <= 1; side += 2) {
                world.method_8652(centre.method_10069(lane, CANOPY_HEIGHT - 1, side * pillars), lace, 2);
                world.method_8652(centre.method_10069(side * pillars, CANOPY_HEIGHT - 1, lane), lace, 2);
            }
        }
    }

    private static void column(class_3218 world, class_2338 base, class_2680 pillar) {
        // Columns fill heights 1 to 5, so the roof at height 6 rests directly on them.
        for (int dy = 1; dy < CANOPY_HEIGHT; ++dy) world.method_8652(base.method_10086(dy), pillar, 2);
    }

    private static void lamp(class_3218 world, class_2338 pos, class_2350.class_2351 axis, class_2350 attach) {
        // Flag 3 also sends neighbour updates for the lamp.
        world.method_8652(pos, GalaxyBlocks.LAMP.method_9564().method_11657(LampBlock.ATTACH, attach).method_11657(LampBlock.AXIS, axis), 3);
    }

    // ---------- Цветник

    private static void garden(class_3218 world, class_2338 centre) {
        class_2680 soil = class_2246.field_10219.method_9564();
        // Кольцо клумб вокруг фонтана без клеток на осях; цветы чередуются.
        int ring = 4;
        for (int dx = -ring; dx <= ring; ++dx) {
            for (int dz = -ring; dz <= ring; ++dz) {
                // Only the ring-4 outline is kept, minus its 4 axis cells, leaving 28 beds. The
                // axis cells keep the paths to the fountain clear.
                if (Math.max(Math.abs(dx), Math.abs(dz)) != ring || dx == 0 || dz == 0) continue;
                world.method_8652(centre.method_10069(dx, 0, dz), soil, 2);
                // The flowers alternate by the parity of dx + dz: (4, 2) gets forget-me-not and
                // (4, 1) gets pansy.
                world.method_8652(centre.method_10069(dx, 1, dz), ((dx + dz & 1) == 0 ? GalaxyBlocks.FORGET_ME_NOT : GalaxyBlocks.PANSY).method_9564(), 2);
            }
        }
    }

    // ---------- Фонари на полу

    /**
     * Ставит фонари на пол вдоль дорожек площади, где над полом пусто.
     */
    private static void floorLamps(class_3218 world, class_2338 centre) {
        for (int dx = -HALF + 1; dx <= HALF - 1; ++dx) for (int dz = -HALF + 1; dz <= HALF - 1; ++dz) {
            // A lamp goes only on a walkway cell whose upper neighbour is air. Stalls on the axis
            // rays have a stand there and are skipped.
            if (!stripes(dx, dz) || !world.method_8320(centre.method_10069(dx, 1, dz)).method_26215()) continue;
            // The cell (9, 3) gets the Z axis, while (3, 9) and any cell with dz = 0 get the X
            // axis.
            boolean alongX = dz == 0 || Math.abs(dz) > Math.abs(dx);
            lamp(world, centre.method_10069(dx, 1, dz), alongX ? class_2350.class_2351.field_11048 : class_2350.class_2351.field_11051, class_2350.field_11033);
        }
    }

    // ---------- Фонтан

    private static void fountain(class_3218 world, class_2338 centre) {
        class_2680 rim = GalaxyBlocks.POLISHED_MARBLE_BRICKS.method_9564();
        class_2680 bowl = GalaxyBlocks.MARBLE.method_9564();
        class_2680 pillar = GalaxyBlocks.LIMESTONE_COLUMN.method_9564().method_11657(class_2465.field_11459, class_2350.class_2351.field_11052);
        // The 7×7 basin gets marble at floor level. Above it goes a rim on ring 3 and water
        // inside.
        for (int dx = -FOUNTAIN; dx <= FOUNTAIN; ++dx) for (int dz = -FOUNTAIN; dz <= FOUNTAIN; ++dz) {
            class_2338 floor = centre.method_10069(dx, 0, dz);
            boolean edge = Math.max(Math.abs(dx), Math.abs(dz)) == FOUNTAIN;
            world.method_8652(floor, bowl, 2);
            world.method_8652(floor.method_10084(), edge ? rim : class_2246.field_10382.method_9564(), 2);
        }
        // Плиты вокруг трубы.
        for (int dx = -1; dx <= 1; ++dx) for (int dz = -1; dz <= 1; ++dz) {
            if (dx == 0 && dz == 0) continue;
            world.method_8652(centre.method_10069(dx, 2, dz), GalaxyBlocks.SMOOTH_LIMESTONE_SLAB.method_9564(), 2);
        }
        // Труба с водой наверху.
        for (int dy = 1; dy <= 3; ++dy) world.method_8652(centre.method_10086(dy), pillar, 2);
        world.method_8652(centre.method_10086(4), rim, 2);
        // The water source sits on top of the rim block at height 4.
        world.method_8652(centre.method_10086(5), class_2246.field_10382.method_9564(), 2);
    }

    // ---------- Спавн-зона

    private static void zone(MinecraftServer server, class_2338 centre) {
        ZoneManager manager = ZoneManager.get(server);
        // Площадь с каймой и запасом; зона рынка у центра только обновляется.
        int half = HALF + APRON + ZONE_MARGIN;
        ZoneBox box = ZoneBox.of(centre.method_10263() - half, centre.method_10264() - 4, centre.method_10260() - half, half * 2 + 1, 16, half * 2 + 1);
        for (Zone zone : manager.zones()) {
            if (zone.type() != ZoneType.MARKET) continue;
            // A market zone that contains the centre in the overworld is resized in place, so
            // rebuilding creates no duplicate zone.
            if (zone.contains(server.method_30002().method_27983(), centre)) {
                zone.setBox(box);
                manager.method_80();
                return;
            }
        }
        // When no such zone exists, a new one is added under the spawn-zone owner, tagged with the
        // overworld's dimension id.
        manager.add(new Zone(manager.nextId(), ZoneType.MARKET, SpawnZone.OWNER,
                "Server", server.method_30002().method_27983().method_29177().toString(), box));
    }

    // ---------- Торговец

    /**
     * Ставит торговца у фонтана, если поблизости его ещё нет.
     */
    private static void trader(class_3218 world, class_2338 centre) {
        // The trader stands 5 blocks east of the centre, beside the fountain rim.
        class_2338 spot = centre.method_10069(5, 1, 0);
        class_238 around = new class_238(spot).method_1014(48);
        // Any trader within 48 blocks in any direction is enough to skip placement, so repeated
        // builds add no second trader.
        if (!world.method_18023(GalaxyEntities.TRADER, around, entity -> true).isEmpty()) {
            return;
        }
        // place may yield null, and then the rotation is skipped.
        class_1297 trader = YanaKeeper.place(world, GalaxyEntities.TRADER, spot);
        if (trader != null) {
            // Yaw 90 faces west, toward the fountain. The body and head are set to the same value
            // so that they agree.
            trader.method_36456(90.0F);
            trader.method_5847(90.0F);
            trader.method_5636(90.0F);
        }
    }
}
