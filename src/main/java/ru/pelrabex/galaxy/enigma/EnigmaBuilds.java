/*
 * Builds the Enigma starting area once per server start: a portal yard in the overworld, and on
 * the Enigma planet a floating station island, a suit vendor and up to four bridges. register arms
 * a tick counter at server start, and after a fixed delay build runs a single pass driven by flags
 * in the persistent State, so finished parts are skipped on later starts. State also stores how
 * far each bridge reaches, which bridgeBoxes and onBridge read to build guard boxes or test
 * positions. ensureSpawnZone keeps one SPAWN zone centred on the station in sync with SPAWN_HALF.
 */
package ru.pelrabex.galaxy.enigma;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.builder.BuilderBlocks;
import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.entity.YanaKeeper;
import ru.pelrabex.galaxy.world.Hologram;
import ru.pelrabex.galaxy.zone.SpawnZone;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneBox;
import ru.pelrabex.galaxy.zone.ZoneManager;
import ru.pelrabex.galaxy.zone.ZoneType;

public final class EnigmaBuilds {

    /**
     * Ticks to wait after server start before building; at 20 ticks per second this is 8 seconds.
     */
    private static final int DELAY_TICKS = 160;
    /**
     * -1 means disarmed; SERVER_STARTED sets it to 0 and the tick handler counts it up.
     */
    private static int ticks = -1;

    private EnigmaBuilds() {
    }

    public static void register() {
        ServerLifecycleEvents.SERVER_STARTED.register(server -> ticks = 0);
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (ticks < 0) {
                return;
            }
            // Traced from 0: the first tick makes it 1, and the 160th makes it 160 and falls
            // through. Resetting to -1 before build means build runs once per start, even if it
            // returns early.
            if (++ticks < DELAY_TICKS) {
                return;
            }
            ticks = -1;
            build(server);
        });
    }

    /**
     * Returns the first SPAWN zone whose world string matches the Enigma dimension id, or null for
     * a null server or when none exists yet.
     */
    public static Zone spawnZone(MinecraftServer server) {
        if (server == null) {
            return null;
        }
        String world = Enigma.WORLD.method_29177().toString();
        for (Zone zone : ZoneManager.get(server).zones()) {
            if (zone.type() == ZoneType.SPAWN && zone.world().equals(world)) {
                return zone;
            }
        }
        return null;
    }

    /**
     * Gives the spawn zone the same box as the station area, SPAWN_HALF blocks out on each side
     * and the planet's full height. With station x = 100 the box spans x 84 to 116, a width of 33.
     */
    private static void ensureSpawnZone(MinecraftServer server) {
        class_3218 planet = Enigma.world(server);
        if (planet == null) {
            return;
        }
        String world = planet.method_27983().method_29177().toString();
        ZoneManager manager = ZoneManager.get(server);
        ZoneBox box = ZoneBox.of(
                Enigma.STATION.method_10263() - SPAWN_HALF,
                planet.method_31607(),
                Enigma.STATION.method_10260() - SPAWN_HALF,
                SPAWN_HALF * 2 + 1,
                planet.method_31605(),
                SPAWN_HALF * 2 + 1);
        // Only the first SPAWN zone in this world is checked; its box is replaced in place if it
        // differs, and no second zone is added.
        for (Zone zone : manager.zones()) {
            if (zone.type() == ZoneType.SPAWN && zone.world().equals(world)) {
                if (!zone.box().equals(box)) {
                    zone.setBox(box);
                    manager.method_80();
                }
                return;
            }
        }
        manager.add(new Zone(manager.nextId(), ZoneType.SPAWN, SpawnZone.OWNER, "Server", world, box));
        GalaxyMod.LOGGER.info("Спавн Энигмы: зона {} блоков в каждую сторону от станции", SPAWN_HALF);
    }

    /**
     * Each step checks its own flag and calls state.method_80 after succeeding, so a missing
     * planet dimension leaves only that step undone for the next server start.
     */
    private static void build(MinecraftServer server) {
        ensureSpawnZone(server);
        // Build progress is stored once, on the overworld, even for the steps that build on the
        // planet.
        State state = State.of(server.method_30002());
        if (!state.yard) {
            GalaxyMod.LOGGER.info("Портальный двор Энигмы ставится у площади: {}", Enigma.YARD);
            yard(server.method_30002(), Enigma.YARD);
            state.yard = true;
            state.method_80();
        }
        // These two branches only redo parts of an existing station. On a fresh world station is
        // false, and the last branch builds everything at once.
        if (state.station && !state.vendor) {
            class_3218 planet = Enigma.world(server);
            if (planet != null) {
                vendor(planet, Enigma.STATION);
                state.vendor = true;
                state.method_80();
            }
        }
        // A higher Enigma.wipe() than the one saved rescans and repaves all bridges. land ignores
        // the paving, so old bridge blocks do not cut the new scan short.
        if (state.station && Enigma.wipe() > state.wipe) {
            class_3218 planet = Enigma.world(server);
            if (planet != null) {
                state.bridgeEnds = bridges(planet, Enigma.STATION);
                state.bridges = true;
                state.wipe = Enigma.wipe();
                state.method_80();
            }
        }
        // Covers states read from an older bridges_v, where read leaves bridges false.
        if (state.station && !state.bridges) {
            class_3218 planet = Enigma.world(server);
            if (planet != null) {
                state.bridgeEnds = bridges(planet, Enigma.STATION);
                state.bridges = true;
                state.method_80();
            }
        }
        if (!state.station) {
            class_3218 planet = Enigma.world(server);
            if (planet == null) {
                GalaxyMod.LOGGER.error("Станция Энигмы не поставлена: измерения {} нет", Enigma.ID);
                return;
            }
            GalaxyMod.LOGGER.info("Станция Энигмы ставится на планете: {}", Enigma.STATION);
            station(planet, Enigma.STATION);
            state.bridgeEnds = bridges(planet, Enigma.STATION);
            vendor(planet, Enigma.STATION);
            state.station = true;
            state.bridges = true;
            state.vendor = true;
            state.method_80();
        }
    }

    /**
     * Squared distances from the yard centre: floor radius, start of the outer ring, niobium rim
     * and portal pool.
     */
    private static final int YARD_RADIUS_SQ = 110;
    private static final int YARD_EDGE_SQ = 90;
    private static final int YARD_RIM_SQ = 13;
    private static final int YARD_POOL_SQ = 6;
    private static final int YARD_CLEAR = 12;
    private static final int YARD_SKY = 14;

    /**
     * Clears a round yard up to YARD_SKY and gives the ground beneath it stone under a patterned
     * floor. It then adds corner pillars, a locker wall to the north, a short path to the east,
     * and two holograms.
     */
    public static void yard(class_3218 world, class_2338 centre) {
        Site site = new Site(world, centre);
        for (int x = -YARD_CLEAR; x <= YARD_CLEAR; x++) {
            for (int z = -YARD_CLEAR; z <= YARD_CLEAR; z++) {
                int d = x * x + z * z;
                // 144 is YARD_CLEAR squared, so the clearing is a disc of radius 12, not the full
                // 25 by 25 square.
                if (d > 144) {
                    continue;
                }
                for (int y = 1; y <= YARD_SKY; y++) {
                    site.set(x, y, z, class_2246.field_10124.method_9564());
                }
                // Runs for the whole disc, so the unpaved ring from d 111 to 144 still gets stone
                // where y 0 to -4 is empty, fluid or not solid.
                site.fillBelow(x, z, 0, -4);
                if (d > YARD_RADIUS_SQ) {
                    continue;
                }
                class_2680 floor;
                // Example floors: (2,1) has d 5 and is portal; (2,2) has d 8 and (3,2) has d 13,
                // both rim; (10,0) has d 100 and is smooth edge; (5,5) has d 50 and is brick.
                if (d <= YARD_POOL_SQ) {
                    floor = GalaxyBlocks.ENIGMA_PORTAL.method_9564();
                } else if (d <= YARD_RIM_SQ) {
                    floor = BuilderBlocks.POLISHED_NIOBIUM_BLOCK.method_9564();
                } else if (d > YARD_EDGE_SQ) {
                    floor = GalaxyBlocks.SMOOTH_LIMESTONE.method_9564();
                } else {
                    floor = GalaxyBlocks.LIMESTONE_BRICKS.method_9564();
                }
                site.set(x, 0, z, floor);
            }
        }
        // The pillars at (±6, ±6) have d 72 and stand on brick floor, three bricks high with a
        // lamp block on top.
        for (int[] corner : new int[][]{{6, 6}, {-6, 6}, {6, -6}, {-6, -6}}) {
            for (int y = 1; y <= 3; y++) {
                site.set(corner[0], y, corner[1], GalaxyBlocks.LIMESTONE_BRICKS.method_9564());
            }
            site.set(corner[0], 4, corner[1], class_2246.field_10174.method_9564());
        }

        for (int x = -3; x <= 2; x++) {
            site.set(x, 1, -9, GalaxyBlocks.LIMESTONE_BRICKS.method_9564());
            site.set(x, 2, -9, GalaxyBlocks.SMOOTH_LIMESTONE.method_9564());
        }
        site.set(-3, 3, -9, class_2246.field_10174.method_9564());
        site.set(2, 3, -9, class_2246.field_10174.method_9564());
        // The lockers sit in the row just south of the wall, at x -2 to 1 inside the wall's span
        // of -3 to 2.
        for (int x = -2; x <= 1; x++) {
            site.set(x, 1, -8, GalaxyBlocks.CARGO_LOCKER.method_9564()
                    .method_11657(CargoLockerBlock.FACING, class_2350.field_11035));
        }

        // x 11 to 13 lie beyond YARD_RADIUS_SQ (121 to 169), where no floor was laid, so this
        // strip continues the floor eastward. Its underside at y -1 to -3 is filled separately.
        for (int x = 11; x <= 13; x++) {
            site.set(x, 0, 0, GalaxyBlocks.SMOOTH_LIMESTONE.method_9564());
            site.fillBelow(x, 0, -1, -3);
        }
        Hologram.place(world, centre.method_10263() + 0.5, centre.method_10264() + 3.4, centre.method_10260() + 0.5, 1.3f, 150,
                class_2561.method_43471("galaxy.enigma.holo.yard.title"),
                class_2561.method_43469("galaxy.enigma.holo.yard.gate", 20));
        Hologram.place(world, centre.method_10263() + 0.5, centre.method_10264() + 3.0, centre.method_10260() - 7.5, 1.0f, 150,
                class_2561.method_43471("galaxy.enigma.holo.lockers.title"),
                class_2561.method_43471("galaxy.enigma.holo.lockers.text"));
    }

    /**
     * Puts the suit vendor 5 blocks north and 1 up from the centre, with yaw, head yaw and body
     * yaw all set to 0. YanaKeeper.place may return null, and then nothing is turned.
     */
    public static void vendor(class_3218 world, class_2338 centre) {
        SuitVendorEntity bot = YanaKeeper.place(world, GalaxyEntities.SUIT_VENDOR, centre.method_10069(0, 1, -5));
        if (bot != null) {
            bot.method_36456(0f);
            bot.method_5847(0f);
            bot.method_5636(0f);
        }
    }

    /**
     * Half-width of the spawn zone; also used in the log message.
     */
    public static final int SPAWN_HALF = 16;

    /**
     * Farthest distance from the station centre that the land scan checks.
     */
    private static final int BRIDGE_MAX = 160;
    /**
     * Paving starts at distance 10, inside the island rim. The station leaves the floor ring from
     * d 91 to 144 empty, so the bridge joins the floor across that gap.
     */
    private static final int BRIDGE_FROM = 10;

    /**
     * The land scan starts one block past this, beyond the island radius of 11.5, so the station's
     * own island never counts as land.
     */
    private static final int OWN_ISLAND = 13;

    /**
     * Vertical reach of bridge guard boxes and of onBridge, from 2 below to 5 above station
     * height.
     */
    private static final int GUARD_BELOW = 2;
    private static final int GUARD_ABOVE = 5;

    /**
     * East, west, south, north, in the order used by the ends array and the log line.
     */
    private static final int[][] DIRS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    /**
     * For each direction, finds the first land between 14 and BRIDGE_MAX blocks out and paves a
     * path 3 wide from BRIDGE_FROM to the block before it. A direction with no land gets 0 and no
     * paving. Returns the four end distances.
     */
    public static int[] bridges(class_3218 world, class_2338 centre) {
        Site site = new Site(world, centre);
        int[] ends = new int[DIRS.length];
        for (int d = 0; d < DIRS.length; d++) {
            int[] dir = DIRS[d];
            int end = 0;
            // If land is found at r = 14 the end is 13; if none is found up to 160, end stays 0.
            for (int r = OWN_ISLAND + 1; r <= BRIDGE_MAX; r++) {
                if (land(world, centre.method_10069(dir[0] * r, 0, dir[1] * r))) {
                    end = r - 1;
                    break;
                }
            }
            if (end <= 0) {
                continue;
            }
            ends[d] = end;
            for (int r = BRIDGE_FROM; r <= end; r++) {
                for (int side = -1; side <= 1; side++) {
                    // side moves across the path: east gives (r, side) and south gives (side, r).
                    int x = dir[0] * r + dir[1] * side;
                    int z = dir[1] * r + dir[0] * side;
                    class_2338 at = centre.method_10069(x, 0, z);
                    class_2680 there = world.method_8320(at);
                    // Only empty or fluid spots are paved, so existing solid blocks along the path
                    // stay in place.
                    if (there.method_26215() || !world.method_8316(at).method_15769()) {
                        // The centre line gets a lamp block where r divides by 6, for example at
                        // 12, 18 and 24.
                        boolean lamp = side == 0 && r % 6 == 0;
                        site.set(x, 0, z, lamp
                                ? class_2246.field_10174.method_9564()
                                : GalaxyBlocks.SMOOTH_LIMESTONE.method_9564());
                    }
                }
            }
        }
        GalaxyMod.LOGGER.info("Мосты станции Энигмы: восток {}, запад {}, юг {}, север {}",
                ends[0], ends[1], ends[2], ends[3]);
        return ends;
    }

    /**
     * Turns the saved bridge ends into boxes around each bridge. With the station at (0,64,0) and
     * an east end of 40, the box runs from x 10 to 40, z -1 to 1 and y 62 to 69: 31 by 8 by 3
     * blocks.
     */
    public static List<ZoneBox> bridgeBoxes(MinecraftServer server) {
        List<ZoneBox> boxes = new ArrayList<>();
        int[] ends = State.of(server.method_30002()).bridgeEnds;
        class_2338 c = Enigma.STATION;
        // The ends.length check keeps a short array from causing an index error.
        for (int d = 0; d < DIRS.length && d < ends.length; d++) {
            if (ends[d] <= 0) {
                continue;
            }
            int[] dir = DIRS[d];
            int x1 = c.method_10263() + dir[0] * BRIDGE_FROM;
            int x2 = c.method_10263() + dir[0] * ends[d];
            int z1 = c.method_10260() + dir[1] * BRIDGE_FROM;
            int z2 = c.method_10260() + dir[1] * ends[d];
            // Adds one block on each side across the bridge direction only: for east/west dir[1]
            // is 0, so X gains nothing and Z gains ±1.
            int minX = Math.min(x1, x2) - Math.abs(dir[1]);
            int maxX = Math.max(x1, x2) + Math.abs(dir[1]);
            int minZ = Math.min(z1, z2) - Math.abs(dir[0]);
            int maxZ = Math.max(z1, z2) + Math.abs(dir[0]);
            boxes.add(ZoneBox.of(minX, c.method_10264() - GUARD_BELOW, minZ,
                    maxX - minX + 1, GUARD_BELOW + GUARD_ABOVE + 1, maxZ - minZ + 1));
        }
        return boxes;
    }

    /**
     * Tests a position against the same boxes bridgeBoxes builds, using the station-relative
     * offset instead of building boxes.
     */
    public static boolean onBridge(class_1937 world, class_2338 pos) {
        if (!Enigma.isEnigma(world) || world.method_8503() == null) {
            return false;
        }
        int dy = pos.method_10264() - Enigma.STATION.method_10264();
        if (dy < -GUARD_BELOW || dy > GUARD_ABOVE) {
            return false;
        }
        int[] ends = State.of(world.method_8503().method_30002()).bridgeEnds;
        int x = pos.method_10263() - Enigma.STATION.method_10263();
        int z = pos.method_10260() - Enigma.STATION.method_10260();
        for (int d = 0; d < DIRS.length && d < ends.length; d++) {
            // along projects the offset onto the bridge direction; across is the sideways offset.
            // Example: offset (25, -1) is along 25 and across 1 for east, so it counts if the east
            // end is at least 25.
            int along = x * DIRS[d][0] + z * DIRS[d][1];
            int across = x * DIRS[d][1] - z * DIRS[d][0];
            if (ends[d] > 0 && along >= BRIDGE_FROM && along <= ends[d] && Math.abs(across) <= 1) {
                return true;
            }
        }
        return false;
    }

    // Solid, dry ground near this spot that is not itself bridge paving or a bridge lamp.
    private static boolean land(class_3218 world, class_2338 at) {
        // Checks nine heights, 4 below to 4 above, so uneven shores are still found.
        for (int dy = -4; dy <= 4; dy++) {
            class_2338 pos = at.method_10086(dy);
            class_2680 state = world.method_8320(pos);
            // Bridge paving and lamps are skipped so a rescan walks past its own earlier bridges.
            if (state.method_27852(GalaxyBlocks.SMOOTH_LIMESTONE) || state.method_27852(class_2246.field_10174)) {
                continue;
            }
            if (state.method_26215() || !world.method_8316(pos).method_15769()) {
                continue;
            }
            if (state.method_26212(world, pos)) {
                return true;
            }
        }
        return false;
    }

    private static final int STATION_RADIUS_SQ = 90;
    private static final int STATION_EDGE_SQ = 72;
    private static final int STATION_RIM_SQ = 6;
    private static final int STATION_POOL_SQ = 2;
    /**
     * Horizontal radius and depth of the half-ellipsoid island under the station floor.
     */
    private static final double ISLAND_RADIUS = 11.5;
    private static final double ISLAND_DEPTH = 13.0;
    private static final int STATION_CLEAR = 12;
    private static final int STATION_SKY = 16;

    /**
     * Carves the island, clears a disc of radius 12 up to STATION_SKY, then lays the floor with a
     * portal pool, lamps, capsule, crate and three holograms. The order matters: the clearing
     * starts at y 1, so the floor at y 0 and the island below survive it.
     */
    public static void station(class_3218 world, class_2338 centre) {
        Site site = new Site(world, centre);
        // reach is 12, enough to cover the 11.5 radius.
        int reach = (int) Math.ceil(ISLAND_RADIUS);
        for (int x = -reach; x <= reach; x++) {
            for (int z = -reach; z <= reach; z++) {
                int d = x * x + z * z;
                // The island narrows with depth like the lower half of an ellipsoid.
                for (int dy = -1; dy >= -ISLAND_DEPTH; dy--) {
                    // At dy -1 the radius is about 11.47 (d up to 131); at dy -13 it is 0, so only
                    // the centre column goes that deep.
                    double t = dy / ISLAND_DEPTH;
                    double radius = ISLAND_RADIUS * Math.sqrt(Math.max(0, 1 - t * t));
                    if (d > radius * radius) {
                        continue;
                    }
                    class_2680 body;
                    // The top layer is grass where d is over 90, the ring the floor pass leaves
                    // empty at y 0, and dirt under the floor.
                    if (dy == -1) {
                        body = d > STATION_RADIUS_SQ
                                ? class_2246.field_10219.method_9564()
                                : class_2246.field_10566.method_9564();
                    } else if (dy >= -3) {
                        body = class_2246.field_10566.method_9564();
                    } else {
                        body = class_2246.field_10340.method_9564();
                    }
                    site.set(x, dy, z, body);
                }
            }
        }

        for (int x = -STATION_CLEAR; x <= STATION_CLEAR; x++) {
            for (int z = -STATION_CLEAR; z <= STATION_CLEAR; z++) {
                if (x * x + z * z > 144) {
                    continue;
                }
                for (int y = 1; y <= STATION_SKY; y++) {
                    site.set(x, y, z, class_2246.field_10124.method_9564());
                }
            }
        }

        for (int x = -STATION_CLEAR; x <= STATION_CLEAR; x++) {
            for (int z = -STATION_CLEAR; z <= STATION_CLEAR; z++) {
                int d = x * x + z * z;
                if (d > 144) {
                    continue;
                }
                // Emptying y 0 beyond the floor radius exposes the grass ring beneath.
                if (d > STATION_RADIUS_SQ) {
                    site.set(x, 0, z, class_2246.field_10124.method_9564());
                    continue;
                }
                class_2680 floor;
                // d up to 2 gives a 3 by 3 pool; (2,1) with d 5 is rim and (2,2) with d 8 is
                // brick.
                if (d <= STATION_POOL_SQ) {
                    floor = GalaxyBlocks.ENIGMA_PORTAL.method_9564();
                } else if (d <= STATION_RIM_SQ) {
                    floor = BuilderBlocks.POLISHED_NIOBIUM_BLOCK.method_9564();
                } else if (d > STATION_EDGE_SQ) {
                    floor = GalaxyBlocks.SMOOTH_LIMESTONE.method_9564();
                } else {
                    floor = GalaxyBlocks.LIMESTONE_BRICKS.method_9564();
                }
                site.set(x, 0, z, floor);
            }
        }
        // These lamps replace floor blocks at d 36 and 32, inside the brick area.
        for (int[] lamp : new int[][]{{6, 0}, {-6, 0}, {0, 6}, {0, -6}, {4, 4}, {-4, 4}, {4, -4}, {-4, -4}}) {
            site.set(lamp[0], 0, lamp[1], class_2246.field_10174.method_9564());
        }
        // Capsule and crate stand on top of the lamps at (6,0) and (-6,0). The holograms at x +6.5
        // and -5.5 are centred over those same blocks.
        site.set(6, 1, 0, GalaxyBlocks.CARGO_CAPSULE.method_9564());
        site.set(-6, 1, 0, GalaxyBlocks.STARTER_CRATE.method_9564());

        Hologram.place(world, centre.method_10263() + 0.5, centre.method_10264() + 3.2, centre.method_10260() + 0.5, 1.2f, 150,
                class_2561.method_43471("galaxy.enigma.holo.station.title"),
                class_2561.method_43471("galaxy.enigma.holo.station.text"));
        Hologram.place(world, centre.method_10263() + 6.5, centre.method_10264() + 3.0, centre.method_10260() + 0.5, 1.0f, 150,
                class_2561.method_43471("galaxy.enigma.holo.capsule.title"),
                class_2561.method_43471("galaxy.enigma.holo.capsule.text"));
        Hologram.place(world, centre.method_10263() - 5.5, centre.method_10264() + 3.0, centre.method_10260() + 0.5, 1.0f, 150,
                class_2561.method_43471("galaxy.enigma.holo.crate.title"),
                class_2561.method_43471("galaxy.enigma.holo.crate.text"));
    }

    /**
     * Writes blocks at offsets from a fixed origin, always with update flag 2.
     */
    private static final class Site {

        private final class_3218 world;
        private final class_2338 origin;

        Site(class_3218 world, class_2338 origin) {
            this.world = world;
            this.origin = origin;
        }

        void set(int x, int y, int z, class_2680 state) {
            world.method_8652(origin.method_10069(x, y, z), state, 2);
        }

        /**
         * Goes from from down to to, both inclusive. It replaces with stone any spot that is
         * empty, holds fluid or is not a solid block, and leaves solid blocks as they are.
         */
        void fillBelow(int x, int z, int from, int to) {
            for (int y = from; y >= to; y--) {
                class_2338 pos = origin.method_10069(x, y, z);
                class_2680 state = world.method_8320(pos);
                if (state.method_26215() || !world.method_8316(pos).method_15769() || !state.method_26212(world, pos)) {
                    world.method_8652(pos, class_2246.field_10340.method_9564(), 2);
                }
            }
        }
    }

    /**
     * Build progress kept in the overworld's persistent state under the key galaxy_enigma_builds.
     */
    public static final class State extends class_18 {

        private boolean yard;
        private boolean station;
        private boolean bridges;
        /**
         * Bridge end distances in DIRS order; 0 means no bridge in that direction.
         */
        private int[] bridgeEnds = new int[4];
        private boolean vendor;
        /**
         * The Enigma.wipe() value the bridges were last rebuilt for; 0 until the first rebuild.
         */
        private long wipe;

        static State of(class_3218 world) {
            return world.method_17983().method_17924(
                    new class_18.class_8645<>(State::new, State::read, class_4284.field_45077), "galaxy_enigma_builds");
        }

        private static State read(class_2487 nbt, class_7225.class_7874 lookup) {
            State state = new State();
            state.yard = nbt.method_10577("yard");
            state.station = nbt.method_10577("station");
            // Bridges saved under an older layout version are rebuilt.
            state.bridges = nbt.method_10550("bridges_v") >= 3;
            int[] ends = nbt.method_10561("bridge_ends");
            // Arrays of any other length, including a missing key, leave the four zeros in place.
            if (ends.length == 4) {
                state.bridgeEnds = ends;
            }
            state.vendor = nbt.method_10577("vendor");
            state.wipe = nbt.method_10537("wipe");
            return state;
        }

        @Override
        public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {
            nbt.method_10556("yard", yard);
            nbt.method_10556("station", station);
            // Stored as a version number rather than a boolean, so that read can turn bridges
            // saved under older values back to false.
            nbt.method_10569("bridges_v", bridges ? 3 : 0);
            nbt.method_10539("bridge_ends", bridgeEnds);
            nbt.method_10556("vendor", vendor);
            nbt.method_10544("wipe", wipe);
            return nbt;
        }
    }
}
