/*
 * Builds a fenced square in the overworld with a round plaza and six themed plots, and keeps one
 * bot on each plot. build() clears the area and lays the ground, plaza, paths and fence, then
 * draws each plot through Plot. Plot maps one west-side layout onto both columns by negating x and
 * flipping east/west facings on the east plots. The chosen centre is kept in a saved State, which
 * built(), inside() and MARKER read back. After each server start, the tick listener from
 * register() waits, forces the quarter's chunks, and waits again. It then makes sure each plot has
 * exactly one bot of its profession before releasing the chunks.
 */
package ru.pelrabex.galaxy.world;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1530;
import net.minecraft.class_1533;
import net.minecraft.class_1688;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2738;
import net.minecraft.class_2741;
import net.minecraft.class_2742;
import net.minecraft.class_2768;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.LampBlock;
import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.entity.UnionBotEntity;
import ru.pelrabex.galaxy.entity.YanaKeeper;
import ru.pelrabex.galaxy.prof.Profession;

/**
 * The Union Quarter: a fenced square with a round plaza in the middle and six profession plots,
 * three in the west column and three in the east column, each with its own bot.
 *
 * <p>The east plots are mirrored copies of the west layout (x negated, east/west facings flipped).</p>
 */
public final class UnionQuarter {
    /** Horizontal position of the quarter's centre in the overworld. */
    private static final int OFFSET_X = -56, OFFSET_Z = 56;
    /** Half the side of the fenced square. */
    private static final int HALF = 30;
    private static final int APRON = 3;
    /** Height above the centre that is cleared and still counts as inside the quarter. */
    private static final int SKY = 24;

    /**
     * PLAZA is the plaza radius and PLOT the half-size of a plot, so a plot is 17 blocks a side.
     * Plot origins sit COLUMN_X east or west of the centre, and the rows are ROW_Z apart. Example:
     * the west column spans x from -27 to -11 relative to the centre, so its edge at -11 meets the
     * column path laid at -11 to -9.
     */
    private static final int PLAZA = 8, PLOT = 8, COLUMN_X = 19, ROW_Z = 20;
    /**
     * Reach of the box swept by forgetOld. At 48 it goes well past the fence at HALF = 30, so
     * leftovers just outside the wall are removed as well.
     */
    private static final double SWEEP = 48d;

    // West column and east column, from north to south.
    private static final Profession[] LEFT  = {Profession.MINER, Profession.HUNTER, Profession.MEDIC};
    /**
     * LEFT[i] and RIGHT[i] share row i, which sits at z = (i - 1) * ROW_Z. The three rows are
     * therefore at -20, 0 and 20 from the centre.
     */
    private static final Profession[] RIGHT = {Profession.BUILDER, Profession.BLACKSMITH, Profession.ENGINEER};

    // After start the quarter's chunks are forced, and the bots are only checked some ticks later,
    // once the entities of those chunks have had time to load.
    private static final int CHECK_DELAY_TICKS = 120;
    /**
     * Ticks the chunks stay forced before the bot check, counted from CHECK_DELAY_TICKS. The check
     * therefore runs at tick 180 after start.
     */
    private static final int SETTLE_TICKS = 60;
    /**
     * Ticks since the last server start, or -1 while the start-up sequence is idle or finished.
     * The tick listener reads and advances it on every tick.
     */
    private static int ticksSinceStart = -1;

    private UnionQuarter() {
    }

    /**
     * Hooks two server events, so it is meant to be called once. Each further call would add
     * another pair of listeners that advance the same counter.
     */
    public static void register() {
        // Arms the sequence on every server start by moving the counter off -1.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> ticksSinceStart = 0);
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // While idle, the listener does nothing until the next start.
            if (ticksSinceStart < 0) return;
            // Works on the overworld only, the same world that build() and State use.
            class_3218 world = server.method_30002();
            ticksSinceStart++;
            // At tick 120 the saved centre is loaded and the chunks under the square are forced,
            // so the bots stored there get loaded.
            if (ticksSinceStart == CHECK_DELAY_TICKS) {
                State state = State.of(world);
                // If nothing has been built yet, the sequence stops here and no chunks are forced.
                if (state.centre == null) {
                    ticksSinceStart = -1;
                    return;
                }
                force(world, state.centre, true);
            } else if (ticksSinceStart >= CHECK_DELAY_TICKS + SETTLE_TICKS) {
                // The counter is reset first so this branch runs only once, even though its
                // condition is >= rather than ==.
                ticksSinceStart = -1;
                // The centre is read again instead of being kept from tick 120, so a build made in
                // between is picked up. It is null if none exists.
                class_2338 centre = State.of(world).centre;
                if (centre != null) {
                    // Order matters here: the bot check runs while the chunks are still forced,
                    // and only after it are they released.
                    ensureBots(world, centre);
                    force(world, centre, false);
                }
            }
        });
    }

    private static void force(class_3218 world, class_2338 centre, boolean on) {
        // >> 4 turns block coordinates into chunk coordinates and rounds down for negatives as
        // well. Example: for a centre at x = -56, z = 56, the x range -86..-26 gives chunks -6..-2
        // and the z range 26..86 gives chunks 1..5. That makes 25 chunks switched on or off.
        for (int cx = (centre.method_10263() - HALF) >> 4; cx <= (centre.method_10263() + HALF) >> 4; cx++) {
            for (int cz = (centre.method_10260() - HALF) >> 4; cz <= (centre.method_10260() + HALF) >> 4; cz++) {
                // The on and off passes compute the same chunk range from the centre they are
                // given.
                world.method_17988(cx, cz, on);
            }
        }
    }

    /**
     * Walks the same six plot origins and professions as build(), so each bot is searched for
     * around the spot where build() placed it.
     */
    private static void ensureBots(class_3218 world, class_2338 centre) {
        for (int i = 0; i < 3; i++) {
            int z = (i - 1) * ROW_Z;
            ensureBot(new Plot(world, centre.method_10069(-COLUMN_X, 0, z), false), LEFT[i]);
            ensureBot(new Plot(world, centre.method_10069(COLUMN_X, 0, z), true), RIGHT[i]);
        }
    }

    /** Keeps exactly one bot of this profession near its plot: extra copies are removed, a missing one is placed. */
    private static void ensureBot(Plot plot, Profession profession) {
        // stand() gives the same spot that bot() uses when it places the bot.
        PlotSpot stand = stand(profession);
        class_2338 spot = plot.at(stand.x, 1, stand.z);
        // The search box is the unit box of the standing spot grown by 14 on every side, about 29
        // blocks across. A bot that has wandered off its spot is still found.
        class_238 near = new class_238(spot).method_1014(14);
        // Only bots of this profession count, so bots of neighbouring plots that fall inside the
        // same box are left alone.
        List<UnionBotEntity> found = plot.world.method_18023(GalaxyEntities.UNION, near,
                bot -> bot.profession() == profession);
        // The first bot in the list is kept and every later one is removed. Example: with three
        // copies, two are removed and two lines are logged.
        for (int i = 1; i < found.size(); i++) {
            found.get(i).method_31472();
            GalaxyMod.LOGGER.info("Union quarter: duplicate {} removed", profession.id());
        }
        // An empty list means the bot is missing, so a new one is placed. bot() also empties the
        // two blocks at its spot first.
        if (found.isEmpty()) bot(plot, profession);
    }

    /**
     * The full side, wall included, is 2 * 30 + 1 = 61 blocks.
     */
    public static int half() {
        return HALF;
    }

    /** The plaza centre at the configured road height. */
    public static class_2338 centre(MinecraftServer server) {
        // Only the height comes from config. x and z are the fixed offsets, and the server
        // argument is not read.
        return new class_2338(OFFSET_X, GalaxyConfig.get().roadSurfaceY, OFFSET_Z);
    }

    /**
     * Builds the quarter around {@code centre} and records it as built.
     *
     * @return the number of plots
     */
    public static int build(MinecraftServer server, class_2338 centre) {
        // Everything is placed in the overworld, regardless of which world the caller is in.
        class_3218 world = server.method_30002();
        GalaxyMod.LOGGER.info("Union quarter built at {}, {}, {}",
                centre.method_10263(), centre.method_10264(), centre.method_10260());

        // Remove bots, decorations and minecarts left from a previous build.
        forgetOld(world, centre);

        // Existing holograms within a reach of 38 are removed before the plots place new ones.
        // Each sign sits at most 12 blocks sideways and 22 along z from the centre, well inside
        // that reach.
        Hologram.clear(world, centre, 38);
        // The steps run in this order because each later one paints over the earlier ones. clear
        // makes room and a solid base, and ground covers the square. The plaza and paths overwrite
        // parts of the ground, and the fence goes on the rim. The plots come last, so their blocks
        // win wherever they overlap a path.
        clear(world, centre);
        ground(world, centre);
        plaza(world, centre);
        paths(world, centre);
        fence(world, centre);
        // Each iteration builds one west and one east plot of the same row. Only the east plot is
        // created with mirror = true.
        for (int i = 0; i < 3; i++) {
            int z = (i - 1) * ROW_Z;
            plot(new Plot(world, centre.method_10069(-COLUMN_X, 0, z), false), LEFT[i]);
            plot(new Plot(world, centre.method_10069(COLUMN_X, 0, z), true), RIGHT[i]);
        }

        // Both calls run after every block is placed, with the same half side and height that
        // inside() uses as the quarter's extent.
        WorldSnapshot.connect(world, centre, HALF, SKY);
        WorldSnapshot.checkSupport(world, centre, HALF, SKY);
        // The centre is saved only after the build, so inside() and the start-up check see the
        // quarter from then on. method_80 flags the state for saving.
        State state = State.of(world);
        state.centre = centre;
        state.method_80();
        // Six plots, three per column, one per entry of LEFT and RIGHT.
        return 6;
    }

    /** The centre of the built quarter, or {@code null} if it has not been built yet. */
    public static class_2338 built(MinecraftServer server) {
        // Reads the overworld's saved state. The result stays null until build() or MARKER.set
        // stores a centre.
        return State.of(server.method_30002()).centre;
    }

    /**
     * Lets BuildHistory read and overwrite the recorded centre through State. set also flags the
     * state for saving. Passing null makes built() return null and inside() return false.
     */
    public static final BuildHistory.Marker MARKER = new BuildHistory.Marker() {
        @Override
        public class_2338 get(MinecraftServer server) {
            return built(server);
        }

        @Override public void set(MinecraftServer server, class_2338 centre) {
            State state = State.of(server.method_30002());
            state.centre = centre;
            state.method_80();
        }
    };

    /** Is {@code pos} inside the built quarter of the overworld? */
    public static boolean inside(class_1937 world, class_2338 pos) {
        // Only the overworld counts. A world whose server is null answers false.
        if (world.method_27983() != class_1937.field_25179 || world.method_8503() == null) return false;
        class_2338 centre = built(world.method_8503());
        // The height test uses the absolute difference, so positions up to 24 below the centre
        // count as well. Example: with the centre at y = 64, both y = 40 and y = 88 are inside,
        // but y = 89 is not.
        if (centre == null || Math.abs(pos.method_10264() - centre.method_10264()) > SKY) return false;
        // x and z use the same inclusive HALF bound as the fence, so the wall itself at ±30 is
        // inside and ±31 is not.
        return Math.abs(pos.method_10263() - centre.method_10263()) <= HALF
                && Math.abs(pos.method_10260() - centre.method_10260()) <= HALF;
    }

    /**
     * Per-world saved data holding the quarter's centre. centre stays null until a build is
     * recorded.
     */
    public static class State extends class_18 {
        private class_2338 centre;

        /**
         * Returns the instance stored under the key galaxy_union_quarter. An empty one is created
         * when none exists, and read is used when saved data is found.
         */
        public static State of(class_3218 world) {
            return world.method_17983().method_17924(
                    new class_18.class_8645<>(State::new, State::read, null), "galaxy_union_quarter");
        }

        /**
         * The centre is restored only when an x key is present; otherwise it stays null. method_75
         * always writes the three keys together.
         */
        private static State read(class_2487 nbt, class_7225.class_7874 lookup) {
            State state = new State();
            if (nbt.method_10545("x")) {
                state.centre = new class_2338(nbt.method_10550("x"), nbt.method_10550("y"), nbt.method_10550("z"));
            }
            return state;
        }

        @Override
        public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {
            // With no centre nothing is written, which read() turns back into null.
            if (centre != null) {
                nbt.method_10569("x", centre.method_10263());
                nbt.method_10569("y", centre.method_10264());
                nbt.method_10569("z", centre.method_10260());
            }
            return nbt;
        }
    }

    // ————————————— the square —————————————

    private static void forgetOld(class_3218 world, class_2338 centre) {
        // The unit box at the centre is grown by 48 in every direction, so the sweep reaches as
        // far below and above the centre as it does sideways.
        class_238 region = new class_238(centre).method_1014(SWEEP);
        // Removes every bot, decoration and minecart in that box, so the later steps start from
        // none. Plot bots and item frames are all created again afterwards.
        for (class_1297 entity : world.method_8333(null, region,
                e -> e instanceof UnionBotEntity || e instanceof class_1530 || e instanceof class_1688)) {
            entity.method_31472();
        }
    }

    private static void clear(class_3218 world, class_2338 centre) {
        // PLOT + 25 = 33, so the cleared area reaches three blocks beyond the fence at 30. This is
        // the same reach as the main road, which runs from z = -33 to 33.
        for (int x = -PLOT - 25; x <= PLOT + 25; x++) {
            for (int z = -PLOT - 25; z <= PLOT + 25; z++) {
                // Everything from one above ground level up to SKY is emptied. This is the same
                // vertical room that inside() counts.
                for (int y = 1; y <= SKY; y++) {
                    set(world, centre.method_10069(x, y, z), class_2246.field_10124.method_9564());
                }
                // Five layers are checked, from ground level down to 4 below. Solid ground is
                // kept. Only the layers the check below selects are replaced, and the top layer (y
                // = 0) gets a different block from the four under it.
                for (int y = 0; y >= -4; y--) {
                    // Air, fluids and non-solid blocks below the square are filled with soil.
                    class_2338 pos = centre.method_10069(x, y, z);
                    if (world.method_8320(pos).method_26215() || !world.method_8316(pos).method_15769()
                            || !world.method_8320(pos).method_26212(world, pos)) {
                        set(world, pos, y == 0 ? class_2246.field_10219.method_9564() : class_2246.field_10566.method_9564());
                    }
                }
            }
        }
    }

    private static void ground(class_3218 world, class_2338 centre) {
        for (int x = -HALF; x <= HALF; x++) {
            for (int z = -HALF; z <= HALF; z++) {
                class_2338 pos = centre.method_10069(x, 0, z);
                // A cheap position hash. floorMod keeps h in 0..15 even for negative sums, where %
                // would go negative. Example: x = -1, z = -4 gives -7 - 52 = -59. floorMod(-59,
                // 16) = 5, while -59 % 16 = -11.
                int h = Math.floorMod(x * 7 + z * 13, 16);
                set(world, pos, h == 0 ? class_2246.field_10253.method_9564()
                        : h == 1 ? class_2246.field_10520.method_9564() : class_2246.field_10219.method_9564());
                // About one cell in sixteen, those with h == 5 such as x = -1, z = -4, also gets a
                // block one above the ground. yard() removes these again inside the plots.
                if (h == 5) set(world, pos.method_10084(), class_2246.field_10479.method_9564());
            }
        }
    }

    private static void plaza(class_3218 world, class_2338 centre) {
        class_2680 tile = GalaxyBlocks.SMOOTH_LIMESTONE.method_9564();
        class_2680 edge = GalaxyBlocks.LIMESTONE_BRICKS.method_9564();
        for (int x = -PLAZA; x <= PLAZA; x++) {
            for (int z = -PLAZA; z <= PLAZA; z++) {
                // Uses squared distance to avoid a square root. A cell is in the disc when x² + z²
                // ≤ 64 and on its rim when the sum is also above 49. Examples: (5, 5) gives 50, so
                // it is rim; (5, 4) gives 41, so it is tile; (6, 6) gives 72 and is skipped.
                int d2 = x * x + z * z;
                if (d2 > PLAZA * PLAZA) continue;
                set(world, centre.method_10069(x, 0, z), d2 > (PLAZA - 1) * (PLAZA - 1) ? edge : tile);
                set(world, centre.method_10069(x, 1, z), class_2246.field_10124.method_9564());
            }
        }
        // The central column with a light on top.
        class_2680 column = GalaxyBlocks.LIMESTONE_COLUMN.method_9564()
                .method_11657(class_2741.field_12496, class_2350.class_2351.field_11052);
        set(world, centre.method_10084(), GalaxyBlocks.POLISHED_MARBLE_BRICKS.method_9564());
        // The column stack is a base block at y + 1, the column itself at y + 2 to y + 4, a cap at
        // y + 5 and the light at y + 6.
        for (int y = 2; y <= 4; y++) set(world, centre.method_10086(y), column);
        set(world, centre.method_10086(5), GalaxyBlocks.POLISHED_MARBLE_BRICKS.method_9564());
        set(world, centre.method_10086(6), class_2246.field_16541.method_9564());
        // Stair seats and a flower bed on each side of the column.
        for (class_2350 side : class_2350.class_2353.field_11062) {
            // Four blocks out along each side and raised one, with the two blocks to either side
            // of it. This makes a three-wide bench on each of the four sides, every stair facing
            // that side.
            class_2338 seat = centre.method_10079(side, 4).method_10084();
            set(world, seat, stairs(GalaxyBlocks.MARBLE_STAIRS, side));
            set(world, seat.method_10093(side.method_10170()), stairs(GalaxyBlocks.MARBLE_STAIRS, side));
            set(world, seat.method_10093(side.method_10160()), stairs(GalaxyBlocks.MARBLE_STAIRS, side));
            // The flower bed sits two blocks beyond the bench, six out. The flower depends on the
            // side's axis, so opposite sides match.
            class_2338 bed = centre.method_10079(side, 6);
            set(world, bed, class_2246.field_10253.method_9564());
            set(world, bed.method_10084(), (side.method_10166() == class_2350.class_2351.field_11048
                    ? GalaxyBlocks.FORGET_ME_NOT : GalaxyBlocks.PANSY).method_9564());
        }
    }

    private static void paths(class_3218 world, class_2338 centre) {
        // The main road through the square, the paths from the plaza to the plot rows,
        // and the paths along the plot columns.
        for (int z = -HALF - 3; z <= HALF + 3; z++) {
            // The main road runs north-south through the whole square and out through both gates,
            // three wide. It skips |z| ≤ 8 so it does not cut across the plaza.
            if (Math.abs(z) <= PLAZA) continue;
            for (int x = -1; x <= 1; x++) set(world, centre.method_10069(x, 0, z), class_2246.field_10194.method_9564());
        }
        for (int i = -1; i <= 1; i++) {
            // Row paths run from x = ±7 to ±11 at each row's z, three wide. For the middle row,
            // starting at 7 overlaps the plaza rim, which reaches 8 at z = 0, so path and plaza
            // meet without a gap. For the rows at ±20 the paths join the column paths.
            for (int x = PLAZA - 1; x <= 11; x++) {
                for (int dz = -1; dz <= 1; dz++) {
                    set(world, centre.method_10069(x, 0, i * ROW_Z + dz), class_2246.field_10194.method_9564());
                    set(world, centre.method_10069(-x, 0, i * ROW_Z + dz), class_2246.field_10194.method_9564());
                }
            }
        }
        // Column paths run along x = ±10, three wide (±9 to ±11), from the north row to the south
        // row. The plot drawn later covers the outer lane at ±11 wherever its ragged border places
        // a block.
        for (int z = -ROW_Z; z <= ROW_Z; z++) {
            for (int dx = -1; dx <= 1; dx++) {
                set(world, centre.method_10069(10 + dx, 0, z), class_2246.field_10194.method_9564());
                set(world, centre.method_10069(-10 + dx, 0, z), class_2246.field_10194.method_9564());
            }
        }
    }

    private static void fence(class_3218 world, class_2338 centre) {
        // Low wall around the square with a three-block gap in the middle of each side.
        class_2680 wall = GalaxyBlocks.LIMESTONE_COBBLE.method_9564();
        // The four sides share one index i from -30 to 30. Each corner is therefore visited twice
        // and gets the same blocks.
        for (int i = -HALF; i <= HALF; i++) {
            for (int side = 0; side < 4; side++) {
                class_2338 pos = switch (side) {
                    case 0 -> centre.method_10069(i, 1, -HALF);
                    case 1 -> centre.method_10069(i, 1, HALF);
                    case 2 -> centre.method_10069(-HALF, 1, i);
                    default -> centre.method_10069(HALF, 1, i);
                };
                // |i| ≤ 1 leaves a three-block gap in every side. On the north and south sides the
                // gap lines up with the three-wide main road.
                boolean gate = Math.abs(i) <= 1;
                if (gate) continue;
                set(world, pos, wall);
                // floorMod makes this hold at i = -30, -20, -10, 10, 20 and 30; 0 falls in the
                // gate. These spots get raised posts with a light on top.
                if (Math.floorMod(i, 10) == 0) {
                    set(world, pos.method_10084(), class_2246.field_10020.method_9564());
                    set(world, pos.method_10086(2), class_2246.field_10020.method_9564());
                    set(world, pos.method_10086(3), class_2246.field_16541.method_9564());
                }
            }
        }
        // x takes only -2 and 2, so brick gateposts with a light stand on either side of the north
        // and south gates. The east and west gaps get none.
        for (int x = -2; x <= 2; x += 4) {
            for (int z : new int[] {-HALF, HALF}) {
                class_2338 post = centre.method_10069(x, 1, z);
                set(world, post, GalaxyBlocks.LIMESTONE_BRICKS.method_9564());
                set(world, post.method_10084(), GalaxyBlocks.LIMESTONE_BRICKS.method_9564());
                set(world, post.method_10086(2), class_2246.field_16541.method_9564());
            }
        }
    }

    // ————————————— the plots —————————————

    /** The plot floor: one base block with scattered accents and a ragged outer border. */
    private static void yard(Plot plot, class_2680 base, class_2680 accent) {
        for (int x = -PLOT; x <= PLOT; x++) {
            for (int z = -PLOT; z <= PLOT; z++) {
                // edge is the Chebyshev distance from the plot origin, 0 at the centre and 8 on
                // the outermost ring.
                int edge = Math.max(Math.abs(x), Math.abs(z));
                // On the outermost ring, cells with even x + z are skipped. Every other border
                // block is left to the ground or path beneath, which gives the ragged edge.
                if (edge > PLOT - 1 && ((x + z) & 1) == 0) continue;
                // About one cell in eight is an accent. Example: x = 1, z = 3 gives 7 + 33 = 40,
                // and 40 mod 8 = 0.
                int h = Math.floorMod(x * 7 + z * 11, 8);
                plot.set(x, 0, z, h == 0 ? accent : base);
                // Removes the block that ground() scatters on top of the square, so it does not
                // stand inside the plot. Any other block at y + 1 is left.
                if (!plot.state(x, 1, z).method_26215() && plot.state(x, 1, z).method_27852(class_2246.field_10479)) {
                    plot.set(x, 1, z, class_2246.field_10124.method_9564());
                }
            }
        }
    }

    /** A post by the plot path with a hologram naming the profession. */
    private static void sign(Plot plot, Profession profession) {
        // Layout coordinates (7, 1, -2) put the post on the east edge of a west plot, and the
        // mirror puts it on the west edge of an east plot. Example: with origin x = -19 the post
        // lands at x = -12, beside the path at -11 to -9.
        class_2338 post = plot.at(PLOT - 1, 1, -2);
        set(plot.world, post, class_2246.field_10020.method_9564());
        set(plot.world, post.method_10084(), class_2246.field_10020.method_9564());
        // The hologram is centred over the block two above the post (+0.5 on x and z) and raised a
        // further 0.6. Its text is the profession's translated name with two formats applied.
        class_2338 board = post.method_10086(2);
        Hologram.place(plot.world, board.method_10263() + 0.5, board.method_10264() + 0.6, board.method_10260() + 0.5, 1.1f,
                new class_2561[] {class_2561.method_43471("galaxy.profession." + profession.id())
                        .method_27695(class_124.field_1075, class_124.field_1067)});
    }

    private static void plot(Plot plot, Profession profession) {
        // Each listed profession gets its own floor and structure. Any other profession gets no
        // floor or structure, but still goes through details, bot and sign.
        switch (profession) {
            case MINER -> {
                yard(plot, class_2246.field_10255.method_9564(), class_2246.field_10445.method_9564());
                mine(plot);
            }
            case HUNTER -> {
                yard(plot, class_2246.field_10520.method_9564(), class_2246.field_10253.method_9564());
                camp(plot);
            }
            case MEDIC -> {
                yard(plot, class_2246.field_9978.method_9564(), class_2246.field_23868.method_9564());
                hospital(plot);
            }
            case BUILDER -> {
                yard(plot, class_2246.field_10253.method_9564(), class_2246.field_10255.method_9564());
                site(plot);
            }
            case BLACKSMITH -> {
                yard(plot, class_2246.field_10093.method_9564(), class_2246.field_10115.method_9564());
                forge(plot);
            }
            case ENGINEER -> {
                yard(plot, class_2246.field_10360.method_9564(), class_2246.field_28892.method_9564());
                workshop(plot);
            }
            default -> {
            }
        }
        // Order matters. The details are drawn over the finished structure. bot() then empties its
        // own two blocks, so nothing placed earlier stands in the bot. The sign comes last.
        details(plot, profession);
        bot(plot, profession);
        sign(plot, profession);
    }

    /** Small decorations of each plot, in plot coordinates and mirrored on the east plots. */
    private static void details(Plot plot, Profession profession) {
        // Every position here is in the west-plot layout. Plot.set mirrors x and horizontal
        // facings for the east plots.
        switch (profession) {
            case MINER -> {
                for (int y = 1; y <= 6; y++) plot.set(4, y, -5, class_2246.field_9983.method_9564()
                        .method_11657(class_2741.field_12481, class_2350.field_11034));
                plot.set(6, 1, 3, plot.stairs(class_2246.field_10596, class_2350.field_11034));
                plot.set(6, 1, 4, plot.stairs(class_2246.field_10596, class_2350.field_11034));
                plot.set(7, 1, 3, class_2246.field_10020.method_9564());
                plot.set(7, 2, 3, class_2246.field_16541.method_9564());
                plot.set(6, 1, -7, class_2246.field_16328.method_9564().method_11657(class_2741.field_12525, class_2350.field_11036));
                plot.set(6, 2, -7, class_2246.field_16541.method_9564());
                // frame() places a frame only when the block one step back from its facing is
                // solid, here one block west in layout coordinates. Where that block is not solid,
                // the frame is silently left out.
                plot.frame(1, 2, -2, class_2350.field_11034, new class_1799(class_1802.field_8403));
                plot.frame(1, 2, 2, class_2350.field_11034, new class_1799(class_1802.field_8713));
                plot.set(2, 1, 6, class_2246.field_10381.method_9564());
                plot.set(3, 1, 6, plot.stairs(class_2246.field_10596, class_2350.field_11035));
                plot.set(2, 2, 6, class_2246.field_10363.method_9564().method_11657(class_2741.field_12555, class_2738.field_12475)
                        .method_11657(class_2741.field_12481, class_2350.field_11034));
            }
            case HUNTER -> {
                // Posts at x = -1 form two uprights at z = ±1 joined by a top row at y + 3. One
                // block with two properties set is hung between them at y + 2.
                for (int z = -1; z <= 1; z++) plot.set(-1, 3, z, class_2246.field_10020.method_9564());
                plot.set(-1, 1, -1, class_2246.field_10020.method_9564());
                plot.set(-1, 2, -1, class_2246.field_10020.method_9564());
                plot.set(-1, 1, 1, class_2246.field_10020.method_9564());
                plot.set(-1, 2, 1, class_2246.field_10020.method_9564());
                plot.set(-1, 2, 0, class_2246.field_10323.method_9564().method_11657(class_2741.field_12537, true)
                        .method_11657(class_2741.field_12481, class_2350.field_11034));
                for (int z = 3; z <= 5; z++) {
                    plot.set(5, 1, z, plot.log(class_2246.field_10037, class_2350.class_2351.field_11051));
                    plot.set(5, 2, z, plot.log(class_2246.field_10037, class_2350.class_2351.field_11051));
                }
                plot.set(6, 1, 4, plot.log(class_2246.field_10037, class_2350.class_2351.field_11051));
                plot.set(2, 1, 1, class_2246.field_16328.method_9564().method_11657(class_2741.field_12525, class_2350.field_11036));
                plot.set(2, 2, 1, class_2246.field_16541.method_9564());
                plot.frame(-6, 2, 0, class_2350.field_11034, new class_1799(class_1802.field_8102));
                plot.set(3, 1, -2, class_2246.field_10593.method_9564());
            }
            case MEDIC -> {
                // z steps through -3, 0 and 3, giving three lights at the same spacing as the
                // ward's three beds.
                for (int z = -3; z <= 3; z += 3) {
                    plot.set(-4, 1, z, class_2246.field_16328.method_9564().method_11657(class_2741.field_12525, class_2350.field_11036));
                    plot.set(-4, 2, z, class_2246.field_16541.method_9564());
                }
                plot.set(-6, 1, 0, class_2246.field_10504.method_9564());
                plot.set(-5, 1, 0, class_2246.field_16330.method_9564()
                        .method_11657(class_2741.field_12481, class_2350.field_11034));
                // A three-block row from x = -2 to 0 along the middle of the ward.
                for (int x = -2; x <= 0; x++) plot.set(x, 1, 0, class_2246.field_10466.method_9564());
                plot.frame(-6, 2, -2, class_2350.field_11034, new class_1799(class_1802.field_8574));
                plot.frame(-6, 2, 2, class_2350.field_11034, new class_1799(class_1802.field_8469));
                plot.set(0, 1, -3, class_2246.field_10034.method_9564().method_11657(class_2741.field_12481, class_2350.field_11034));
            }
            case BUILDER -> {
                // A five-high column at x = -7 with a second column beside it at x = -6. The
                // second column carries a horizontal facing that Plot.set mirrors.
                for (int y = 1; y <= 5; y++) {
                    plot.set(-7, y, 6, plot.log(class_2246.field_10037, class_2350.class_2351.field_11052));
                    plot.set(-6, y, 6, class_2246.field_9983.method_9564().method_11657(class_2741.field_12481, class_2350.field_11034));
                }
                plot.set(2, 1, 2, class_2246.field_10593.method_9564());
                plot.set(2, 1, 3, class_2246.field_16328.method_9564().method_11657(class_2741.field_12525, class_2350.field_11036));
                plot.set(2, 2, 3, class_2246.field_16541.method_9564());
                plot.set(5, 1, -5, GalaxyBlocks.HAZARD_BLOCK_ORANGE.method_9564());
                plot.set(5, 2, -5, class_2246.field_16541.method_9564());
                plot.set(4, 1, 6, class_2246.field_10136.method_9564());
                plot.set(5, 1, 6, class_2246.field_10136.method_9564());
            }
            case BLACKSMITH -> {
                plot.set(-4, 1, -4, class_2246.field_16328.method_9564().method_11657(class_2741.field_12525, class_2350.field_11036));
                plot.set(-4, 2, -4, class_2246.field_10085.method_9564());
                plot.set(-3, 1, -3, plot.stairs(class_2246.field_10596, class_2350.field_11034));
                plot.set(0, 1, 2, class_2246.field_16328.method_9564().method_11657(class_2741.field_12525, class_2350.field_11036));
                plot.set(0, 2, 2, class_2246.field_16541.method_9564());
                plot.frame(-6, 2, -2, class_2350.field_11034, new class_1799(class_1802.field_8620));
                plot.frame(-6, 2, 2, class_2350.field_11034, new class_1799(class_1802.field_8743));
                plot.set(-2, 1, 0, class_2246.field_16329.method_9564());
                plot.set(1, 1, -3, class_2246.field_10381.method_9564());
                plot.set(1, 2, -3, plot.stairs(class_2246.field_10596, class_2350.field_11034));
            }
            case ENGINEER -> {
                plot.set(-6, 1, -2, class_2246.field_10504.method_9564());
                plot.set(-6, 1, -3, class_2246.field_16330.method_9564()
                        .method_11657(class_2741.field_12481, class_2350.field_11034));
                plot.set(-5, 1, -4, class_2246.field_16328.method_9564().method_11657(class_2741.field_12525, class_2350.field_11036));
                plot.set(-5, 2, -4, class_2246.field_16541.method_9564());
                plot.frame(-6, 3, 2, class_2350.field_11034, new class_1799(class_1802.field_8725));
                plot.frame(-6, 3, -2, class_2350.field_11034, new class_1799(class_1802.field_27022));
                plot.set(0, 1, 2, GalaxyBlocks.POWER_WIRE.method_9564());
                plot.set(0, 1, 3, GalaxyBlocks.POWER_WIRE.method_9564());
                plot.set(-1, 1, 3, GalaxyBlocks.ENERGY_BRIDGE.method_9564());
                plot.set(2, 1, -3, class_2246.field_16328.method_9564().method_11657(class_2741.field_12525, class_2350.field_11036));
                plot.set(2, 2, -3, class_2246.field_16541.method_9564());
            }
            default -> {
            }
        }
    }

    /** Where a profession's bot stands in plot coordinates and which way it faces. */
    private record PlotSpot(int x, int z, class_2350 facing) {}

    private static PlotSpot stand(Profession profession) {
        return switch (profession) {
            case MINER -> new PlotSpot(-1, -1, class_2350.field_11034);
            case HUNTER -> new PlotSpot(-4, 1, class_2350.field_11035);
            case MEDIC -> new PlotSpot(-3, 0, class_2350.field_11034);
            case BUILDER -> new PlotSpot(6, 0, class_2350.field_11034);
            case BLACKSMITH -> new PlotSpot(-3, 1, class_2350.field_11034);
            case ENGINEER -> new PlotSpot(-3, -1, class_2350.field_11034);
            // Professions not listed fall back to the builder's spot and facing.
            default -> new PlotSpot(6, 0, class_2350.field_11034);
        };
    }

    /** Clears the bot's spot and places the profession's bot there. */
    private static void bot(Plot plot, Profession profession) {
        PlotSpot stand = stand(profession);
        // Empties the two blocks the bot occupies, at y + 1 and y + 2, whatever the structure or
        // details put there.
        for (int y = 1; y <= 2; y++) plot.set(stand.x, y, stand.z, class_2246.field_10124.method_9564());
        // YanaKeeper.place may return null. In that case no profession or facing is set and
        // nothing is logged.
        UnionBotEntity bot = YanaKeeper.place(plot.world, GalaxyEntities.UNION, plot.at(stand.x, 1, stand.z));
        if (bot != null) {
            bot.setProfession(profession);
            GalaxyMod.LOGGER.info("  -> {} ({})", bot.botName(), profession.id());
            // Turn the bot toward its facing, mirrored on the east plots.
            float yaw = plot.yaw(stand.facing);
            // The yaw comes from the mirrored facing. Example: a bot facing east in the layout
            // faces west on an east plot. The same value is passed to all three rotation setters.
            bot.method_36456(yaw);
            bot.method_5847(yaw);
            bot.method_5636(yaw);
        }
    }

    // ——————————————— the trades ———————————————

    /** A rock mound with ore veins, a tunnel with rails through it, a headframe and crates. */
    private static void mine(Plot plot) {
        // The rock mound, highest around x = -4 and falling off toward the edges.
        for (int x = -PLOT; x <= 1; x++) {
            for (int z = -PLOT; z <= PLOT; z++) {
                // Example for the first term: 0 at x = -4, 16 / 5 = 3 at x = 0, and 25 / 5 = 5 at
                // x = 1. The second term is 0 while |z| ≤ 4 and reaches 5 * 2 / 3 = 3 at |z| = 8.
                // So (-4, 0) is 6 high and (1, 0) is 1 high.
                int height = 6 - Math.max(0, ((x + 4) * (x + 4)) / 5) - Math.max(0, (Math.abs(z) - 3) * 2 / 3);
                // Both subtracted terms are at least 0, so only the lower bound can apply.
                // Example: x = -8 takes 3 and |z| = 8 takes 3 more, leaving 0, so that cell gets
                // no rock.
                height = Math.min(6, Math.max(0, height));
                for (int y = 1; y <= height; y++) {
                    // The bottom two layers are one block. Above them, h picks one block for 3
                    // values in 16, another for 1 in 16, and a third for the rest. The top layer
                    // is always replaced by the surface block.
                    int h = Math.floorMod(x * 5 + z * 3 + y * 7, 16);
                    class_2680 rock = y <= 2 ? class_2246.field_28888.method_9564()
                            : h < 3 ? class_2246.field_10115.method_9564()
                            : h == 3 ? class_2246.field_10445.method_9564() : class_2246.field_10340.method_9564();
                    if (y == height) rock = class_2246.field_10219.method_9564();
                    plot.set(x, y, z, rock);
                }
            }
        }
        // Ore veins set into the mound.
        class_2680[] ores = {class_2246.field_10418.method_9564(), class_2246.field_10212.method_9564(),
                class_2246.field_27120.method_9564(), class_2246.field_10571.method_9564(),
                GalaxyBlocks.NIOBIUM_ORE.method_9564(), class_2246.field_10418.method_9564()};
        // Each veins[i] is {x, y, z} and pairs with ores[i]; both arrays have six entries. They
        // are set before the tunnel is carved, so the tunnel pass overwrites any vein that falls
        // inside it.
        int[][] veins = {{1, 2, -5}, {0, 3, -6}, {1, 1, 4}, {0, 2, 5}, {-1, 4, -2}, {1, 1, -7}};
        for (int i = 0; i < veins.length; i++) plot.set(veins[i][0], veins[i][1], veins[i][2], ores[i]);
        // The tunnel: three wide and three high, with timber supports on every other slice
        // and lanterns in between.
        for (int x = 1; x >= -7; x--) {
            for (int z = -1; z <= 1; z++) {
                for (int y = 1; y <= 3; y++) plot.set(x, y, z, class_2246.field_10124.method_9564());
                plot.set(x, 4, z, class_2246.field_10075.method_9564());
            }
            // floorMod(x, 2) is 0 for even x, negatives included, while floorMod(-7, 2) = 1.
            // Supports therefore stand at x = 0, -2, -4 and -6, and lights hang at 1, -1, -3, -5
            // and -7.
            if (Math.floorMod(x, 2) == 0) {
                for (int y = 1; y <= 3; y++) {
                    plot.set(x, y, -2, class_2246.field_10010.method_9564());
                    plot.set(x, y, 2, class_2246.field_10010.method_9564());
                }
                plot.set(x, 4, -1, plot.log(class_2246.field_10010, class_2350.class_2351.field_11051));
                plot.set(x, 4, 0, plot.log(class_2246.field_10010, class_2350.class_2351.field_11051));
                plot.set(x, 4, 1, plot.log(class_2246.field_10010, class_2350.class_2351.field_11051));
            } else {
                plot.set(x, 3, 0, class_2246.field_16541.method_9564().method_11657(class_2741.field_16561, true));
            }
            plot.set(x, 0, 0, class_2246.field_10255.method_9564());
            // Every rail gets the same shape value, both inside the tunnel and on the four pieces
            // outside it.
            plot.set(x, 1, 0, class_2246.field_10167.method_9564().method_11657(class_2741.field_12507, class_2768.field_12674));
            plot.set(x, 0, -1, class_2246.field_10255.method_9564());
            plot.set(x, 0, 1, class_2246.field_10255.method_9564());
        }
        // Set after the tunnel loop, so it is not emptied again; it stands at the far end, x = -7,
        // two above the floor.
        plot.set(-7, 2, 0, class_2246.field_29219.method_9564());
        // The rails continue out of the tunnel.
        for (int x = 2; x <= 5; x++) {
            // The track carries on east from x = 2 to 5 on the flat side of the plot, where no
            // mound was raised.
            plot.set(x, 1, 0, class_2246.field_10167.method_9564().method_11657(class_2741.field_12507, class_2768.field_12674));
        }
        plot.set(3, 1, 1, class_2246.field_16328.method_9564().method_11657(class_2741.field_12525, class_2350.field_11036));
        plot.set(5, 1, -1, GalaxyBlocks.WOODEN_BARREL.method_9564());
        // The headframe: two posts, a crossbeam and a hanging lantern.
        for (int y = 1; y <= 6; y++) {
            // The two posts stand at z = -5 and -3, six high. The crossbeam at y + 7 spans them,
            // and the piece between hangs from its middle at z = -4.
            plot.set(3, y, -5, plot.log(class_2246.field_10037, class_2350.class_2351.field_11052));
            plot.set(3, y, -3, plot.log(class_2246.field_10037, class_2350.class_2351.field_11052));
        }
        plot.set(3, 7, -5, plot.log(class_2246.field_10037, class_2350.class_2351.field_11051));
        plot.set(3, 7, -4, plot.log(class_2246.field_10037, class_2350.class_2351.field_11051));
        plot.set(3, 7, -3, plot.log(class_2246.field_10037, class_2350.class_2351.field_11051));
        // Three vertical pieces hang from the crossbeam down to y + 4, with the lantern below them
        // at y + 3.
        for (int y = 4; y <= 6; y++) plot.set(3, y, -4, class_2246.field_23985.method_9564()
                .method_11657(class_2741.field_12496, class_2350.class_2351.field_11052));
        plot.set(3, 3, -4, class_2246.field_16541.method_9564().method_11657(class_2741.field_16561, true));
        plot.set(2, 1, -4, class_2246.field_10593.method_9564());
        plot.set(3, 0, -4, class_2246.field_10445.method_9564());
        plot.set(3, 1, 4, class_2246.field_10445.method_9564());
        plot.set(4, 1, 4, plot.stairs(class_2246.field_10596, class_2350.field_11034));
        plot.set(3, 1, 5, plot.stairs(class_2246.field_10596, class_2350.field_11035));
        plot.set(3, 2, 4, plot.stairs(class_2246.field_10596, class_2350.field_11034));
        plot.set(2, 1, 5, class_2246.field_10255.method_9564());
        plot.set(5, 1, -7, class_2246.field_16328.method_9564().method_11657(class_2741.field_12525, class_2350.field_11036));
        plot.set(5, 2, -7, class_2246.field_16328.method_9564().method_11657(class_2741.field_12525, class_2350.field_11036));
        plot.set(6, 1, -7, class_2246.field_16328.method_9564());
        plot.set(2, 1, -2, class_2246.field_10020.method_9564());
        plot.set(2, 2, -2, class_2246.field_10336.method_9564());
        plot.set(2, 1, 2, class_2246.field_10020.method_9564());
        plot.set(2, 2, 2, class_2246.field_10336.method_9564());
    }

    /** A camp among spruces: a tent, a fire, log seats and trophies. */
    private static void camp(Plot plot) {
        // Each entry is {x, z, trunk height}. The trees go in first, so the scattered blocks below
        // only land in air left around them.
        int[][] trees = {{-7, -7, 6}, {-6, 0, 7}, {-7, 6, 5}, {-2, -7, 6}, {1, 7, 5}};
        for (int[] t : trees) plot.spruce(t[0], t[1], t[2]);
        for (int x = -PLOT; x <= PLOT; x++) {
            for (int z = -PLOT; z <= PLOT; z++) {
                // One cell in eight gets a different floor block. Example: x = 1, z = 1 gives 3 +
                // 5 = 8, and 8 mod 8 = 0.
                if (Math.floorMod(x * 3 + z * 5, 8) == 0) plot.set(x, 0, z, class_2246.field_10520.method_9564());
                // One cell in sixteen gets a small block on top, only where that cell is air.
                // Example: x = 2, z = -1 gives 10 - 7 = 3.
                if (Math.floorMod(x * 5 + z * 7, 16) == 3 && plot.state(x, 1, z).method_26215()) {
                    plot.set(x, 1, z, class_2246.field_10112.method_9564());
                }
            }
        }
        // The tent: a pitched shell hollowed out inside.
        for (int z = -3; z <= 3; z++) {
            plot.set(-6, 1, z, class_2246.field_10123.method_9564());
            plot.set(-2, 1, z, class_2246.field_10123.method_9564());
            plot.set(-5, 2, z, class_2246.field_10123.method_9564());
            plot.set(-3, 2, z, class_2246.field_10123.method_9564());
            plot.set(-4, 3, z, class_2246.field_10123.method_9564());
            // Hollowing runs after the shell in the same slice. It empties x = -5 to -3 at y + 1
            // and x = -4 at y + 2, leaving two sloped sides under a ridge at y + 3.
            for (int x = -5; x <= -3; x++) plot.set(x, 1, z, class_2246.field_10124.method_9564());
            plot.set(-4, 2, z, class_2246.field_10124.method_9564());
        }
        // Placed after all slices are carved, so this row closes the north end, z = -3, across the
        // full tent width at ground level.
        for (int x = -6; x <= -2; x++) plot.set(x, 1, -3, class_2246.field_10020.method_9564());
        plot.set(-4, 1, -2, class_2246.field_10473.method_9564());
        plot.set(-4, 1, -1, class_2246.field_10473.method_9564());
        plot.set(-4, 1, 1, class_2246.field_16328.method_9564());
        plot.set(-3, 1, 2, class_2246.field_10359.method_9564());
        plot.set(1, 0, 0, class_2246.field_10445.method_9564());
        // The fire, set on the base block placed just below it at ground level.
        plot.set(1, 1, 0, class_2246.field_17350.method_9564().method_11657(class_2741.field_12548, true));
        plot.set(1, 1, -2, class_2246.field_10020.method_9564());
        plot.set(1, 1, 2, class_2246.field_10020.method_9564());
        plot.set(1, 2, -2, class_2246.field_10020.method_9564());
        plot.set(1, 2, 2, class_2246.field_10020.method_9564());
        // A crossbar at y + 2 from z = -1 to 1, resting on the two posts at z = ±2 over the fire.
        for (int z = -1; z <= 1; z++) plot.set(1, 2, z, plot.log(class_2246.field_10436, class_2350.class_2351.field_11051));
        plot.set(3, 1, -1, plot.log(class_2246.field_10037, class_2350.class_2351.field_11052));
        plot.set(3, 1, 1, plot.log(class_2246.field_10037, class_2350.class_2351.field_11052));
        plot.set(-1, 1, 3, plot.log(class_2246.field_10037, class_2350.class_2351.field_11052));
        plot.set(4, 1, -6, class_2246.field_10020.method_9564());
        plot.set(4, 2, -6, class_2246.field_10020.method_9564());
        plot.set(4, 3, -6, class_2246.field_10481.method_9564());
        plot.set(4, 1, 6, class_2246.field_10020.method_9564());
        plot.set(4, 2, 6, class_2246.field_10020.method_9564());
        plot.set(4, 3, 6, class_2246.field_10241.method_9564());
        plot.set(-1, 1, -5, GalaxyBlocks.TROPHY_ZOMBIE.method_9564());
        plot.set(-1, 1, 5, GalaxyBlocks.BEAR_RUG.method_9564());
        plot.set(0, 1, 5, GalaxyBlocks.BEAR_RUG.method_9564());
        plot.set(5, 1, 3, class_2246.field_10576.method_9564());
        plot.set(5, 2, 3, class_2246.field_10576.method_9564());
        plot.set(5, 1, 4, class_2246.field_10576.method_9564());
        plot.set(4, 1, 4, class_2246.field_10576.method_9564());
        plot.set(5, 3, 3, class_2246.field_10071.method_9564());
        plot.set(2, 1, -5, class_2246.field_16999.method_9564());
        plot.set(3, 1, -4, GalaxyBlocks.BUSH.method_9564());
    }

    /** A ward house with three beds under a pitched roof, open on its east side. */
    private static void hospital(Plot plot) {
        class_2680 floor = class_2246.field_9978.method_9564();
        class_2680 wall = class_2246.field_10446.method_9564();
        class_2680 post = class_2246.field_10437.method_9564().method_11657(class_2741.field_12496, class_2350.class_2351.field_11052);
        for (int x = -PLOT + 1; x <= 1; x++) {
            for (int z = -4; z <= 4; z++) plot.set(x, 0, z, floor);
        }
        for (int y = 1; y <= 3; y++) {
            // The west wall runs along x = -7 from z = -4 to 4, with a vertical post at each end.
            for (int z = -4; z <= 4; z++) plot.set(-PLOT + 1, y, z, z != -4 && z != 4 ? wall : post);
            for (int x = -PLOT + 2; x <= 1; x++) {
                // The north and south walls run east to x = 1 and end in a post there. The east
                // side between them gets no wall.
                plot.set(x, y, -4, x == 1 ? post : wall);
                plot.set(x, y, 4, x == 1 ? post : wall);
            }
        }
        // The pitched roof with stair steps on its slopes.
        for (int x = -PLOT; x <= 2; x++) {
            for (int z = -5; z <= 5; z++) {
                int rise = 4 - Math.abs(z) / 2 + (Math.abs(z) % 2 == 0 ? 0 : 0);
                // Integer division makes the roof step down two rows at a time. |z| of 0 or 1
                // gives y + 6, 2 or 3 gives y + 5, and 4 or 5 gives y + 4. The three middle rows
                // use a different block from the slopes.
                int y = 4 + (5 - Math.abs(z)) / 2;
                plot.set(x, y, z, Math.abs(z) != 1 && z != 0 ? wall : class_2246.field_10153.method_9564());
                // The odd rows at |z| = 3 and 5 become stairs, facing one way on the north slope
                // and the opposite way on the south.
                if (Math.abs(z) >= 2 && Math.abs(z) % 2 == 1) {
                    plot.set(x, y, z, plot.stairs(class_2246.field_10451,
                            z < 0 ? class_2350.field_11035 : class_2350.field_11043));
                }
            }
        }
        // A cross of five blocks on the east gable at x = 2, centred at y + 5.
        plot.set(2, 5, 0, class_2246.field_10058.method_9564());
        plot.set(2, 6, 0, class_2246.field_10058.method_9564());
        plot.set(2, 4, 0, class_2246.field_10058.method_9564());
        plot.set(2, 5, -1, class_2246.field_10058.method_9564());
        plot.set(2, 5, 1, class_2246.field_10058.method_9564());
        // The doorway.
        for (int y = 1; y <= 3; y++) {
            plot.set(1, y, 0, class_2246.field_10124.method_9564());
            plot.set(1, y, -1, class_2246.field_10124.method_9564());
            plot.set(1, y, 1, class_2246.field_10124.method_9564());
        }
        // z takes -3, 0 and 3. Each bed fills x = -6 and -5 with its head to the east, or to the
        // west on mirrored plots.
        for (int z = -3; z <= 3; z += 3) plot.bed(-6, z, class_2350.field_11034);
        plot.set(-2, 1, -3, class_2246.field_10333.method_9564());
        plot.set(-2, 1, 3, class_2246.field_10593.method_9564());
        plot.set(-1, 1, 3, GalaxyBlocks.BREWING_RACK.method_9564());
        plot.set(-4, 5, 0, class_2246.field_16541.method_9564().method_11657(class_2741.field_16561, true));
        plot.set(0, 5, 0, class_2246.field_16541.method_9564().method_11657(class_2741.field_16561, true));
        plot.set(4, 1, 0, class_2246.field_9978.method_9564());
        plot.set(4, 1, -1, class_2246.field_10601.method_9564());
        plot.set(4, 1, 1, class_2246.field_10601.method_9564());
        plot.set(4, 2, 0, class_2246.field_16541.method_9564());
        plot.set(3, 1, -4, class_2246.field_17563.method_9564());
        plot.set(3, 1, 4, class_2246.field_27097.method_9564().method_11657(class_2741.field_12513, 3));
        // With a step of 6, z takes only -3 and 3.
        for (int z = -3; z <= 3; z += 6) {
            plot.set(5, 0, z, class_2246.field_10253.method_9564());
            plot.set(5, 1, z, GalaxyBlocks.FICUS.method_9564());
        }
    }

    /** A building site: half-built walls, scaffolding, a crane and a tool shed. */
    private static void site(Plot plot) {
        for (int x = -PLOT + 1; x <= 0; x++) {
            for (int z = -PLOT + 3; z <= PLOT - 3; z++) plot.set(x, 0, z, class_2246.field_10056.method_9564());
        }
        // Unfinished walls on the west and north sides.
        int[] heights = {4, 4, 3, 3, 2, 2, 1, 1, 1, 2, 2};
        // heights[i] is the west wall's height at z = i - 5. It falls from 4 at the north end to 1
        // around the middle and rises back to 2 at the south end.
        for (int i = 0; i <= 10; i++) {
            int z = i - 5;
            for (int y = 1; y <= heights[i]; y++) plot.set(-7, y, z, class_2246.field_10104.method_9564());
            // back is 4 for i = 0..2, 3 for 3..5, 2 for 6..8 and 1 for 9 and 10. For i up to 7 the
            // north wall runs from x = -7 to 0. Later values of i only set x = 0 again with lower
            // heights, so that column keeps the 2 from i = 7.
            int back = Math.max(1, 4 - i / 3);
            for (int y = 1; y <= back; y++) plot.set(i > 7 ? 0 : -7 + i, y, -5, class_2246.field_10104.method_9564());
        }
        for (int x = -6; x <= 0; x++) plot.set(x, 1, 5, class_2246.field_10104.method_9564());
        plot.set(0, 1, 4, class_2246.field_10104.method_9564());
        plot.set(0, 2, 5, class_2246.field_10104.method_9564());
        // Scaffolding posts along the west edge joined at the top.
        for (int z = -6; z <= 6; z += 3) {
            // Posts stand at z = -6, -3, 0, 3 and 6. The integer property is y - 1, from 0 at y +
            // 1 up to 4 at the top, so the clamp to 7 never applies here.
            for (int y = 1; y <= 5; y++) plot.set(-8, y, z, class_2246.field_16492.method_9564()
                    .method_11657(class_2741.field_16503, Math.min(7, y - 1)));
        }
        for (int z = -6; z <= 6; z++) {
            // toPost is the distance along z to the nearest post. Java's % keeps the sign of z,
            // hence the abs. Example: z = -5 gives -5 % 3 = -2, abs 2, and min(2, 1) = 1, so that
            // top block gets 4 + 1 = 5. At a post the value is 4, matching the post's top.
            int toPost = Math.min(Math.abs(z % 3), 3 - Math.abs(z % 3));
            plot.set(-8, 5, z, class_2246.field_16492.method_9564()
                    .method_11657(class_2741.field_16503, Math.min(7, 4 + toPost)));
        }
        // The crane: a mast, a jib and a hanging load.
        for (int y = 1; y <= 9; y++) plot.set(1, y, -7, plot.log(class_2246.field_10037, class_2350.class_2351.field_11052));
        // The jib runs south from the mast at y + 9 to z = -1, and a different end block caps it
        // at z = 0.
        for (int z = -6; z <= -1; z++) plot.set(1, 9, z, plot.log(class_2246.field_10037, class_2350.class_2351.field_11051));
        plot.set(1, 9, 0, class_2246.field_10020.method_9564());
        for (int y = 6; y <= 8; y++) plot.set(1, y, -2, class_2246.field_23985.method_9564()
                .method_11657(class_2741.field_12496, class_2350.class_2351.field_11052));
        plot.set(1, 5, -2, class_2246.field_10104.method_9564());
        // Short arms on both sides of the mast, at x = 0 and 2, one below the jib.
        plot.set(0, 8, -7, class_2246.field_10020.method_9564());
        plot.set(2, 8, -7, class_2246.field_10020.method_9564());
        // Building material stacks.
        for (int z = 1; z <= 3; z++) {
            // A log stack two wide and three long, with a second layer on its inner row.
            plot.set(3, 1, z, plot.log(class_2246.field_10431, class_2350.class_2351.field_11051));
            plot.set(4, 1, z, plot.log(class_2246.field_10431, class_2350.class_2351.field_11051));
            plot.set(3, 2, z, plot.log(class_2246.field_10431, class_2350.class_2351.field_11051));
        }
        plot.set(3, 1, 5, class_2246.field_10104.method_9564());
        plot.set(4, 1, 5, class_2246.field_10104.method_9564());
        plot.set(3, 2, 5, plot.stairs(class_2246.field_10089, class_2350.field_11034));
        plot.set(3, 1, -3, class_2246.field_10102.method_9564());
        plot.set(4, 1, -3, plot.stairs(class_2246.field_10142, class_2350.field_11034));
        plot.set(3, 1, -5, class_2246.field_10255.method_9564());
        plot.set(6, 1, -6, GalaxyBlocks.HAZARD_BLOCK_ORANGE.method_9564());
        plot.set(6, 1, 6, GalaxyBlocks.HAZARD_BLOCK_ORANGE.method_9564());
        plot.set(7, 1, -7, GalaxyBlocks.HAZARD_BLOCK.method_9564());
        // The tool shed: four posts and a roof.
        for (int y = 1; y <= 3; y++) {
            plot.set(5, y, -1, class_2246.field_10519.method_9564());
            plot.set(5, y, 1, class_2246.field_10519.method_9564());
            plot.set(7, y, -1, class_2246.field_10519.method_9564());
            plot.set(7, y, 1, class_2246.field_10519.method_9564());
        }
        for (int x = 5; x <= 7; x++) {
            for (int z = -1; z <= 1; z++) plot.set(x, 4, z, class_2246.field_10119.method_9564());
        }
        plot.set(6, 1, 1, class_2246.field_16336.method_9564());
        plot.set(6, 1, -1, class_2246.field_16330.method_9564().method_11657(class_2741.field_12481, class_2350.field_11034));
        plot.set(6, 3, 0, class_2246.field_16541.method_9564().method_11657(class_2741.field_16561, true));
        plot.set(2, 1, -7, GalaxyBlocks.BUILDER_BLOCK.method_9564());
    }

    /** A forge house with a furnace hearth, a chimney, workstations and tools on the wall. */
    private static void forge(Plot plot) {
        for (int x = -PLOT + 1; x <= 1; x++) {
            for (int z = -PLOT + 3; z <= PLOT - 3; z++) {
                plot.set(x, 0, z, class_2246.field_10093.method_9564());
            }
        }
        class_2680 brick = class_2246.field_10056.method_9564();
        class_2680 dark = class_2246.field_28900.method_9564();
        for (int y = 1; y <= 4; y++) {
            for (int z = -PLOT + 3; z <= PLOT - 3; z++) {
                // The west and north walls use a darker block for their bottom row and plain brick
                // above it.
                plot.set(-PLOT + 1, y, z, y == 1 ? dark : brick);
            }
            for (int x = -PLOT + 2; x <= 1; x++) {
                plot.set(x, y, -PLOT + 3, y == 1 ? dark : brick);
            }
            // Posts of the open sides.
            plot.set(1, y, PLOT - 3, plot.log(class_2246.field_10010, class_2350.class_2351.field_11052));
            plot.set(-3, y, PLOT - 3, plot.log(class_2246.field_10010, class_2350.class_2351.field_11052));
            plot.set(1, y, -PLOT + 3, plot.log(class_2246.field_10010, class_2350.class_2351.field_11052));
        }
        for (int x = -PLOT; x <= 2; x++) {
            for (int z = -PLOT + 2; z <= PLOT - 2; z++) {
                plot.set(x, 5, z, class_2246.field_10500.method_9564());
            }
        }
        for (int x = -PLOT + 1; x <= 1; x++) plot.set(x, 6, 0, class_2246.field_10500.method_9564());
        // The hearth.
        plot.set(-5, 1, -3, class_2246.field_10104.method_9564());
        plot.set(-5, 1, -1, class_2246.field_10104.method_9564());
        plot.set(-6, 1, -2, class_2246.field_10104.method_9564());
        plot.set(-5, 1, -2, class_2246.field_17350.method_9564().method_11657(class_2741.field_12548, true)
                .method_11657(class_2741.field_12481, class_2350.field_11034));
        plot.set(-5, 2, -3, class_2246.field_10104.method_9564());
        plot.set(-5, 2, -1, class_2246.field_10104.method_9564());
        plot.set(-6, 2, -2, class_2246.field_10104.method_9564());
        plot.set(-4, 2, -2, class_2246.field_10576.method_9564());
        // For each level from y + 3 to y + 9, the eight blocks around (-5, -2) are set, with a
        // different block on the top level. Because this runs after the roof, emptying the centre
        // also opens the flue through the roof at y + 5.
        for (int y = 3; y <= 9; y++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx != 0 || dz != 0) plot.set(-5 + dx, y, -2 + dz,
                            y == 9 ? class_2246.field_10191.method_9564() : class_2246.field_10104.method_9564());
                }
            }
            // A hollow flue up the middle so the shaft is a chimney, not a pillar.
            plot.set(-5, y, -2, class_2246.field_10124.method_9564());
        }
        plot.set(-6, 1, 2, class_2246.field_16333.method_9564().method_11657(class_2741.field_12481, class_2350.field_11034)
                .method_11657(class_2741.field_12548, true));
        plot.set(-6, 1, 3, class_2246.field_16333.method_9564().method_11657(class_2741.field_12481, class_2350.field_11034));
        plot.set(-6, 1, 4, class_2246.field_10181.method_9564().method_11657(class_2741.field_12481, class_2350.field_11034));
        plot.set(-2, 1, -1, class_2246.field_10535.method_9564().method_11657(class_2741.field_12481, class_2350.field_11043));
        plot.set(-2, 1, 2, GalaxyBlocks.ANVIL.method_9564());
        plot.set(-4, 1, 3, class_2246.field_16329.method_9564());
        plot.set(-3, 1, 4, class_2246.field_16337.method_9564().method_11657(class_2741.field_12555, class_2738.field_12475)
                .method_11657(class_2741.field_12481, class_2350.field_11034));
        plot.set(-1, 1, 4, class_2246.field_27097.method_9564().method_11657(class_2741.field_12513, 3));
        plot.set(-1, 1, -4, class_2246.field_27098.method_9564());
        plot.set(0, 1, -4, class_2246.field_10576.method_9564());
        plot.set(-1, 1, -3, class_2246.field_10576.method_9564());
        plot.set(-6, 1, -4, class_2246.field_10381.method_9564());
        plot.set(-6, 2, -4, plot.stairs(class_2246.field_10596, class_2350.field_11034));
        plot.set(-5, 1, -4, plot.stairs(class_2246.field_10596, class_2350.field_11034));
        // Lanterns hanging from the ceiling.
        for (int x = -4; x <= 0; x += 2) {
            plot.set(x, 4, 1, class_2246.field_23985.method_9564()
                    .method_11657(class_2741.field_12496, class_2350.class_2351.field_11052));
            plot.set(x, 3, 1, class_2246.field_16541.method_9564().method_11657(class_2741.field_16561, true));
        }
        // These frames hang against the west wall at x = -7, which is solid brick from y + 2
        // upward, so the check in frame() passes.
        plot.frame(-6, 2, 0, class_2350.field_11034, new class_1799(class_1802.field_8371));
        plot.frame(-6, 3, 0, class_2350.field_11034, new class_1799(class_1802.field_8475));
        plot.frame(-6, 2, 1, class_2350.field_11034, new class_1799(class_1802.field_8403));
        plot.frame(-6, 3, 1, class_2350.field_11034, new class_1799(class_1802.field_8255));
        plot.set(3, 1, -4, class_2246.field_16328.method_9564());
        plot.set(3, 1, 4, GalaxyBlocks.WOODEN_BARREL.method_9564());
    }

    /** A copper workshop with a chimney, the mod's machines and a workbench. */
    private static void workshop(Plot plot) {
        class_2680 copper = class_2246.field_27138.method_9564();
        class_2680 green = class_2246.field_33408.method_9564();
        class_2680 weathered = class_2246.field_27136.method_9564();
        // Checker floor.
        for (int x = -PLOT + 1; x <= 1; x++) {
            for (int z = -PLOT + 3; z <= PLOT - 3; z++) {
                // (x + z) & 1 reads the lowest bit, which also works for negative sums in two's
                // complement. Example: x = -1, z = 0 gives -1 & 1 = 1.
                plot.set(x, 0, z, ((x + z) & 1) == 0
                        ? class_2246.field_10360.method_9564() : class_2246.field_28892.method_9564());
            }
        }
        // Walls in bands with window blocks in the middle rows; the south side stays open.
        for (int y = 1; y <= 4; y++) {
            // Each wall row takes its block by height: one for the bottom row, another for the top
            // row, and the plain copper block for the two rows between.
            class_2680 band = y == 1 ? green : y == 4 ? weathered : copper;
            for (int z = -PLOT + 3; z <= PLOT - 3; z++) {
                // Windows replace the band only at y + 2 and y + 3, where z is even and |z| < 5.
                // That gives windows at z = -4, -2, 0, 2 and 4.
                plot.set(-PLOT + 1, y, z, y != 2 && y != 3 || Math.abs(z) % 2 != 0 || Math.abs(z) >= 5
                        ? band : class_2246.field_47068.method_9564());
            }
            for (int x = -PLOT + 2; x <= 1; x++) {
                // On the north wall the windows sit at even x: -6, -4, -2 and 0.
                plot.set(x, y, -PLOT + 3, y != 2 && y != 3 || Math.floorMod(x, 2) != 0
                        ? band : class_2246.field_47068.method_9564());
                // The south wall keeps only its top row and two posts at x = 1 and -3. The rest of
                // it is emptied, which leaves that side open.
                plot.set(x, y, PLOT - 3, y == 4 ? band
                        : x != 1 && x != -3 ? class_2246.field_10124.method_9564() : band);
            }
        }
        for (int x = -PLOT; x <= 2; x++) {
            for (int z = -PLOT + 2; z <= PLOT - 2; z++) {
                plot.set(x, 5, z, class_2246.field_33410.method_9564());
            }
        }
        // The chimney in the north-west corner.
        for (int y = 1; y <= 9; y++) {
            // A 2 by 2 chimney at x = -7..-6, z = -5..-4, rising to y + 9. Above the roof, at y +
            // 6 and y + 8, the two cells with dx + dz = 1 become window blocks.
            for (int dx = 0; dx <= 1; dx++) for (int dz = 0; dz <= 1; dz++) {
                plot.set(-PLOT + 1 + dx, y, -PLOT + 3 + dz,
                        y > 5 && dx + dz == 1 && y % 2 == 0
                                ? class_2246.field_47068.method_9564() : copper);
            }
        }
        plot.set(-PLOT + 1, 10, -PLOT + 3, class_2246.field_47076.method_9564().method_11657(class_2741.field_12548, true));
        plot.set(-PLOT + 2, 10, -PLOT + 4, class_2246.field_47076.method_9564().method_11657(class_2741.field_12548, true));
        plot.set(-PLOT + 2, 10, -PLOT + 3, class_2246.field_27171.method_9564()
                .method_11657(class_2741.field_12525, class_2350.field_11036));
        plot.set(-PLOT + 1, 10, -PLOT + 4, class_2246.field_27171.method_9564()
                .method_11657(class_2741.field_12525, class_2350.field_11036));
        plot.set(-PLOT + 2, 11, -PLOT + 3, class_2246.field_27171.method_9564()
                .method_11657(class_2741.field_12525, class_2350.field_11036));
        // A second, one-block flue at (0, 4) starts at y + 6, just over the roof at y + 5, and is
        // capped at y + 10.
        for (int y = 6; y <= 9; y++) plot.set(0, y, 4, class_2246.field_10576.method_9564());
        plot.set(0, 10, 4, class_2246.field_27171.method_9564().method_11657(class_2741.field_12525, class_2350.field_11036));
        // The machines.
        plot.set(-5, 1, -3, GalaxyBlocks.PROFESSION_WORKBENCH.method_9564());
        plot.set(-5, 1, -2, class_2246.field_9980.method_9564());
        plot.set(-2, 1, -3, GalaxyBlocks.COMPRESSOR.method_9564());
        plot.set(-2, 1, 3, GalaxyBlocks.SYNTHESIZER.method_9564());
        plot.set(-5, 1, 3, GalaxyBlocks.COLLIDER_GENERATOR.method_9564());
        plot.set(-4, 1, 3, GalaxyBlocks.PIPE.method_9564());
        plot.set(-3, 1, 3, GalaxyBlocks.PIPE.method_9564());
        plot.set(-1, 1, 1, class_2246.field_10615.method_9564().method_11657(class_2741.field_12525, class_2350.field_11036));
        // Plot.set only mirrors the horizontal facing property. This block uses the other facing
        // property, so face() is applied to it here by hand. The other such blocks in this file
        // point up, which the mirror does not change.
        plot.set(-1, 1, -1, class_2246.field_10282.method_9564()
                .method_11657(class_2741.field_12525, plot.face(class_2350.field_11034)));
        // The workbench along the middle.
        for (int x = -5; x <= -2; x++) plot.set(x, 1, 0, class_2246.field_28892.method_9564());
        plot.set(-5, 2, 0, class_2246.field_10363.method_9564().method_11657(class_2741.field_12555, class_2738.field_12475)
                .method_11657(class_2741.field_12481, class_2350.field_11034));
        plot.set(-4, 2, 0, class_2246.field_10091.method_9564());
        plot.set(-3, 2, 0, class_2246.field_10091.method_9564());
        plot.set(-2, 2, 0, class_2246.field_10524.method_9564());
        plot.set(-6, 2, 1, class_2246.field_16337.method_9564().method_11657(class_2741.field_12555, class_2738.field_12471)
                .method_11657(class_2741.field_12481, class_2350.field_11034));
        plot.set(-3, 5, 0, class_2246.field_33408.method_9564());
        // The lamp's axis is along z, and the mirror changes only x, so the axis stays the same on
        // both sides.
        plot.set(-3, 4, 0, GalaxyBlocks.LAMP.method_9564().method_11657(LampBlock.ATTACH, class_2350.field_11036)
                .method_11657(LampBlock.AXIS, class_2350.class_2351.field_11051));
        plot.set(0, 4, -2, class_2246.field_23985.method_9564()
                .method_11657(class_2741.field_12496, class_2350.class_2351.field_11052));
        plot.set(0, 3, -2, class_2246.field_16541.method_9564().method_11657(class_2741.field_16561, true));
        plot.set(3, 1, -5, class_2246.field_16328.method_9564().method_11657(class_2741.field_12525, class_2350.field_11036));
        plot.set(3, 1, 5, class_2246.field_27119.method_9564());
        plot.set(3, 2, 5, class_2246.field_27166.method_9564().method_11657(class_2741.field_12481, class_2350.field_11034));
    }

    private static void set(class_3218 world, class_2338 pos, class_2680 state) {
        // Flag 2 sends the change to clients but leaves out flag 1, so neighbouring blocks are not
        // updated as each block goes in.
        world.method_8652(pos, state, 2);
    }

    /**
     * Used for the plaza seats. The result goes through the static set, so its facing is placed
     * exactly as given.
     */
    private static class_2680 stairs(class_2248 block, class_2350 facing) {
        return block.method_9564().method_11657(class_2741.field_12481, facing);
    }

    /**
     * Returns the state unchanged when it lacks the property, so log() also works for a block that
     * has no axis.
     */
    private static <T extends Comparable<T>> class_2680 with(class_2680 state, class_2769<T> property, T value) {
        return state.method_28498(property) ? state.method_11657(property, value) : state;
    }

    /**
     * A plot's coordinate system. Mirrored plots (the east column) have x negated and east/west
     * facings flipped, so one layout serves both sides.
     */
    private static final class Plot {
        final class_3218 world;
        final class_2338 origin;
        final boolean mirror;

        Plot(class_3218 world, class_2338 origin, boolean mirror) {
            this.world = world;
            this.origin = origin;
            this.mirror = mirror;
        }

        /**
         * Example: on an east plot with origin x = 19, layout x = 6 lands at 19 - 6 = 13, toward
         * the centre. On the west plot at -19 the same x = 6 lands at -13, also toward the centre.
         */
        class_2338 at(int x, int y, int z) {
            return origin.method_10069(mirror ? -x : x, y, z);
        }

        /** A layout direction as it applies on this plot. */
        class_2350 face(class_2350 dir) {
            // Only x-axis directions flip, east to west and back. North, south, up and down are
            // kept.
            return mirror && dir.method_10166() == class_2350.class_2351.field_11048 ? dir.method_10153() : dir;
        }

        float yaw(class_2350 dir) {
            return face(dir).method_10144();
        }

        void set(int x, int y, int z, class_2680 state) {
            // Any state with the horizontal facing property has it passed through face(). States
            // that use other direction properties are stored as given.
            if (state.method_28498(class_2741.field_12481)) {
                state = state.method_11657(class_2741.field_12481,
                        face(state.method_11654(class_2741.field_12481)));
            }
            UnionQuarter.set(world, at(x, y, z), state);
        }

        class_2680 state(int x, int y, int z) {
            return world.method_8320(at(x, y, z));
        }

        /**
         * The facing is in layout terms; set() mirrors it when the block is placed.
         */
        class_2680 stairs(class_2248 block, class_2350 facing) {
            return block.method_9564().method_11657(class_2741.field_12481, facing);
        }

        /**
         * Axes are never mirrored, because negating x leaves every axis unchanged.
         */
        class_2680 log(class_2248 block, class_2350.class_2351 axis) {
            return UnionQuarter.with(block.method_9564(), class_2741.field_12496, axis);
        }

        /** A bed across two blocks along x, head toward {@code head}. */
        void bed(int x, int z, class_2350 head) {
            // Both halves carry the same facing. set() mirrors it and at() mirrors both x values,
            // so on an east plot the head still lies on the side it faces.
            class_2680 foot = class_2246.field_10120.method_9564()
                    .method_11657(class_2741.field_12481, head)
                    .method_11657(class_2741.field_12483, class_2742.field_12557);
            class_2680 top = class_2246.field_10120.method_9564()
                    .method_11657(class_2741.field_12481, head)
                    .method_11657(class_2741.field_12483, class_2742.field_12560);
            set(x, 1, z, foot);
            set(x + 1, 1, z, top);
        }

        /** A spruce: a trunk and a conical canopy of persistent leaves placed only into air. */
        void spruce(int x, int z, int height) {
            for (int y = 1; y <= height; y++) set(x, y, z, log(class_2246.field_10037, class_2350.class_2351.field_11052));
            // The canopy spans from three below the trunk top to one above it.
            for (int y = height - 3; y <= height + 1; y++) {
                // The radius is 2 for the lowest two canopy layers, 1 for the top two trunk
                // layers, and 0 for the single block above the trunk.
                int r = y == height + 1 ? 0 : y >= height - 1 ? 1 : 2;
                for (int dx = -r; dx <= r; dx++) {
                    for (int dz = -r; dz <= r; dz++) {
                        // Skips the trunk's own cells, but not the block above the trunk.
                        if (dx == 0 && dz == 0 && y <= height) continue;
                        // |dx| + |dz| ≤ r + 1 trims the corners. At r = 2 the corner (2, 2) sums
                        // to 4 > 3 and is skipped, while (2, 1) stays. Leaves only go into air, so
                        // a tree never replaces blocks already there, such as another tree's
                        // trunk.
                        if (Math.abs(dx) + Math.abs(dz) <= r + 1 && state(x + dx, y, z + dz).method_26215()) {
                            set(x + dx, y, z + dz, class_2246.field_9988.method_9564()
                                    .method_11657(class_2741.field_12514, true));
                        }
                    }
                }
            }
        }

        /** An invisible item frame holding {@code stack}, placed only if there is a solid block behind it. */
        void frame(int x, int y, int z, class_2350 facing, class_1799 stack) {
            class_2350 dir = face(facing);
            class_2338 pos = at(x, y, z);
            // Checks the block one step back from the facing. If it is not solid, the method
            // returns and no frame is created.
            if (!world.method_8320(pos.method_10093(dir.method_10153())).method_26212(world, pos)) return;
            class_1533 frame = new class_1533(world, pos, dir);
            // The stack is handed to the new frame before it is added to the world.
            frame.method_6933(stack, false);
            // Makes the frame invisible, so only the held item shows.
            frame.method_5684(true);
            world.method_8649(frame);
        }
    }
}
