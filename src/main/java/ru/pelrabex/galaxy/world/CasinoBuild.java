package ru.pelrabex.galaxy.world;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2510;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_3749;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.casino.CasinoBlockEntity;
import ru.pelrabex.galaxy.casino.CasinoCurrency;
import ru.pelrabex.galaxy.casino.CasinoGame;
import ru.pelrabex.galaxy.casino.CasinoTableBlock;
import ru.pelrabex.galaxy.entity.CasinoDoormanEntity;
import ru.pelrabex.galaxy.entity.GalaxyEntities;

/**
 * Builds the casino hall: a walled, roofed hall with a sign over the front door, a
 * gallery storey around an open well with stairs up from the lobby, lights, the
 * gaming tables for every game and currency, two corner bars and a doorman.
 */
public final class CasinoBuild {
    private CasinoBuild() {}

    /** Half the hall's width on the x axis. */
    public static int mapHalfX() { return HALF_X; }

    /** Half the hall's depth on the z axis. */
    public static int mapHalfZ() { return HALF_Z; }

    private static final int OFFSET_X = 56;
    private static final int OFFSET_Z = 40;

    private static final int HALF_X = 18;
    private static final int HALF_Z = 15;
    private static final int APRON = 3;
    /** Everything laid for the casino is cleared inside this box first. */
    private static final int CLEAR_HALF = HALF_X + 9;
    private static final int SKY = 26;

    private static final int CEILING = 14;
    private static final int GALLERY = 7;
    private static final int BAND_X = 14;
    private static final int BAND_Z = 11;
    private static final int WELL_X = 7;
    private static final int WELL_Z = 6;
    private static final int STAIR_HALF = 4;
    private static final int STAIR_FROM = -1;

    private static final CasinoCurrency[] CURRENCIES = {
            CasinoCurrency.EXCHANGE, CasinoCurrency.GOLD, CasinoCurrency.DIAMOND
    };

    /** Five-row letter glyphs: 'X' is lit, ' ' is background behind the casino name. */
    private static final String[][] LETTERS = {
            {"XXX", "X  ", "X  ", "X  ", "XXX"}, // C
            {"XXX", "X X", "XXX", "X X", "X X"}, // A
            {"XXX", "X  ", "XXX", "  X", "XXX"}, // S
            {"XXX", " X ", " X ", " X ", "XXX"}, // I
            {"X  X", "XX X", "X XX", "X  X", "X  X"}, // N
            {"XXX", "X X", "X X", "X X", "XXX"}, // O
    };

    /**
     * True when {@code at} lies inside the hall's walls, from the floor up to just
     * above the roof.
     */
    public static boolean inside(class_2338 centre, class_2338 at) {
        // This covers |dx| <= 17 and |dz| <= 14, the space within the walls. Height runs from the
        // centre's y up to y + 16, one block above the roof trim at CEILING + 1.
        return Math.abs(at.method_10263() - centre.method_10263()) <= HALF_X - 1
                && Math.abs(at.method_10260() - centre.method_10260()) <= HALF_Z - 1
                && at.method_10264() >= centre.method_10264()
                && at.method_10264() <= centre.method_10264() + CEILING + 2;
    }

    /** Just outside the front door. */
    public static class_2338 doorstep(class_2338 centre) {
        // This is two blocks out from the front wall at z = -15 (z = -17), one block above floor
        // level.
        return centre.method_10069(0, 1, -(HALF_Z + 2));
    }

    /** Where the casino stands by default, at road level. */
    public static class_2338 home(MinecraftServer server) {
        return new class_2338(OFFSET_X, GalaxyConfig.get().roadSurfaceY, OFFSET_Z);
    }

    /** Where it was built, or {@code null} if it never was. */
    public static class_2338 built(MinecraftServer server) {
        return CasinoState.of(server).centre;
    }

    /** Lets shared build history read and record where the casino stands. */
    public static final BuildHistory.Marker MARKER = new BuildHistory.Marker() {
        @Override
        public class_2338 get(MinecraftServer server) {
            return built(server);
        }

        @Override
        public void set(MinecraftServer server, class_2338 centre) {
            CasinoState.of(server).remember(centre);
        }
    };

    /** Where the casino stands, or its home spot if it was never built. */
    public static class_2338 centre(MinecraftServer server) {
        class_2338 remembered = built(server);
        return remembered != null ? remembered : home(server);
    }

    /** Whether the casino still stands at {@code centre}, judged by a few blocks of its floor. */
    public static boolean standing(class_3218 world, class_2338 centre) {
        // Three blocks are checked, and any two are enough. A hall with a few blocks broken still
        // counts as standing.
        int found = 0;
        if (world.method_8320(centre).method_27852(class_2246.field_10205)) {
            found++; // the floor at the centre
        }
        if (world.method_8320(centre.method_10069(BAND_X, 0, 0)).method_27852(class_2246.field_10205)) {
            found++; // the gold floor border on the east side
        }
        if (world.method_8320(centre.method_10069(-BAND_X, 0, 0)).method_27852(class_2246.field_10205)) {
            found++; // and on the west side
        }
        // most of the markers must still be there
        return found >= 2;
    }

    /**
     * Why the casino cannot stand at {@code centre} - it would come too close to the
     * arena or the ogre lair - or {@code null} if it can.
     */
    public static String clash(MinecraftServer server, class_2338 centre) {
        class_2338 arena = Arena.built(server);
        // A null location means the arena was never built, so it cannot clash.
        if (arena != null && near(centre, arena, Arena.mapRadius())) {
            return "galaxy.cmd.casino_arena";
        }
        class_3218 world = server.method_30002();
        if (OgreLair.isBuilt(world) && near(centre, OgreLair.centre(world), OgreLair.mapRadius())) {
            return "galaxy.cmd.casino_lair";
        }
        return null;
    }

    private static boolean near(class_2338 centre, class_2338 other, int radius) {
        // The gap is CLEAR_HALF (27) plus the other site's radius. Both the x and the z distance
        // must be under it for a clash. Sites touching at exactly the gap are allowed.
        int gap = CLEAR_HALF + radius;
        return Math.abs(other.method_10263() - centre.method_10263()) < gap
                && Math.abs(other.method_10260() - centre.method_10260()) < gap;
    }

    /**
     * Order matters: each step overwrites what the one before laid. Floor tiles replace the base
     * from clear, the door is carved after the walls, and the gallery and stairs go in before the
     * lights and tables that sit on them.
     */
    public static void build(MinecraftServer server, class_2338 centre) {
        class_3218 world = server.method_30002();
        GalaxyMod.LOGGER.info("Casino built at {}, {}, {}",
                centre.method_10263(), centre.method_10264(), centre.method_10260());
        // The centre is recorded before any block is placed, so it is known even if the build
        // stops partway.
        CasinoState.of(server).remember(centre);

        Site site = new Site(world, centre);
        clear(site);
        floor(site);
        walls(site);
        roof(site);
        sign(site);
        gallery(site);
        lights(site);
        tables(site);
        furniture(site);
        doorman(site);
        currencies(site);

        // Both passes use the larger half-size plus the apron (21) and height SKY. This covers
        // everything laid here except the outer ring of the cleared box.
        WorldSnapshot.connect(world, centre, Math.max(HALF_X, HALF_Z) + APRON, SKY);
        WorldSnapshot.checkSupport(world, centre, Math.max(HALF_X, HALF_Z) + APRON, SKY);
    }

    /**
     * Empties the space above the site, fills holes and fluids under the footprint
     * and its apron, and lays the base floor.
     */
    private static void clear(Site s) {
        // The cleared box is 55 by 55 columns, from one block above the floor up to SKY (26). This
        // is wider than the footprint and apron laid below.
        for (int x = -CLEAR_HALF; x <= CLEAR_HALF; x++) {
            for (int z = -CLEAR_HALF; z <= CLEAR_HALF; z++) {
                for (int y = 1; y <= SKY; y++) {
                    s.set(x, y, z, class_2246.field_10124.method_9564());
                }
            }
        }
        for (int x = -(HALF_X + APRON); x <= HALF_X + APRON; x++) {
            for (int z = -(HALF_Z + APRON); z <= HALF_Z + APRON; z++) {
                for (int y = 1; y <= SKY; y++) {
                    s.set(x, y, z, class_2246.field_10124.method_9564());
                }
                // A few blocks down, anything that is air, fluid or not solid is filled in.
                for (int y = 0; y >= -4; y--) {
                    class_2338 pos = s.at(x, y, z);
                    class_2680 state = s.world.method_8320(pos);
                    if (state.method_26215() || !s.world.method_8316(pos).method_15769()
                            || !state.method_26212(s.world, pos)) {
                        s.set(x, y, z, class_2246.field_10566.method_9564());
                    }
                }
                // The hall's footprint and the apron around it get different floors.
                boolean inside = Math.abs(x) <= HALF_X && Math.abs(z) <= HALF_Z;
                s.set(x, 0, z, inside
                        ? class_2246.field_23873.method_9564()
                        : class_2246.field_10056.method_9564());
            }
        }
    }

    /** Checkered tiles, a gold-dotted centre inside a gold border, and a walk from the door. */
    private static void floor(Site s) {
        for (int x = -(HALF_X - 1); x <= HALF_X - 1; x++) {
            for (int z = -(HALF_Z - 1); z <= HALF_Z - 1; z++) {
                // Tiles alternate by the parity of x + z. This holds for negative coordinates too,
                // because & 1 is used rather than %.
                boolean dark = ((x + z) & 1) == 0;
                s.set(x, 0, z, dark ? class_2246.field_23873.method_9564()
                        : class_2246.field_9978.method_9564());
            }
        }
        // The centre of the hall, dotted with gold.
        int innerX = BAND_X - 1;
        int innerZ = BAND_Z - 1;
        for (int x = -innerX; x <= innerX; x++) {
            for (int z = -innerZ; z <= innerZ; z++) {
                // floorMod keeps the dot grid regular across negative x and z. Dots fall at every
                // multiple of 4, including the centre (0, 0).
                boolean gold = Math.floorMod(x, 4) == 0 && Math.floorMod(z, 4) == 0;
                s.set(x, 0, z, gold ? class_2246.field_10205.method_9564()
                        : class_2246.field_10314.method_9564());
            }
        }
        // A gold border around it.
        for (int x = -BAND_X; x <= BAND_X; x++) {
            s.set(x, 0, -BAND_Z, class_2246.field_10205.method_9564());
            s.set(x, 0, BAND_Z, class_2246.field_10205.method_9564());
        }
        for (int z = -BAND_Z; z <= BAND_Z; z++) {
            s.set(-BAND_X, 0, z, class_2246.field_10205.method_9564());
            s.set(BAND_X, 0, z, class_2246.field_10205.method_9564());
        }
        // A plain walk from the door to the stairs.
        for (int z = -HALF_Z; z <= STAIR_FROM; z++) {
            for (int x = -STAIR_HALF; x <= STAIR_HALF; x++) {
                s.set(x, 0, z, class_2246.field_10314.method_9564());
            }
        }
    }

    /**
     * The outer walls: gold courses at the floor, the gallery and the ceiling, pillars
     * every six blocks and at the corners, two rows of windows, and the front door.
     */
    private static void walls(Site s) {
        class_2680 wall = class_2246.field_23868.method_9564();
        class_2680 trim = class_2246.field_10205.method_9564();
        class_2680 column = class_2246.field_23876.method_9564();
        class_2680 pane = class_2246.field_9991.method_9564();
        for (int x = -HALF_X; x <= HALF_X; x++) {
            for (int z = -HALF_Z; z <= HALF_Z; z++) {
                boolean edgeX = Math.abs(x) == HALF_X;
                boolean edgeZ = Math.abs(z) == HALF_Z;
                if (!edgeX && !edgeZ) {
                    continue;
                }
                boolean corner = edgeX && edgeZ;
                boolean pillar = corner
                        || (edgeZ && x % 6 == 0) || (edgeX && z % 6 == 0);
                for (int y = 1; y <= CEILING; y++) {
                    class_2680 block;
                    // The gold courses win over pillars, and pillars over windows. The courses at
                    // y 1, 7 and 14 therefore run unbroken round the hall.
                    if (y == 1 || y == CEILING || y == GALLERY) {
                        block = trim;
                    } else if (pillar) {
                        block = column;
                    } else if (window(x, z, y, edgeZ)) {
                        block = pane;
                    } else if (y == 2 || y == GALLERY - 1 || y == CEILING - 1) {
                        block = class_2246.field_10328.method_9564();
                    } else {
                        block = wall;
                    }
                    s.set(x, y, z, block);
                }
            }
        }
        // The front door: a three-wide opening under a gold lintel, flanked by pillars.
        for (int x = -1; x <= 1; x++) {
            for (int y = 1; y <= 3; y++) {
                s.set(x, y, -HALF_Z, class_2246.field_10124.method_9564());
            }
            s.set(x, 4, -HALF_Z, trim);
        }
        s.set(-2, 1, -HALF_Z, column);
        s.set(2, 1, -HALF_Z, column);
        s.set(-2, 2, -HALF_Z, column);
        s.set(2, 2, -HALF_Z, column);
        s.set(-2, 3, -HALF_Z, column);
        s.set(2, 3, -HALF_Z, column);
    }

    /** Glass in the two window rows, between the pillars and clear of the door. */
    private static boolean window(int x, int z, int y, boolean edgeZ) {
        // Two window rows: y 3 to 5 below the gallery course and y 9 to 11 above it.
        boolean row = (y >= 3 && y <= 5) || (y >= 9 && y <= 11);
        if (!row) {
            return false;
        }
        // On the front and back walls, |x| <= 3 stays solid for the door and its flanking pillars.
        // |x| a multiple of 6 stays solid for the pillars, which are placed first anyway.
        return edgeZ ? (Math.abs(x) > 3 && Math.abs(x) % 6 != 0) : Math.abs(z) % 6 != 0;
    }

    /** A flat roof with a trimmed edge. */
    private static void roof(Site s) {
        for (int x = -HALF_X; x <= HALF_X; x++) {
            for (int z = -HALF_Z; z <= HALF_Z; z++) {
                s.set(x, CEILING, z, class_2246.field_9978.method_9564());
                boolean edge = Math.abs(x) == HALF_X || Math.abs(z) == HALF_Z;
                s.set(x, CEILING + 1, z, edge ? class_2246.field_23879.method_9564()
                        : class_2246.field_23862.method_9564());
            }
        }
    }

    /** The sign's letters joined, one space apart, into five rows of text. */
    private static String[] signRows() {
        String[] rows = new String[5];
        for (int row = 0; row < 5; row++) {
            StringBuilder line = new StringBuilder();
            for (String[] letter : LETTERS) {
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(letter[row]);
            }
            rows[row] = line.toString();
        }
        return rows;
    }

    private static void sign(Site s) {
        String[] rows = signRows();
        // The letters are 3, 3, 3, 3, 4 and 3 wide with five spaces between, giving 24. startX is
        // -12, so the panel with its frame spans x -13 to 12.
        int width = rows[0].length();
        int startX = -width / 2;
        // The frame runs at y 20 and 14, the letter rows at 19 down to 15. The lower frame is at
        // the same height as CEILING.
        int top = 20;
        // A gold frame above and below the lettered panel, over the front wall.
        for (int i = -1; i <= width; i++) {
            s.set(startX + i, top, -HALF_Z, class_2246.field_10205.method_9564());
            s.set(startX + i, top - 6, -HALF_Z, class_2246.field_10205.method_9564());
            for (int row = 0; row < rows.length; row++) {
                // The column is read from the end (width - 1 - i), so the text is laid mirrored
                // along x and reads left to right from outside the front wall. Columns i = -1 and
                // i = width are frame, never lit.
                boolean lit = i >= 0 && i < width && rows[row].charAt(width - 1 - i) == 'X';
                s.set(startX + i, top - 1 - row, -HALF_Z, lit
                        ? class_2246.field_10174.method_9564()
                        : class_2246.field_10458.method_9564());
            }
        }
        // Lights on the outside of the front wall, either side of the door.
        for (int x : new int[]{-3, 3}) {
            s.set(x, 3, -HALF_Z - 1, class_2246.field_10099.method_9564()
                    .method_11657(class_2741.field_12481, class_2350.field_11043));
        }
    }

    /** On the gallery floor: inside the walls and outside the open well. */
    private static boolean band(int x, int z) {
        // The well is |x| < WELL_X and |z| < WELL_Z, so x from -6 to 6 and z from -5 to 5. Every
        // tile inside the walls but outside it is gallery floor.
        return Math.abs(x) <= HALF_X - 1 && Math.abs(z) <= HALF_Z - 1
                && (Math.abs(x) >= WELL_X || Math.abs(z) >= WELL_Z);
    }

    private static void gallery(Site s) {
        class_2680 band = class_2246.field_9978.method_9564();
        class_2680 grid = class_2246.field_10075.method_9564();
        for (int x = -(HALF_X - 1); x <= HALF_X - 1; x++) {
            for (int z = -(HALF_Z - 1); z <= HALF_Z - 1; z++) {
                if (!band(x, z)) {
                    continue;
                }
                // Lamps set into the gallery floor in a grid.
                boolean lamp = Math.floorMod(x, 5) == 0 && Math.floorMod(z, 5) == 0;
                s.set(x, GALLERY, z, lamp ? class_2246.field_10174.method_9564()
                        : ((x + z) % 2 == 0 ? band : grid));
            }
        }
        // A rail all round the well, broken where the stairs come up.
        for (int x = -(HALF_X - 1); x <= HALF_X - 1; x++) {
            for (int z = -(HALF_Z - 1); z <= HALF_Z - 1; z++) {
                // The rail stops for |x| <= STAIR_HALF on the z == WELL_Z row, which is where the
                // stairs meet the gallery. Changing STAIR_HALF or STAIR_FROM moves both.
                if (band(x, z) && edgeOfWell(x, z) && !(z == WELL_Z && Math.abs(x) <= STAIR_HALF)) {
                    s.set(x, GALLERY + 1, z, class_2246.field_23879.method_9564());
                }
            }
        }
        stairs(s);
    }

    /**
     * Stairs from the lobby floor up to the gallery, filled in underneath and kept
     * clear above, with posts and lights along both sides.
     */
    private static void stairs(Site s) {
        class_2680 step = class_2246.field_10451.method_9564()
                .method_11657(class_2510.field_11571, class_2350.field_11035);
        class_2680 back = class_2246.field_23868.method_9564();
        // Seven steps, one per block of GALLERY. They climb from y 1 at z -1 to y 7 at z 5. The
        // top step is level with the gallery floor, beside the gap left in the rail at z ==
        // WELL_Z.
        for (int i = 0; i < GALLERY; i++) {
            int z = STAIR_FROM + i;
            int y = 1 + i;
            for (int x = -STAIR_HALF; x <= STAIR_HALF; x++) {
                s.set(x, y, z, step);
                for (int under = 1; under < y; under++) {
                    s.set(x, under, z, back);
                }
                for (int over = y + 1; over <= GALLERY; over++) {
                    s.set(x, over, z, class_2246.field_10124.method_9564());
                }
            }
            // posts along both sides, filled in underneath
            for (int side = -1; side <= 1; side += 2) {
                int x = side * (STAIR_HALF + 1);
                s.set(x, y, z, class_2246.field_23879.method_9564());
                s.set(x, y + 1, z, class_2246.field_10205.method_9564());
                if (i % 3 == 0) {
                    s.set(x, y + 2, z, class_2246.field_16541.method_9564());
                }
                for (int under = 1; under < y; under++) {
                    s.set(x, under, z, back);
                }
            }
        }
    }

    /** A band tile that touches the well (so it wants a rail). */
    private static boolean edgeOfWell(int x, int z) {
        for (class_2350 dir : class_2350.class_2353.field_11062) {
            int nx = x + dir.method_10148();
            int nz = z + dir.method_10165();
            // A neighbour counts only when it lies inside the walls and off the band. Tiles next
            // to the outer wall therefore get no rail.
            if (Math.abs(nx) <= HALF_X - 1 && Math.abs(nz) <= HALF_Z - 1 && !band(nx, nz)) {
                return true;
            }
        }
        return false;
    }

    /** Ceiling lamps, lanterns under the gallery, wall torches and a chandelier over the centre. */
    private static void lights(Site s) {
        // Lamps set into the ceiling.
        for (int x = -(HALF_X - 3); x <= HALF_X - 3; x += 4) {
            for (int z = -(HALF_Z - 3); z <= HALF_Z - 3; z += 4) {
                s.set(x, CEILING, z, class_2246.field_10174.method_9564());
            }
        }
        // Lanterns hanging under the gallery floor.
        for (int x = -(HALF_X - 2); x <= HALF_X - 2; x++) {
            for (int z = -(HALF_Z - 2); z <= HALF_Z - 2; z++) {
                // The lanterns hang at y 6, just under the gallery floor at GALLERY (7). They are
                // placed only where the gallery floor is above them.
                if (Math.floorMod(x, 3) != 0 || Math.floorMod(z, 3) != 0 || !band(x, z)) {
                    continue;
                }
                s.set(x, 6, z, class_2246.field_16541.method_9564().method_11657(class_3749.field_16545, true));
            }
        }
        // Lanterns on chains either side of the stairs.
        for (int side = -1; side <= 1; side += 2) {
            int x = side * 4;
            // The chains run down from just under the ceiling (13) to y 10. The lantern hangs at y
            // 9 below them.
            for (int y = CEILING - 1; y >= 10; y--) {
                s.set(x, y, -3, class_2246.field_23985.method_9564());
            }
            s.set(x, 9, -3, class_2246.field_16541.method_9564().method_11657(class_3749.field_16545, true));
        }
        // Torches on both side walls, at both storeys.
        for (int z = -(HALF_Z - 3); z <= HALF_Z - 3; z++) {
            if (Math.floorMod(z, 6) != 0) {
                continue;
            }
            for (int side = -1; side <= 1; side += 2) {
                int x = side * (HALF_X - 1);
                class_2350 into = side < 0 ? class_2350.field_11034 : class_2350.field_11039;
                s.set(x, 4, z, class_2246.field_10099.method_9564()
                        .method_11657(class_2741.field_12481, into));
                s.set(x, 11, z, class_2246.field_10099.method_9564()
                        .method_11657(class_2741.field_12481, into));
            }
        }
        // Torches on the front and back walls, clear of the door.
        for (int x = -(HALF_X - 3); x <= HALF_X - 3; x++) {
            // The skip keeps torches off |x| <= 3, which is the door and its flanking pillars on
            // the front wall.
            if (Math.floorMod(x, 6) != 0 || Math.abs(x) <= 3) {
                continue;
            }
            for (int side = -1; side <= 1; side += 2) {
                int z = side * (HALF_Z - 1);
                class_2350 into = side < 0 ? class_2350.field_11035 : class_2350.field_11043;
                s.set(x, 4, z, class_2246.field_10099.method_9564()
                        .method_11657(class_2741.field_12481, into));
                s.set(x, 11, z, class_2246.field_10099.method_9564()
                        .method_11657(class_2741.field_12481, into));
            }
        }
        // A chandelier over the centre of the hall.
        s.set(0, CEILING - 1, 0, class_2246.field_23985.method_9564());
        s.set(0, CEILING - 2, 0, class_2246.field_10205.method_9564());
        // ... with a block facing out on each side and lanterns hanging further out.
        for (class_2350 dir : class_2350.class_2353.field_11062) {
            class_2338 side = class_2338.field_10980.method_10093(dir);
            s.set(side.method_10263(), CEILING - 2, side.method_10260(), class_2246.field_10455.method_9564()
                    .method_11657(class_2741.field_12525, dir));
            class_2338 far = class_2338.field_10980.method_10079(dir, 2);
            s.set(far.method_10263(), CEILING - 3, far.method_10260(), class_2246.field_16541.method_9564()
                    .method_11657(class_3749.field_16545, true));
        }
        s.set(0, CEILING - 3, 0,
                class_2246.field_16541.method_9564().method_11657(class_3749.field_16545, true));
    }

    /** Places every game's tables, one per currency, with seats at some of them. */
    private static void tables(Site s) {
        for (int i = 0; i < CURRENCIES.length; i++) {
            // The three currency rows sit at z -7, 0 and 7.
            int z = (i - 1) * 7; // -7, 0, 7
            // Roulette on the west side, poker on the east, both facing into the hall.
            s.table(CasinoGame.ROULETTE, -(HALF_X - 4), z, class_2350.field_11034, CURRENCIES[i]);
            s.table(CasinoGame.POKER, HALF_X - 4, z, class_2350.field_11039, CURRENCIES[i]);
            // Blackjack along the back, two seats in front of each table.
            int x = i == 0 ? -(HALF_X - 3) : i == 1 ? -(HALF_X - 8) : HALF_X - 8;
            s.table(CasinoGame.BLACKJACK, x, CEILING - 2, class_2350.field_11043, CURRENCIES[i]);
            s.chair(x, CEILING - 3, class_2350.field_11043);
            s.chair(x + 1, CEILING - 3, class_2350.field_11043);
            // The solo minigames line the front wall, kept clear of the door.
            s.table(CasinoGame.CRASH, -(HALF_X - 7) + i, -(HALF_Z - 1), class_2350.field_11035, CURRENCIES[i]);
            s.table(CasinoGame.SLOTS, -(HALF_X - 11) + i, -(HALF_Z - 1), class_2350.field_11035, CURRENCIES[i]);
            s.table(CasinoGame.GALAXY, (HALF_X - 13) + i, -(HALF_Z - 1), class_2350.field_11035, CURRENCIES[i]);
            s.table(CasinoGame.MINEDROP, (HALF_X - 9) + i, -(HALF_Z - 1), class_2350.field_11035, CURRENCIES[i]);
        }
        // Seats in front of the poker tables.
        for (int i = 0; i < CURRENCIES.length; i++) {
            int z = (i - 1) * 7;
            s.chair(HALF_X - 6, z, class_2350.field_11039);
            s.chair(HALF_X - 6, z - 1, class_2350.field_11039);
            s.chair(HALF_X - 6, z + 1, class_2350.field_11039);
        }
        // The arcade games line the back of the gallery.
        CasinoGame[] arcade = {
                CasinoGame.PLINKO, CasinoGame.HILO, CasinoGame.KENO,
                CasinoGame.PENALTY, CasinoGame.CHICKEN, CasinoGame.AVIATOR
        };
        for (int g = 0; g < arcade.length; g++) {
            for (int i = 0; i < CURRENCIES.length; i++) {
                // Each game takes three adjacent x positions with a one-block gap, starting at x
                // -11. The last game ends at x 11. All of them stand on the gallery at y 8, z 13.
                int x = -(HALF_X - 7) + g * 4 + i;
                s.table(arcade[g], x, HALF_Z - 2, class_2350.field_11043, CURRENCIES[i], GALLERY + 1);
            }
        }
        // Slide and Mines at either end of that row.
        for (int i = 0; i < CURRENCIES.length; i++) {
            // SLIDE takes x -15 to -13 and MINES x 13 to 15, just past both ends of the arcade
            // row.
            s.table(CasinoGame.SLIDE, -(HALF_X - 3) + i, HALF_Z - 2, class_2350.field_11043,
                    CURRENCIES[i], GALLERY + 1);
            s.table(CasinoGame.MINES, (HALF_X - 5) + i, HALF_Z - 2, class_2350.field_11043,
                    CURRENCIES[i], GALLERY + 1);
        }
    }

    /**
     * Lays the tables again in a casino that is already built. A table replaced by
     * another hands its debts to the table of its own game and currency.
     *
     * @return one per game and currency, or -1 if the casino was never built.
     */
    public static int placeTables(MinecraftServer server) {
        class_2338 centre = built(server);
        if (centre == null) {
            // With no recorded centre there is nowhere to lay tables, so nothing is placed.
            return -1;
        }
        tables(new Site(server.method_30002(), centre));
        // The count is games times currencies. It does not depend on how many tables were actually
        // replaced.
        return CasinoGame.values().length * CURRENCIES.length;
    }

    /** Two bars in the front corners, and pieces in the back corners and beside the door. */
    private static void furniture(Site s) {
        class_2680 counter = class_2246.field_10075.method_9564();
        class_2680 glass = class_2246.field_10576.method_9564();
        int back = -(HALF_Z - 1);
        // back is the row against the front wall (z -14) and front is z -10. The L-shaped counter
        // runs along both.
        int front = -(HALF_Z - 5);
        // The east bar: an L-shaped counter in the front corner.
        for (int x = HALF_X - 5; x <= HALF_X - 2; x++) {
            s.set(x, 1, front, counter);
            s.set(x, 2, front, glass);
        }
        for (int z = back; z <= front; z++) {
            s.set(HALF_X - 5, 1, z, counter);
            s.set(HALF_X - 5, 2, z, glass);
        }
        // Behind the east counter.
        s.set(HALF_X - 3, 1, back + 1, class_2246.field_10205.method_9564());
        s.set(HALF_X - 1, 1, back + 1, class_2246.field_10205.method_9564());
        s.set(HALF_X - 2, 1, back,
                class_2246.field_16330.method_9564().method_11657(class_2741.field_12481, class_2350.field_11035));
        // The west bar, the same shape.
        for (int x = -(HALF_X - 2); x <= -(HALF_X - 5); x++) {
            s.set(x, 1, front, counter);
            s.set(x, 2, front, class_2246.field_10500.method_9564());
        }
        for (int z = back; z <= front; z++) {
            s.set(-(HALF_X - 5), 1, z, counter);
            s.set(-(HALF_X - 5), 2, z, class_2246.field_10500.method_9564());
        }
        for (int x = -(HALF_X - 2); x <= -(HALF_X - 2); x++) {
            s.set(x, 1, back, class_2246.field_16328.method_9564()
                    .method_11657(class_2741.field_12525, class_2350.field_11035));
            s.set(x, 2, back, class_2246.field_16328.method_9564()
                    .method_11657(class_2741.field_12525, class_2350.field_11035));
        }
        s.set(-(HALF_X - 3), 1, back, class_2246.field_10223.method_9564());
        s.set(-(HALF_X - 1), 3, back, class_2246.field_16541.method_9564());
        // The back corners of the hall, and either side of the door inside.
        for (int[] corner : new int[][]{
                {-(HALF_X - 2), HALF_Z - 2}, {HALF_X - 2, HALF_Z - 2},
                {-3, back}, {3, back}
        }) {
            s.set(corner[0], 1, corner[1], class_2246.field_10128.method_9564());
        }
        decor(s);
    }

    /** Banners and small pieces around the hall and the gallery. */
    private static void decor(Site s) {
        class_2680 banner = class_2246.field_10279.method_9564();
        // Banners on both side walls, at both storeys.
        for (int z = -(HALF_Z - 4); z <= HALF_Z - 4; z++) {
            if (Math.floorMod(z, 6) != 3) {
                continue;
            }
            for (int side = -1; side <= 1; side += 2) {
                int x = side * (HALF_X - 1);
                class_2350 into = side < 0 ? class_2350.field_11034 : class_2350.field_11039;
                s.set(x, 2, z, banner.method_11657(class_2741.field_12481, into));
                s.set(x, GALLERY + 1, z, banner.method_11657(class_2741.field_12481, into));
            }
        }
        // Small pieces at the foot of both side walls.
        for (int z = -6; z <= 6; z += 6) {
            for (int side = -1; side <= 1; side += 2) {
                s.set(side * (HALF_X - 1), 1, z + 3, class_2246.field_33918.method_9564());
            }
        }
        // A row along the back of the gallery.
        class_2680 tier = class_2246.field_10616.method_9564();
        for (int x = -12; x <= 12; x++) {
            s.set(x, GALLERY + 1, HALF_Z - 3, class_2246.field_10536.method_9564());
        }
        // Seating groups at the front of the gallery.
        for (int x = -8; x <= 8; x += 8) {
            int z = -(HALF_Z - 3);
            s.set(x - 2, GALLERY + 1, z, tier.method_11657(class_2510.field_11571, class_2350.field_11039));
            s.set(x + 2, GALLERY + 1, z, tier.method_11657(class_2510.field_11571, class_2350.field_11034));
            s.set(x, GALLERY + 1, z, class_2246.field_10075.method_9564());
            s.set(x, GALLERY + 2, z, class_2246.field_16541.method_9564());
            s.set(x, GALLERY + 1, z - 1, class_2246.field_10128.method_9564());
        }
        // The gallery's four corners.
        for (int side = -1; side <= 1; side += 2) {
            for (int end = -1; end <= 1; end += 2) {
                s.set(side * (HALF_X - 2), GALLERY + 1, end * (HALF_Z - 2), class_2246.field_33918.method_9564());
            }
        }
    }

    /** A floating sign in the lobby that explains the currencies. */
    private static void currencies(Site s) {
        class_2338 at = s.at(0, GALLERY - 2, -4);
        GalaxyMod.LOGGER.info("Казино: надпись о валютах в {}", at.method_23854());
        // Holograms within 6 blocks are cleared first, so rebuilding replaces the sign instead of
        // stacking another.
        Hologram.clear(s.world, at, 6);
        Hologram.place(s.world, at.method_10263() + 0.5, at.method_10264() + 0.5, at.method_10260() + 0.5, 1.2f, 190,
                class_2561.method_43471("galaxy.casino.hall.title")
                        .method_27695(class_124.field_1065, class_124.field_1067),
                class_2561.method_43471("galaxy.casino.hall.exchange").method_27692(class_124.field_1060),
                class_2561.method_43471("galaxy.casino.hall.gold").method_27692(class_124.field_1054),
                class_2561.method_43471("galaxy.casino.hall.diamond").method_27692(class_124.field_1075),
                class_2561.method_43471("galaxy.casino.hall.own").method_27692(class_124.field_1080));
    }

    /** Removes any doorman around the casino and spawns a fresh one outside the front door. */
    private static void doorman(Site s) {
        // The doorman stands at the outer edge of the apron, z -18, three blocks east of the door
        // line.
        class_2338 at = s.at(3, 1, -(HALF_Z + APRON));
        // The search box reaches HALF_X and HALF_Z either side of that spot and 8 up and down.
        // Older doormen near the front are removed so rebuilding does not pile them up.
        class_238 around = new class_238(at).method_1009(HALF_X, 8, HALF_Z);
        for (CasinoDoormanEntity old
                : s.world.method_8390(CasinoDoormanEntity.class, around, e -> true)) {
            old.method_31472();
        }
        CasinoDoormanEntity keeper = GalaxyEntities.CASINO_DOORMAN.method_5883(s.world);
        // If the entity cannot be created, the build carries on with no doorman.
        if (keeper == null) {
            return;
        }
        // Yaw 180 is given to the position, the body and the head alike, so the doorman does not
        // turn on its first tick.
        keeper.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5, 180f, 0f);
        keeper.method_5847(180f);
        keeper.method_5636(180f);
        s.world.method_8649(keeper);
    }

    /**
     * The building site: places blocks relative to the casino's centre and keeps the
     * debts of replaced tables until their successors are placed.
     */
    private static final class Site {
        final class_3218 world;
        final class_2338 origin;
        final Map<String, Map<UUID, Long>> debts = new HashMap<>();
        final Map<String, class_2338> placed = new HashMap<>();

        Site(class_3218 world, class_2338 origin) {
            this.world = world;
            this.origin = origin;
        }

        class_2338 at(int x, int y, int z) {
            return origin.method_10069(x, y, z);
        }

        void set(int x, int y, int z, class_2680 state) {
            // Ordinary blocks are set with flag 18. Tables use flag 3 below, so they get the full
            // update their fillers and block entity rely on.
            world.method_8652(at(x, y, z), state, 18);
        }

        void chair(int x, int z, class_2350 facing) {
            set(x, 1, z, class_2246.field_10616.method_9564()
                    .method_11657(class_2510.field_11571, facing));
        }

        void table(CasinoGame game, int x, int z, class_2350 facing, CasinoCurrency currency) {
            table(game, x, z, facing, currency, 1);
        }

        void table(CasinoGame game, int x, int z, class_2350 facing, CasinoCurrency currency, int y) {
            class_2248 block = GalaxyBlocks.casinoTable(game, currency);
            class_2680 state = block.method_9564()
                    .method_11657(CasinoTableBlock.FACING, facing);
            class_2338 pos = at(x, y, z);

            // A different table already standing here hands over its debts, filed under
            // its own game and currency, so the table for that game can take them once placed.
            if (world.method_8320(pos).method_26204() instanceof CasinoTableBlock before && before != block
                    && world.method_8321(pos) instanceof CasinoBlockEntity old) {
                old.dispose();
                // Debts are filed under the replaced table's own game and currency, not this
                // one's. That game's table picks them up, whether placed earlier or later in the
                // same pass.
                String id = CasinoTableBlock.id(before.game, before.currency);
                debts.computeIfAbsent(id,
                        key -> new HashMap<>()).putAll(old.takeOwed());
                class_2338 done = placed.get(id);
                if (done != null && world.method_8321(done) instanceof CasinoBlockEntity earlier) {
                    earlier.takeOver(debts.remove(id));
                }
            }

            world.method_8652(pos, state, 3);
            placed.put(CasinoTableBlock.id(game, currency), pos);
            ((CasinoTableBlock) block).placeFillers(world, pos, state);

            // This table takes over any debts filed under its game and currency.
            Map<UUID, Long> owed
                    = debts.remove(CasinoTableBlock.id(game, currency));
            if (owed != null && world.method_8321(pos) instanceof CasinoBlockEntity bank) {
                bank.takeOver(owed);
            }

        }
    }
}
