/*
 * Builds and maintains a themed district around a fixed overworld point: a cleared disc, a central
 * plaza, and one yard per race on a ring, each yard turned to face the plaza. Yard structures are
 * written through Plot, which maps local coordinates, facings, log axes and sign rotations into
 * the world, so each structure is described in yard-local terms with local south toward the plaza
 * and comes out right for any turn. After a server start or a build, the static tick counter
 * schedules a single pass that force-loads the district's chunks, waits, keeps one bot per race
 * near its yard, then releases the chunks. register hooks the lifecycle and tick events; build
 * rebuilds everything and restarts that schedule.
 */
package ru.pelrabex.galaxy.world;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1533;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2397;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2738;
import net.minecraft.class_2741;
import net.minecraft.class_2742;
import net.minecraft.class_2750;
import net.minecraft.class_2756;
import net.minecraft.class_2768;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.CoconutBlock;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.PalmLeavesBlock;
import ru.pelrabex.galaxy.block.PalmWood;
import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.entity.RaceBotEntity;
import ru.pelrabex.galaxy.race.Race;

/**
 * Static-only holder: the private constructor blocks instances, and the only mutable state is the
 * tick counter ticksSinceStart.
 */
public final class RaceQuarter {

    /**
     * The district centre sits at x -64, z -64; its height is not fixed here but read from
     * roadSurfaceY in GalaxyConfig on every call to centre.
     */
    private static final int OFFSET_X = -64;
    private static final int OFFSET_Z = -64;

    /** Полуширина квартала. */
    private static final int HALF = 34;

    /** Радиус кольца, на котором стоят дворы. */
    private static final int RING = 22;

    /** Полуразмер площадки двора. */
    private static final int PLOT = 8;

    /** До какой высоты держать воздух над площадью. */
    private static final int SKY = 22;

    /** Задержка после старта до загрузки чанков квартала. */
    private static final int CHECK_DELAY_TICKS = 160;

    /** Пауза между загрузкой чанков и проверкой ботов. */
    private static final int SETTLE_TICKS = 60;

    /**
     * Countdown state for the post-start pass: -1 means idle, 0 means just started. SERVER_STARTED
     * and build set it to 0, and the end-of-tick handler counts it up until the pass finishes and
     * puts it back to -1.
     */
    private static int ticksSinceStart = -1;

    /** Порядок рас по кругу. */
    private static final Race[] ORDER = {
            Race.HUMAN, Race.ELF, Race.T800, Race.VAMPIRE, Race.AMPHIBIAN, Race.ORC, Race.GNOME
    };

    private RaceQuarter() {
    }

    /**
     * The pass runs once per start or build: at tick 160 the district chunks are forced loaded, at
     * tick 220 the bots are checked and the chunks released, then the counter returns to -1 and
     * every later tick returns at once.
     */
    public static void register() {
        ServerLifecycleEvents.SERVER_STARTED.register(server -> ticksSinceStart = 0);
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Idle until SERVER_STARTED or build resets the counter to 0.
            if (ticksSinceStart < 0) {
                return;
            }
            class_3218 world = server.method_30002();
            ticksSinceStart++;
            // Forcing the chunks at tick 160 and checking only at tick 220 leaves them
            // SETTLE_TICKS (60) ticks loaded before ensureBots searches them for bots; the return
            // keeps the check out of the forcing tick.
            if (ticksSinceStart == CHECK_DELAY_TICKS) {
                force(world, true);
                return;
            }
            // The counter is reset to -1 before the work, so this branch runs once per cycle;
            // ensureBots runs while the chunks are still forced and force(false) releases them
            // afterwards.
            if (ticksSinceStart >= CHECK_DELAY_TICKS + SETTLE_TICKS) {
                ticksSinceStart = -1;
                ensureBots(world);
                force(world, false);
            }
        });
    }

    /**
     * The position depends only on the constants and the configured surface height; the server
     * argument does not change the result. Example: with roadSurfaceY 70 the centre is (-64, 70,
     * -64).
     */
    public static class_2338 centre(MinecraftServer server) {
        return new class_2338(OFFSET_X, GalaxyConfig.get().roadSurfaceY, OFFSET_Z);
    }

    /**
     * Exposes HALF (34), the half-width of the square that inside() tests against.
     */
    public static int half() {
        return HALF;
    }

    /** Точка внутри квартала, включая высоту. */
    public static boolean inside(class_1937 world, class_2338 pos) {
        // Outside the overworld, or when the world has no server to read the centre for, no point
        // counts as inside.
        if (world.method_27983() != class_1937.field_25179 || world.method_8503() == null) {
            return false;
        }
        class_2338 centre = centre(world.method_8503());
        // The vertical test is symmetric: up to SKY (22) blocks above or below the surface height
        // passes.
        if (Math.abs(pos.method_10264() - centre.method_10264()) > SKY) {
            return false;
        }
        // Inclusive square bounds, not the disc that clear() reshapes: with centre x -64, x -30
        // passes (34 away) and x -29 fails (35 away).
        return Math.abs(pos.method_10263() - centre.method_10263()) <= HALF
                && Math.abs(pos.method_10260() - centre.method_10260()) <= HALF;
    }

    /**
     * Forces or releases each chunk overlapping the district square. Shifting by 4 floors negative
     * coordinates, so -98 >> 4 is chunk -7 and -30 >> 4 is chunk -2, a 6 by 6 block of 36 chunks.
     */
    private static void force(class_3218 world, boolean on) {
        class_2338 centre = centre(world.method_8503());
        for (int x = (centre.method_10263() - HALF) >> 4; x <= (centre.method_10263() + HALF) >> 4; x++) {
            for (int z = (centre.method_10260() - HALF) >> 4; z <= (centre.method_10260() + HALF) >> 4; z++) {
                // Forcing and releasing walk the same range, so force(world, false) undoes exactly
                // what force(world, true) set.
                world.method_17988(x, z, on);
            }
        }
    }

    /** Ровно по одному боту каждой расы. Пропавшие — созданы заново, лишние — убраны. */
    private static void ensureBots(class_3218 world) {
        // For each race, bots of that race near its spot are counted: all but the first are
        // discarded, and one is spawned only when none were found. A run therefore leaves one bot
        // per race near its yard, unless entity creation returns null.
        class_2338 centre = centre(world.method_8503());
        for (int i = 0; i < ORDER.length; i++) {
            Race race = ORDER[i];
            // plotOf and botSpot give the same geometry build used, so the spot lines up with the
            // structure that was built there.
            Plot plot = plotOf(world, centre, i);
            class_2338 spot = botSpot(plot, race);

            // The search box is the spot's block grown by 12 in every direction, height included;
            // a bot of that race farther away is not counted.
            class_238 around = new class_238(spot).method_1014(12.0);
            List<? extends RaceBotEntity> found = world.method_18023(GalaxyEntities.RACE_BOT, around,
                    bot -> bot.race() == race);
            // Index 1 upward, so whichever bot the search returned first is kept and every further
            // one is discarded.
            for (int extra = 1; extra < found.size(); extra++) {
                found.get(extra).method_31472();
                GalaxyMod.LOGGER.info("Квартал рас: лишний {} убран", race.id());
            }
            // Only an empty result spawns; a yard that already has its bot gets no second one.
            if (found.isEmpty()) {
                spawn(world, plot, spot, race);
            }
        }
    }

    /**
     * Local offsets where each race's bot stands. T800 at y 2 is on the row machineYard puts at
     * local y 1, AMPHIBIAN at (1, 2, 0) is on the island whose top is y 1, and GNOME at (1, 1, 0)
     * is beside the rail at x 0.
     */
    private static class_2338 botSpot(Plot plot, Race race) {
        return switch (race) {
            case HUMAN -> plot.at(0, 1, 0);
            case ELF -> plot.at(2, 1, 1);
            case T800 -> plot.at(0, 2, 0);
            case VAMPIRE -> plot.at(0, 1, 0);
            case AMPHIBIAN -> plot.at(1, 2, 0);
            case ORC -> plot.at(0, 1, 2);
            case GNOME -> plot.at(1, 1, 0);
        };
    }

    /**
     * Creation can return null; that race then gets no bot until a later pass.
     */
    private static void spawn(class_3218 world, Plot plot, class_2338 spot, Race race) {
        RaceBotEntity bot = GalaxyEntities.RACE_BOT.method_5883(world);
        if (bot == null) {
            return;
        }
        bot.setRace(race);
        // The +0.5 centres the bot on its block, yaw comes from the plot's facing so it looks
        // toward the plaza, and pitch is 0.
        bot.method_5808(spot.method_10263() + 0.5, spot.method_10264(), spot.method_10260() + 0.5,
                plot.facing().method_10144(), 0.0F);
        world.method_8649(bot);
    }

    /**
     * Двор расы: точка {@code spot} и направление к центру квартала. Координаты внутри двора
     * локальные и поворачиваются вместе с ним.
     */
    private record Plot(class_3218 world, class_2338 spot, class_2350 facing) {

        /** На сколько четвертей по часовой двор развёрнут относительно юга. */
        int steps() {
            // Example: a yard west of the centre faces east and gives 3; south, the default, gives
            // 0 turns.
            return switch (facing) {
                case field_11039 -> 1;
                case field_11043 -> 2;
                case field_11034 -> 3;
                default -> 0;
            };
        }

        /** Мировая точка по локальным координатам двора. */
        class_2338 at(int x, int y, int z) {
            // Each turn maps (dx, dz) to (-dz, dx), a clockwise quarter turn seen from above, the
            // same turn dir() applies; y is never changed. Example: steps 1 and local (2, 1, 1)
            // give world offset (-1, 1, 2) from spot.
            int dx = x;
            int dz = z;
            for (int i = steps(); i > 0; i--) {
                int t = dx;
                dx = -dz;
                dz = t;
            }
            return spot.method_10069(dx, y, dz);
        }

        /**
         * Local south turned steps() times gives the plot's facing, so local south always points
         * at the plaza. Example: facing west gives steps 1, and one clockwise turn takes south to
         * west.
         */
        class_2350 dir(class_2350 local) {
            class_2350 out = local;
            for (int i = steps(); i > 0; i--) {
                out = out.method_10170();
            }
            return out;
        }

        float yaw(class_2350 local) {
            return dir(local).method_10144();
        }

        /** Поворот таблички: 16 делений на полный оборот. */
        int signRotation(int local) {
            // Each quarter turn is 4 of the 16 steps and & 15 wraps the sum. Example: local 0 with
            // steps 3 gives 12; local 6 with steps 3 gives 18 & 15 = 2.
            return (local + steps() * 4) & 15;
        }

        /** Горизонтальное направление блока поворачивается вместе с двором. */
        void set(int x, int y, int z, class_2680 state) {
            // Only HORIZONTAL_FACING is turned here; other direction-like values such as AXIS or a
            // rail shape are stored as given, which is why log() and mine's rail choose them by
            // hand.
            class_2338 pos = at(x, y, z);
            class_2680 turned = state;
            // Blocks without that property pass through with their state untouched.
            if (turned.method_28498(class_2741.field_12481)) {
                turned = turned.method_11657(class_2741.field_12481, dir(turned.method_11654(class_2741.field_12481)));
            }
            // Flag 2 without flag 1 writes the state and sends it to clients without notifying
            // neighbours.
            world.method_8652(pos, turned, 2);
        }

        void set(int x, int y, int z, class_2248 block) {
            set(x, y, z, block.method_9564());
        }

        /** Прочитать то, что уже стоит в этой точке. */
        class_2680 state(int x, int y, int z) {
            // Reads through the same rotation as set, so a read at local coordinates sees what a
            // set at those coordinates wrote.
            return world.method_8320(at(x, y, z));
        }

        /** Заливка по локальным осям. */
        void fill(int x1, int y1, int z1, int x2, int y2, int z2, class_2680 state) {
            // Corners may come in either order and both are inclusive; every cell goes through
            // set, so each is rotated on its own. Equal corners place exactly one block.
            for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
                for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
                    for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                        set(x, y, z, state);
                    }
                }
            }
        }

        void fill(int x1, int y1, int z1, int x2, int y2, int z2, class_2248 block) {
            fill(x1, y1, z1, x2, y2, z2, block.method_9564());
        }

        /** Ступенька в локальном направлении. */
        class_2680 stairs(class_2248 block, class_2350 local) {
            // The facing stays local; set() turns it when the state is placed, so this state must
            // go through a Plot setter to come out facing the right way.
            return block.method_9564().method_11657(class_2741.field_12481, local);
        }

        /** Уложить ось бревна с учётом поворота двора. */
        class_2680 log(class_2248 block, class_2350.class_2351 localAxis) {
            // Quarter and three-quarter turns swap X and Z, while Y and half turns keep the axis.
            // Example: steps 1 with local X gives Z.
            class_2350.class_2351 axis = localAxis;
            if (localAxis != class_2350.class_2351.field_11052 && steps() % 2 == 1) {
                axis = localAxis == class_2350.class_2351.field_11048
                        ? class_2350.class_2351.field_11051 : class_2350.class_2351.field_11048;
            }
            // property() leaves the state unchanged for blocks without AXIS, so the same helper
            // can also lay other axis blocks sideways, as camp does with its spit bar.
            return property(block.method_9564(), class_2741.field_12496, axis);
        }

        /** Постоянная листва, которая не опадает. */
        class_2680 leaves(class_2248 block) {
            // Each of the two flags is set only where the block defines it; a block with neither
            // comes back unchanged.
            return property(property(block.method_9564(), class_2397.field_11200, true),
                    PalmLeavesBlock.PLACED, true);
        }

        class_2680 water() {
            return class_2246.field_10382.method_9564();
        }

        /** Кровать: {@code (x, z)} — изножье, изголовье встаёт в сторону {@code head}. */
        void bed(int x, int z, class_2350 head, class_2248 block) {
            // Both halves share the facing toward the head and sit at y 1; the head is one step
            // from the foot along that local direction, and set turns both. Example: bed(3, -4,
            // north) puts the foot at (3, 1, -4) and the head at (3, 1, -5).
            class_2680 base = block.method_9564().method_11657(class_2741.field_12481, head);
            set(x, 1, z, base.method_11657(class_2741.field_12483, class_2742.field_12557));
            // Offsets are in local axes (east +x, west -x, south +z, north -z); set turns them
            // along with the rest of the yard.
            int dx = head == class_2350.field_11034 ? 1 : head == class_2350.field_11039 ? -1 : 0;
            int dz = head == class_2350.field_11035 ? 1 : head == class_2350.field_11043 ? -1 : 0;
            set(x + dx, 1, z + dz, base.method_11657(class_2741.field_12483, class_2742.field_12560));
        }

        void door(int x, int z, class_2350 local, class_2248 block) {
            // Lower half at y 1 and upper half at y 2, both with the same local facing and the
            // same fixed hinge.
            class_2680 base = block.method_9564().method_11657(class_2741.field_12481, local)
                    .method_11657(class_2741.field_12520, class_2750.field_12588);
            set(x, 1, z, base.method_11657(class_2741.field_12533, class_2756.field_12607));
            set(x, 2, z, base.method_11657(class_2741.field_12533, class_2756.field_12609));
        }

        void frame(int x, int y, int z, class_2350 local, class_1792 item) {
            // The frame is placed on pos facing dir(local), so it hangs on the block on the
            // opposite side, which must be solid; otherwise nothing is spawned.
            class_2350 face = dir(local);
            class_2338 pos = at(x, y, z);
            if (!world.method_8320(pos.method_10093(face.method_10153())).method_26212(world, pos)) {
                return;
            }
            // The frame holds a stack of one item and is made invulnerable before it is added to
            // the world.
            class_1533 frame = new class_1533(world, pos, face);
            frame.method_6933(new class_1799(item), false);
            frame.method_5684(true);
            world.method_8649(frame);
        }

    }

    /** Состояние с уже выставленным свойством — или оно же, если у блока такого нет. */
    private static <T extends Comparable<T>> class_2680 property(class_2680 state,
                                                                class_2769<T> key,
                                                                T value) {
        // Setting a property a state lacks throws, so the contains check lets one call serve
        // blocks that have the key and blocks that do not.
        return state.method_28498(key) ? state.method_11657(key, value) : state;
    }

    /** Двор с номером {@code i}, повёрнутый лицом к центру квартала. */
    private static Plot plotOf(class_3218 world, class_2338 centre, int i) {
        // The yard faces the centre along whichever axis has the larger distance; ties go to east
        // or west. Example: i 0 lies at offset (0, -22), so dx 0, dz 22 and it faces south; i 1
        // lies at (17, -14), so dx -17 dominates and it faces west.
        class_2338 spot = yardCentre(centre, i);
        int dx = centre.method_10263() - spot.method_10263();
        int dz = centre.method_10260() - spot.method_10260();
        class_2350 facing = Math.abs(dx) >= Math.abs(dz)
                ? (dx >= 0 ? class_2350.field_11034 : class_2350.field_11039)
                : (dz >= 0 ? class_2350.field_11035 : class_2350.field_11043);
        return new Plot(world, spot, facing);
    }

    private static class_2338 yardCentre(class_2338 centre, int i) {
        // Spreads ORDER's seven yards evenly on a circle of radius RING, starting at -pi/2, which
        // is -z (north), and rounding to whole blocks. Example: i 1 gives angle -0.673, cos 0.78,
        // sin -0.62, offset (17, 0, -14).
        double angle = (Math.PI * 2.0 * i) / ORDER.length - Math.PI / 2.0;
        return centre.method_10069((int) Math.round(Math.cos(angle) * RING), 0,
                (int) Math.round(Math.sin(angle) * RING));
    }

    /** Построить квартал целиком. */
    public static int build(MinecraftServer server) {
        // Rebuilds the whole district and returns the yard count, 7. Order matters: clear first
        // for bare ground, paths before yards so each yard's ground overwrites the path's end, the
        // race structure after its yard ground and sign, and settlePaths after everything so it
        // sees the final blocks above each path.
        class_3218 world = server.method_30002();
        class_2338 centre = centre(server);

        GalaxyMod.LOGGER.info("Квартал рас строится на {}, {}", centre.method_10263(), centre.method_10260());
        Hologram.clear(world, centre, 42);
        // Старых ботов убираем; новых расставит проверка после сборки.
        for (RaceBotEntity old : world.method_18023(GalaxyEntities.RACE_BOT,
                new class_238(centre).method_1014(HALF), bot -> true)) {
            old.method_31472();
        }
        // clear must precede plaza, since it resets the surface of the whole disc, plaza included.
        clear(world, centre);
        plaza(world, centre);

        for (int i = 0; i < ORDER.length; i++) {
            Plot plot = plotOf(world, centre, i);
            Race race = ORDER[i];
            // The path is laid before this yard's ground, which then covers its last cells inside
            // the yard square.
            path(world, centre, plot.spot());
            yard(plot, race);
            sign(plot, race);
            switch (race) {
                case HUMAN -> homestead(plot);
                case ELF -> treehouse(plot);
                case T800 -> machineYard(plot);
                case VAMPIRE -> crypt(plot);
                case AMPHIBIAN -> lagoon(plot);
                case ORC -> camp(plot);
                case GNOME -> mine(plot);
            }
        }

        // Runs once all yards exist, so every block later placed over a path cell is already in
        // the world.
        settlePaths(world, centre);
        WorldSnapshot.connect(world, centre, HALF, SKY);
        WorldSnapshot.checkSupport(world, centre, HALF, SKY);

        // Restarts the post-start schedule, so the bots discarded above are replaced at tick 220,
        // after the chunks are forced at tick 160.
        ticksSinceStart = 0;
        return ORDER.length;
    }

    /** Заменяет тропинки, которые не могут стоять на своём месте. */
    private static void settlePaths(class_3218 world, class_2338 centre) {
        // Scans the full square, not only the disc, from 2 below the surface to SKY above it.
        for (int x = -HALF; x <= HALF; x++) {
            for (int z = -HALF; z <= HALF; z++) {
                for (int y = -2; y <= SKY; y++) {
                    class_2338 pos = centre.method_10069(x, y, z);
                    class_2680 state = world.method_8320(pos);
                    // A field_10194 block that reports it cannot stay at its position is swapped
                    // for field_10253.
                    if (state.method_27852(class_2246.field_10194) && !state.method_26184(world, pos)) {
                        set(world, pos, class_2246.field_10253.method_9564());
                    }
                }
            }
        }
    }

    /**
     * Per column inside the disc x² + z² ≤ 1156: air from 1 to SKY above, a new surface block at
     * centre height and five layers below. Example: (24, 24) gives 1152 and is cleared, (25, 24)
     * gives 1201 and keeps its terrain.
     */
    private static void clear(class_3218 world, class_2338 centre) {
        for (int x = -HALF; x <= HALF; x++) {
            for (int z = -HALF; z <= HALF; z++) {
                if (x * x + z * z > HALF * HALF) {
                    // Расчищаем только круг радиусом HALF.
                    continue;
                }
                // Columns are relative to the centre's height, so the new surface sits at
                // roadSurfaceY throughout the disc.
                class_2338 column = centre.method_10069(x, 0, z);
                for (int y = 1; y <= SKY; y++) {
                    set(world, column.method_10086(y), class_2246.field_10124.method_9564());
                }
                // Новая поверхность и слой под ней.
                set(world, column, class_2246.field_10219.method_9564());
                // Five layers under the surface give the ground below the new surface.
                for (int down = 1; down <= 5; down++) {
                    set(world, column.method_10087(down), class_2246.field_10566.method_9564());
                }
            }
        }
    }

    /**
     * Disc of radius 9 at surface height, in world axes without Plot; plaza runs after clear, so
     * its floor replaces the fresh surface.
     */
    private static void plaza(class_3218 world, class_2338 centre) {
        for (int x = -9; x <= 9; x++) {
            for (int z = -9; z <= 9; z++) {
                int far = x * x + z * z;
                if (far > 9 * 9) {
                    continue;
                }
                // The rim ring 64 < far ≤ 81 gets one block; inside, (7x + 11z) & 7 picks 0 and 1
                // as two accents and 2 to 7 as the base. & keeps the value in 0..7 for negatives:
                // (0, 0) gives 0, (-1, 0) gives -7 & 7 = 1, (1, 1) gives 18 & 7 = 2.
                class_2680 floor = far > 8 * 8
                        ? class_2246.field_10093.method_9564()
                        : ((x * 7 + z * 11) & 7) == 0
                                ? class_2246.field_10115.method_9564()
                                : (((x * 7 + z * 11) & 7) == 1
                                        ? class_2246.field_10445.method_9564()
                                        : class_2246.field_10056.method_9564());
                set(world, centre.method_10069(x, 0, z), floor);
            }
        }

        // A column four high at the centre with another block on top at y 5.
        for (int y = 1; y <= 4; y++) {
            set(world, centre.method_10086(y), class_2246.field_10252.method_9564());
        }
        set(world, centre.method_10086(5), class_2246.field_16541.method_9564());

        // Four benches of three stairs at distance 7, each facing back toward the centre: the
        // bench at x +7 faces west, the one at z +7 faces north.
        for (int[] d : new int[][]{{7, 0}, {-7, 0}, {0, 7}, {0, -7}}) {
            for (int s = -1; s <= 1; s++) {
                // The axis with offset 0 is the one the bench spreads across, using seat index s
                // from -1 to 1.
                class_2338 seat = centre.method_10069(d[0] == 0 ? s : d[0], 1, d[1] == 0 ? s : d[1]);
                set(world, seat, class_2246.field_10563.method_9564()
                        .method_11657(class_2741.field_12481, d[0] == 0
                                ? (d[1] > 0 ? class_2350.field_11043 : class_2350.field_11035)
                                : (d[0] > 0 ? class_2350.field_11039 : class_2350.field_11034)));
            }
        }
    }

    /** Дорожка от площади к двору. */
    private static void path(class_3218 world, class_2338 centre, class_2338 spot) {
        // Walks the straight line from the centre toward the yard from radius 8 up to len - 7.
        // Starting at 8 overwrites the plaza's rim, laid earlier, so the two join; ending 7 short
        // reaches into the yard square.
        double dx = spot.method_10263() - centre.method_10263();
        double dz = spot.method_10260() - centre.method_10260();
        double len = Math.sqrt(dx * dx + dz * dz);
        // Half-block steps keep rounded cells from skipping. Example: yard i 1 gives len √(17² +
        // 14²) ≈ 22.0, so t runs from 8 to 15.0.
        for (double t = 8.0; t <= len - 8.0 + 1.0; t += 0.5) {
            int x = centre.method_10263() + (int) Math.round((dx / len) * t);
            int z = centre.method_10260() + (int) Math.round((dz / len) * t);
            // Each sample stamps a plus of five cells, three wide along both x and z, all at
            // surface height.
            for (int w = -1; w <= 1; w++) {
                set(world, new class_2338(x + w, centre.method_10264(), z), class_2246.field_10255.method_9564());
                set(world, new class_2338(x, centre.method_10264(), z + w), class_2246.field_10255.method_9564());
            }
        }
    }

    /**
     * Two blocks per race: index 0 is the main ground and index 1 the scattered accent that yard
     * picks by noise.
     */
    private static class_2248[] ground(Race race) {
        return switch (race) {
            case HUMAN -> new class_2248[]{class_2246.field_10194, class_2246.field_10253};
            case ELF -> new class_2248[]{class_2246.field_28681, class_2246.field_10219};
            case T800 -> new class_2248[]{class_2246.field_10360, class_2246.field_28892};
            case VAMPIRE -> new class_2248[]{class_2246.field_23873, class_2246.field_23869};
            case AMPHIBIAN -> new class_2248[]{class_2246.field_10102, class_2246.field_10135};
            case ORC -> new class_2248[]{class_2246.field_10253, class_2246.field_10520};
            case GNOME -> new class_2248[]{class_2246.field_10340, class_2246.field_10255};
        };
    }

    /** Площадка двора из грунта своей расы. */
    private static void yard(Plot plot, Race race) {
        // A 17 by 17 square (-8..8) at plot height y 0, with air written at y 1 over every tile
        // that is placed.
        class_2248[] ground = ground(race);
        for (int x = -PLOT; x <= PLOT; x++) {
            for (int z = -PLOT; z <= PLOT; z++) {
                // edge is the larger of |x| and |z|, so only the outer ring at 8 can be ragged.
                int edge = Math.max(Math.abs(x), Math.abs(z));
                // Рваный край по периметру.
                if (edge > PLOT - 1 && (x + z) % 2 == 0) {
                    continue;
                }
                // Accent where (7x + 11z) & 7 is 0, roughly one tile in eight: (0, 0) and (8, -8),
                // where -32 & 7 is 0, both take ground[1].
                int noise = (x * 7 + z * 11) & 7;
                plot.set(x, 0, z, noise == 0 ? ground[1] : ground[0]);
                // Воздух над площадкой.
                plot.set(x, 1, z, class_2246.field_10124);
            }
        }
    }

    /** Столбик с голограммой названия расы. */
    private static void sign(Plot plot, Race race) {
        // Two posts at local (6, 1..2, 6), the front-right corner on the plaza side of the yard.
        plot.set(PLOT - 2, 1, PLOT - 2, class_2246.field_10620);
        plot.set(PLOT - 2, 2, PLOT - 2, class_2246.field_10620);
        class_2338 at = plot.at(PLOT - 2, 3, PLOT - 2);
        // The text sits above the posts at y 3 plus 0.6, centred on the block; the label is a
        // translation key built from the race id.
        Hologram.place(plot.world(), at.method_10263() + 0.5, at.method_10264() + 0.6, at.method_10260() + 0.5, 1.1F,
                new class_2561[]{class_2561.method_43471("galaxy.race." + race.id())
                        .method_27695(class_124.field_1065, class_124.field_1067)});
    }

    /** Усадьба людей: дом, грядки, корыто, забор. */
    private static void homestead(Plot plot) {
        // The house fills the back half (local z -7 to -2), the garden beds the front left, the
        // trough the front right, and the fence runs at z 7 on the plaza side.
        class_2680 brick = class_2246.field_10104.method_9564();
        class_2680 beam = plot.log(class_2246.field_10431, class_2350.class_2351.field_11052);

        // Пол и стены дома.
        for (int x = -4; x <= 4; x++) {
            for (int z = -7; z <= -2; z++) {
                boolean edge = Math.abs(x) == 4 || z == -7 || z == -2;
                plot.set(x, 0, z, class_2246.field_10161);
                if (edge) {
                    plot.fill(x, 1, z, x, 3, z, brick);
                }
            }
        }
        // Posts at the four corners replace the brick there; the beam is vertical, so log() keeps
        // Y for any turn.
        for (int x = -4; x <= 4; x += 8) {
            for (int z = -7; z <= -2; z += 5) {
                plot.fill(x, 1, z, x, 3, z, beam);
            }
        }
        // Окна.
        for (int x : new int[]{-2, 2}) {
            plot.set(x, 2, -2, class_2246.field_10285);
        }
        for (int x : new int[]{-4, 4}) {
            plot.set(x, 2, -5, class_2246.field_10285);
        }

        plot.set(0, 1, -2, class_2246.field_10124);
        plot.set(0, 2, -2, class_2246.field_10124);
        // The door faces local south, toward the plaza.
        plot.door(0, -2, class_2350.field_11035, class_2246.field_10149);

        // Двускатная крыша с коньком.
        int ridge = -5;
        // Stairs at y 4 over x -5..5 and z -8..-1, one block past the walls on every side; rows at
        // or north of the ridge z -5 face south and the rest face north, meeting under the log at
        // y 5.
        for (int x = -5; x <= 5; x++) {
            for (int z = -8; z <= -1; z++) {
                plot.set(x, 4, z, plot.stairs(class_2246.field_10089,
                        z <= ridge ? class_2350.field_11035 : class_2350.field_11043));
            }
            plot.set(x, 5, ridge, class_2246.field_10431);
        }

        // Дымоход и утварь.
        plot.fill(-3, 1, -6, -3, 6, -6, brick);
        // The column at (-3, 1..6, -6) is written after the roof, so it replaces the roof stair at
        // y 4; this block caps it at y 7.
        plot.set(-3, 7, -6, class_2246.field_17350);
        plot.set(-3, 1, -3, class_2246.field_9980);
        plot.set(-2, 1, -3, class_2246.field_10181.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11035));
        plot.set(3, 1, -6, class_2246.field_10034.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11035));
        plot.set(2, 1, -6, class_2246.field_16328);

        // Foot at (3, 1, -4), head at (3, 1, -5), both inside the walls.
        plot.bed(3, -4, class_2350.field_11043, class_2246.field_10069);
        // The hanging flag is set; the block sits at y 3 directly under the roof row at y 4.
        plot.set(0, 3, -4, class_2246.field_16541.method_9564().method_11657(class_2741.field_16561, true));
        // Facing south from (-1, 2, -6), the frame rests on the back wall brick at (-1, 2, -7).
        plot.frame(-1, 2, -6, class_2350.field_11035, class_1802.field_8229);

        // Грядки с водой посередине.
        class_2680 farm = class_2246.field_10362.method_9564().method_11657(class_2741.field_12510, 7);
        // The garden covers x -6..-2, z 1..4 with moisture 7 and crops at age 7. Java % keeps the
        // sign, so x -6, -4, -2 give 0 and the first crop, while -5 and -3 give -1 and the second.
        for (int x = -6; x <= -2; x++) {
            for (int z = 1; z <= 4; z++) {
                if (x == -4 && z == 2) {
                    plot.set(x, 0, z, plot.water());
                    continue;
                }
                plot.set(x, 0, z, farm);
                // Crops go on every garden cell except (-4, 2), which keeps water at y 0.
                plot.set(x, 1, z, x % 2 == 0
                        ? class_2246.field_10293.method_9564().method_11657(class_2741.field_12550, 7)
                        : class_2246.field_10609.method_9564().method_11657(class_2741.field_12550, 7));
            }
        }

        // Корыто с водой под навесом.
        for (int x = 3; x <= 5; x++) {
            // A 3 by 3 ring at y 1 holds water only in the middle cell (4, 1, 3); the cell under
            // that water at y 0 is replaced as well.
            for (int z = 2; z <= 4; z++) {
                boolean edge = x == 3 || x == 5 || z == 2 || z == 4;
                plot.set(x, 1, z, edge ? class_2246.field_10625.method_9564() : plot.water());
                if (!edge) {
                    plot.set(x, 0, z, class_2246.field_10056);
                }
            }
        }
        // Posts on the rim at x 3 and 5, z 3, two high, carry the layer at y 4 over the whole
        // trough.
        plot.fill(3, 2, 3, 3, 3, 3, class_2246.field_10620);
        plot.fill(5, 2, 3, 5, 3, 3, class_2246.field_10620);
        plot.fill(3, 4, 2, 5, 4, 4, class_2246.field_10119);

        // Забор с двумя калитками.
        for (int x = -7; x <= 7; x++) {
            // Fence along z 7 from x -7 to 7, skipping |x| ≤ 1: gates go at x ±1 and x 0 stays
            // open.
            if (Math.abs(x) > 1) {
                plot.set(x, 1, 7, class_2246.field_10620);
            }
        }
        // Both gates face local south, like the house door.
        plot.set(-1, 1, 7, class_2246.field_10188.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11035));
        plot.set(1, 1, 7, class_2246.field_10188.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11035));
    }

    /** Дом эльфов на дереве. */
    private static void treehouse(Plot plot) {
        // The trunk is 2 by 2 at x -1..0, z -1..0, so the tree's centre lies between blocks at
        // (-0.5, -0.5); the platform and crown measure distance from it.
        class_2680 log = plot.log(class_2246.field_10431, class_2350.class_2351.field_11052);
        class_2680 leaves = plot.leaves(class_2246.field_10503);

        // Ствол два на два.
        for (int x = -1; x <= 0; x++) {
            for (int z = -1; z <= 0; z++) {
                plot.fill(x, 1, z, x, 11, z, log);
                plot.set(x, 0, z, class_2246.field_10566);
            }
        }
        // Корни.
        for (int[] d : new int[][]{{-2, -2}, {1, -2}, {-2, 1}, {1, 1}, {2, 0}, {-3, 0}}) {
            // Six root blocks around the trunk at y 1, set vertical through log().
            plot.set(d[0], 1, d[1], plot.log(class_2246.field_10126, class_2350.class_2351.field_11052));
        }

        // Площадка на высоте 6 с оградой по краю.
        for (int x = -4; x <= 3; x++) {
            for (int z = -4; z <= 3; z++) {
                // |2x + 1| + |2z + 1| is twice the diagonal distance from the tree centre, always
                // odd. Example: (0, 0) gives 2; the corners (3, 3) and (-4, -4) give 14, so they
                // get both floor and a railing post, since floor reaches 15 and railing starts
                // above 12.
                int reach = Math.abs(x * 2 + 1) + Math.abs(z * 2 + 1);
                if (reach > 15) {
                    continue;
                }
                plot.set(x, 6, z, class_2246.field_10161);
                if (reach > 12) {
                    plot.set(x, 7, z, class_2246.field_10620);
                }
            }
        }

        // Лестница наверх.
        for (int y = 1; y <= 7; y++) {
            // The ladder at x 1 faces east against the trunk at x 0; written after the platform,
            // it replaces the plank at (1, 6, 0), leaving the way up through the floor.
            plot.set(1, y, 0, class_2246.field_9983.method_9564()
                    .method_11657(class_2741.field_12481, class_2350.field_11034));
        }

        // Изба на площадке, с проёмом под дверь.
        for (int x = -4; x <= 0; x++) {
            // Walls three high at y 7..9 around x -4..0, z -4..-1; the gap at (-2, -1) is on the
            // hut's plaza side.
            for (int z = -4; z <= -1; z++) {
                boolean edge = x == -4 || x == 0 || z == -4 || z == -1;
                boolean doorway = z == -1 && x == -2;
                if (edge && !doorway) {
                    plot.fill(x, 7, z, x, 9, z, class_2246.field_10519);
                }
            }
        }
        // Windows overwrite wall cells at y 8 on the south and west sides.
        plot.set(-3, 8, -1, class_2246.field_10285);
        plot.set(-1, 8, -1, class_2246.field_10285);
        plot.set(-4, 8, -3, class_2246.field_10285);
        // Плоская крыша.
        plot.fill(-4, 10, -4, 0, 10, -1, class_2246.field_10161);

        plot.set(-3, 7, -3, class_2246.field_10504);
        plot.set(-2, 7, -3, class_2246.field_10485);
        plot.set(-1, 7, -3, class_2246.field_16328);
        // Hung from the flat roof at y 10, with the hanging flag set.
        plot.set(-2, 9, -2, class_2246.field_16541.method_9564().method_11657(class_2741.field_16561, true));

        // Крона: ромбы сужаются кверху, уже поставленное не затирается.
        for (int y = 11; y <= 14; y++) {
            // Radius 3 for y 11 and 12, 2 for y 13 and 1 for y 14; the limit 2r + 3 in the same
            // doubled metric gives 9, 9, 7, 5. Example at y 11: (2, 0) gives 5 + 1 = 6 and is
            // filled, (3, 1) gives 10 and is not.
            int r = y == 14 ? 1 : (y == 13 ? 2 : 3);
            for (int x = -1 - r; x <= r; x++) {
                for (int z = -1 - r; z <= r; z++) {
                    if (Math.abs(x * 2 + 1) + Math.abs(z * 2 + 1) <= r * 2 + 3
                            && plot.state(x, y, z).method_26215()) {
                        plot.set(x, y, z, leaves);
                    }
                }
            }
        }

        // Подвесные фонари.
        for (int[] d : new int[][]{{-4, -4}, {3, -4}, {-4, 3}}) {
            // The three spots are platform corners with reach 14, so each hanging column at y 4..5
            // has the platform floor at y 6 above it, and the lantern at y 3 hangs under it.
            plot.fill(d[0], 4, d[1], d[0], 5, d[1], class_2246.field_23985);
            plot.set(d[0], 3, d[1], class_2246.field_16541.method_9564().method_11657(class_2741.field_16561, true));
        }

        plot.set(-5, 1, -5, class_2246.field_17563);
        plot.set(-6, 1, -3, class_2246.field_28679);
        plot.set(5, 1, -4, class_2246.field_28679);

        // Цветы.
        for (int[] d : new int[][]{{4, 5}, {-4, 6}, {5, 3}, {-2, 6}, {6, -1}, {-6, 2}}) {
            // Parity picks the flower; Java % gives 0 for (-6, 2), whose sum is -4, and 1 for (4,
            // 5), whose sum is 9.
            plot.set(d[0], 1, d[1], (d[0] + d[1]) % 2 == 0 ? class_2246.field_10449 : class_2246.field_10548);
        }
        // Facing east from (-3, 8, -2), the frame rests on the hut's west wall at (-4, 8, -2).
        plot.frame(-3, 8, -2, class_2350.field_11034, class_1802.field_17535);
    }

    /** Двор машин: мостовая, каркас, механизмы и утварь. */
    private static void machineYard(Plot plot) {
        // Мостовая в шахматном порядке.
        for (int x = -6; x <= 6; x++) {
            for (int z = -6; z <= 5; z++) {
                // Corner cells where |x| + |z| > 11, such as (6, -6), keep the yard ground; the
                // parity test alternates for negative sums too, since odd ones give -1 rather than
                // 1.
                if (Math.abs(x) + Math.abs(z) > 11) {
                    continue;
                }
                plot.set(x, 0, z, (x + z) % 2 == 0 ? class_2246.field_10360 : class_2246.field_28892);
            }
        }

        // Угловые стойки и балки каркаса.
        for (int x : new int[]{-6, 6}) {
            // Each corner post is filled y 1..6 and then its middle y 2..5 is overwritten, so the
            // first block remains only at y 1 and y 6, under the cap at y 7.
            for (int z : new int[]{-6, 5}) {
                plot.fill(x, 1, z, x, 6, z, class_2246.field_10085);
                plot.set(x, 7, z, class_2246.field_10174);
                plot.fill(x, 2, z, x, 5, z, class_2246.field_10576);
            }
            // Beams at y 6 along both x sides, with cross beams at z -6, 5 and 0; the z 0 beam
            // carries the two hanging lanterns.
            plot.fill(x, 6, -6, x, 6, 5, class_2246.field_10085);
        }
        plot.fill(-6, 6, -6, 6, 6, -6, class_2246.field_10085);
        plot.fill(-6, 6, 5, 6, 6, 5, class_2246.field_10085);
        plot.fill(-6, 6, 0, 6, 6, 0, class_2246.field_10085);
        // Подвесные фонари.
        for (int x : new int[]{-3, 3}) {
            // Two cells of field_23985 at y 4..5 below the beam, with the hanging lantern at y 3.
            plot.fill(x, 4, 0, x, 5, 0, class_2246.field_23985);
            plot.set(x, 3, 0, class_2246.field_16541.method_9564().method_11657(class_2741.field_16561, true));
        }
        // A 3 by 3 layer at y 4 over the centre, between the two columns.
        plot.fill(-1, 4, -1, 1, 4, 1, class_2246.field_10576);

        // Механизм в центре.
        for (int x : new int[]{-2, 2}) {
            // Columns at x ±2, three high with a cap at y 4, each with a block on its north side
            // at y 2 facing local north.
            plot.fill(x, 1, 0, x, 3, 0, class_2246.field_28896);
            plot.set(x, 4, 0, class_2246.field_10174);
            plot.set(x, 2, -1, class_2246.field_10453.method_9564()
                    .method_11657(class_2741.field_12481, class_2350.field_11043)
                    .method_11657(class_2741.field_12537, true));
        }
        // The bot spot for T800 at local (0, 2, 0) stands on this row.
        plot.fill(-1, 1, 0, 1, 1, 0, class_2246.field_10085);
        plot.fill(-1, 5, 0, 1, 5, 0, class_2246.field_23985);

        // Утварь у задней стороны.
        plot.set(-4, 1, -5, class_2246.field_16333.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11035));
        // These back-row pieces face local south, toward the plaza.
        plot.set(-3, 1, -5, class_2246.field_16333.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11035));
        plot.set(-2, 1, -5, class_2246.field_16334.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11035));
        plot.set(2, 1, -5, class_2246.field_10535.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11039));
        plot.set(3, 1, -5, class_2246.field_16328);
        plot.set(3, 2, -5, class_2246.field_16328);
        plot.set(4, 1, -5, class_2246.field_16328);
        plot.set(0, 1, -5, class_2246.field_9980);
        plot.set(0, 2, -5, class_2246.field_10174);
        // Posts at x ±7 only on even z from -5 to 4, that is -4, -2, 0, 2 and 4; & 1 tests oddness
        // correctly for negative z as well.
        for (int z = -5; z <= 4; z++) {
            if ((z & 1) != 0) {
                continue;
            }
            plot.set(-7, 1, z, class_2246.field_10576);
            plot.set(7, 1, z, class_2246.field_10576);
        }
        // A column at (5, 1..4, 3) with field_27171 on top at y 5.
        plot.fill(5, 1, 3, 5, 4, 3, class_2246.field_10576);
        plot.set(5, 5, 3, class_2246.field_27171);
        // Facing south from (-2, 2, 1), the frame rests on the mechanism column at (-2, 2, 0).
        plot.frame(-2, 2, 1, class_2350.field_11035, class_1802.field_8620);
    }

    /** Склеп вампиров: зал, крыша, могилы, ограда. */
    private static void crypt(Plot plot) {
        // The hall covers the same footprint as the homestead house but with walls four high (y
        // 1..4), so its roof sits one layer higher at y 5.
        class_2680 brick = class_2246.field_23874.method_9564();
        class_2680 stone = class_2246.field_23869.method_9564();

        // Каменный зал.
        for (int x = -4; x <= 4; x++) {
            for (int z = -7; z <= -2; z++) {
                boolean edge = Math.abs(x) == 4 || z == -7 || z == -2;
                plot.set(x, 0, z, class_2246.field_23873);
                if (edge) {
                    plot.fill(x, 1, z, x, 4, z, brick);
                }
            }
        }
        // Широкий проём со ступенями по верхним углам.
        plot.fill(-1, 1, -2, 1, 3, -2, class_2246.field_10124);
        // A 3-wide, 3-high opening is cut in the front wall; stairs at its two upper corners face
        // inward, east on the left and west on the right.
        plot.set(-1, 3, -2, class_2246.field_23878.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11034));
        plot.set(1, 3, -2, class_2246.field_23878.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11039));
        // Пол у входа и колонны по бокам.
        plot.fill(-1, 0, -1, 1, 0, -1, class_2246.field_23873);
        // The front cell at z -2 replaces the wall brick with field_10576, and the cell in front
        // of it at z -1 is brick, up to y 3.
        for (int x : new int[]{-2, 2}) {
            plot.fill(x, 1, -2, x, 3, -2, class_2246.field_10576);
            plot.fill(x, 1, -1, x, 3, -1, brick);
        }

        // Двускатная крыша.
        int ridge = -5;
        // Same roof layout as the homestead, one layer higher: stairs at y 5 over x -5..5, z
        // -8..-1, and ridge blocks at y 6 above z -5.
        for (int x = -5; x <= 5; x++) {
            for (int z = -8; z <= -1; z++) {
                plot.set(x, 5, z, plot.stairs(class_2246.field_23878,
                        z <= ridge ? class_2350.field_11035 : class_2350.field_11043));
            }
            plot.set(x, 6, ridge, stone);
        }
        // Угловые столбы.
        for (int x : new int[]{-5, 5}) {
            // Written after the roof, the corner posts at y 5..7 replace its corner stairs, each
            // topped with field_22110 at y 8.
            for (int z : new int[]{-8, -1}) {
                plot.fill(x, 5, z, x, 7, z, class_2246.field_23879);
                plot.set(x, 8, z, class_2246.field_22110);
            }
        }

        // Убранство.
        plot.bed(0, -6, class_2350.field_11043, class_2246.field_10461);
        plot.set(-3, 1, -6, class_2246.field_23860);
        plot.set(3, 1, -6, class_2246.field_10034.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11035));
        // Hung with the flag set at y 4, directly under the roof layer at y 5.
        plot.set(0, 4, -4, class_2246.field_22110.method_9564().method_11657(class_2741.field_16561, true));
        plot.set(-3, 1, -3, class_2246.field_10333);
        plot.frame(2, 3, -6, class_2350.field_11035, class_1802.field_8725);
        for (int[] d : new int[][]{{-3, -5}, {3, -5}, {-3, -3}, {3, -3}}) {
            plot.set(d[0], 4, d[1], class_2246.field_10343);
        }
        // Три могилы перед склепом.
        for (int x : new int[]{-4, 0, 4}) {
            // Each grave is a 3 by 3 patch at y 0 around x with a two-block headstone at z 4, a
            // block at z 2 and one more at (x + 1, 1, 3); the outer graves reach x ±5.
            plot.fill(x - 1, 0, 2, x + 1, 0, 4, class_2246.field_10253);
            plot.set(x, 1, 4, class_2246.field_10552);
            plot.set(x, 2, 4, class_2246.field_10252);
            plot.set(x, 1, 2, class_2246.field_10131);
            plot.set(x + 1, 1, 3, class_2246.field_10428);
        }

        // Ограда.
        for (int x = -7; x <= 7; x++) {
            // Posts two high at even x with |x| > 1, that is ±2, ±4 and ±6, leaving the middle
            // open toward the plaza.
            if (Math.abs(x) > 1 && (x & 1) == 0) {
                plot.fill(x, 1, 7, x, 2, 7, class_2246.field_23879);
            }
        }
        plot.set(-6, 1, 4, class_2246.field_22110);
        plot.set(6, 1, 4, class_2246.field_22110);
    }

    /** Маленькая пальма: ствол, шапка листвы, свисающие листья и кокос. */
    private static void miniPalm(Plot plot, int x, int z, int bottom, int trunk) {
        // The trunk fills y from bottom to bottom + trunk - 1, vertical at any turn.
        for (int y = bottom; y < bottom + trunk; y++) {
            plot.set(x, y, z, plot.log(PalmWood.LOG, class_2350.class_2351.field_11052));
        }
        // top is the crown layer: centre plus all eight neighbours at top, and a plus of five at
        // top + 1.
        int top = bottom + trunk;
        class_2680 leaf = plot.leaves(PalmWood.LEAVES);
        plot.set(x, top, z, leaf);
        for (int[] d : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}}) {
            plot.set(x + d[0], top, z + d[1], leaf);
        }
        plot.set(x, top + 1, z, leaf);
        for (int[] d : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            plot.set(x + d[0], top + 1, z + d[1], leaf);
        }
        // Листья расходятся лучами и опускаются к концам.
        int fronds = 7;
        // Seven fronds at angles 2πi/7, each three cells long, drooping one step per cell after
        // the first: step 1 at top, step 2 at top - 1, step 3 at top - 2.
        for (int i = 0; i < fronds; i++) {
            double angle = Math.PI * 2.0 * i / fronds;
            double dx = Math.cos(angle);
            double dz = Math.sin(angle);
            int prevX = x;
            int prevZ = z;
            int prevY = top;
            for (int step = 1; step <= 3; step++) {
                int fx = x + (int) Math.round(dx * step);
                int fz = z + (int) Math.round(dz * step);
                int fy = top - Math.max(0, step - 1);
                // The inner loop fills from fy + 1 up to the previous height, so each drop of one
                // becomes a two-cell column and the frond stays joined vertically.
                plot.set(fx, fy, fz, leaf);
                // Заполнить разрыв по высоте с предыдущим шагом.
                for (int between = fy + 1; between <= prevY; between++) {
                    plot.set(fx, between, fz, leaf);
                }
                // Диагональный шаг связать, чтобы лист не распадался.
                if (fx != prevX && fz != prevZ) {
                    // Example frond i 1: cos 0.62, sin 0.78. Step 1 rounds to (1, 1), diagonal
                    // from (0, 0), so (0, top, 1) joins them by a face. Step 2 rounds to (1, 2) at
                    // top - 1, with (1, top, 2) above it. Step 3 gives (2, 2) at top - 2, with (2,
                    // top - 1, 2) above it.
                    plot.set(prevX, prevY, fz, leaf);
                }
                prevX = fx;
                prevZ = fz;
                prevY = fy;
            }
        }
        // The hanging block goes under the crown neighbour (x + 1, top, z).
        plot.set(x + 1, top - 1, z, GalaxyBlocks.COCONUT_BLOCK.method_9564()
                .method_11657(CoconutBlock.HANGING, true));
    }

    /** Лагуна амфибий: заводь с островом, причал, пальма. */
    private static void lagoon(Plot plot) {
        // Disc of radius 8: cells with x² + z² ≤ 9 are the island, filled from y -2 to y 1 with
        // air at y 2; the rest is a bowl with floor at y -3 and y -2, water at y -1 and 0, and air
        // at y 1.
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                int far = x * x + z * z;
                if (far > 8 * 8) {
                    continue;
                }
                boolean island = far <= 3 * 3;
                if (island) {
                    // Остров посередине.
                    plot.fill(x, -2, z, x, 1, z, class_2246.field_10102);
                    plot.set(x, 2, z, class_2246.field_10124);
                } else {
                    // Чаша с водой.
                    plot.set(x, -3, z, class_2246.field_10297);
                    plot.set(x, -2, z, ((x * 5 + z * 3) & 3) == 0
                            ? class_2246.field_10135 : class_2246.field_10102);
                    plot.fill(x, -1, z, x, 0, z, plot.water());
                    plot.set(x, 1, z, class_2246.field_10124);
                }
            }
        }
        // Берег вокруг чаши.
        for (int x = -9; x <= 9; x++) {
            // The ring 64 < far ≤ 81 just outside the bowl gets a two-block pattern at y 0,
            // alternating by (x + z) & 1.
            for (int z = -9; z <= 9; z++) {
                int far = x * x + z * z;
                if (far <= 9 * 9 && far > 8 * 8) {
                    plot.set(x, 0, z, ((x + z) & 1) == 0
                            ? class_2246.field_10135 : class_2246.field_10006);
                }
            }
        }
        // Причал на сваях с перилами.
        for (int z = 3; z <= 9; z++) {
            // Palm planks at y 1 over x -2..2 for z 3 to 9: at x 0, z 3 lies on the island (far 9)
            // and z 9 on the shore ring (far 81). Cells at x ±3 beside it are cleared.
            plot.fill(-2, 1, z, 2, 1, z, PalmWood.PLANKS);
            plot.set(-3, 1, z, class_2246.field_10124);
            plot.set(3, 1, z, class_2246.field_10124);
            // At z 5 and 8 the outer planks get piles at y -1..0, replacing the water there.
            if (z == 5 || z == 8) {
                for (int x : new int[]{-2, 2}) {
                    plot.fill(x, -1, z, x, 0, z, PalmWood.LOG);
                }
            }
            // Railing posts on odd z only: 3, 5, 7 and 9.
            if ((z & 1) == 1) {
                plot.set(-2, 2, z, PalmWood.FENCE);
                plot.set(2, 2, z, PalmWood.FENCE);
            }
        }
        // At the far end z 9 the posts go one higher, to y 3, with a block on each at y 4.
        plot.set(-2, 3, 9, PalmWood.FENCE);
        plot.set(2, 3, 9, PalmWood.FENCE);
        plot.set(-2, 4, 9, class_2246.field_16541);
        plot.set(2, 4, 9, class_2246.field_16541);

        // At (-2, -1), far 5, the palm stands on the island: bottom 2 sits on the island top at y
        // 1, trunk 5 puts the crown layer at y 7 and the hanging block at (-1, 6, -1).
        miniPalm(plot, -2, -1, 2, 5);
        // Утварь на острове.
        plot.set(2, 2, -2, class_2246.field_16328);
        plot.set(-2, 2, 2, class_2246.field_10593);
        plot.set(1, 2, -2, class_2246.field_17350.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11035));
        plot.set(-1, 2, -2, GalaxyBlocks.COCONUT_BLOCK);
        for (int[] d : new int[][]{{2, 1}, {-1, 2}, {0, -2}}) {
            plot.set(d[0], 2, d[1], class_2246.field_10428);
        }

        // These sit at y 1 over the bowl; (5, 2), far 29, is a water cell, so its block lies
        // directly above the water surface at y 0.
        for (int[] d : new int[][]{{5, 2}, {-5, -1}, {-4, 5}, {-3, -5}, {6, -3}}) {
            plot.set(d[0], 1, d[1], class_2246.field_10588);
        }
        // These replace bowl floor cells at y -2, under the water layer.
        for (int[] d : new int[][]{{4, -4}, {-4, 4}, {0, 6}, {-6, 0}, {5, 5}}) {
            plot.set(d[0], -2, d[1], class_2246.field_10174);
        }

        // Подводные блоки в воде.
        for (int[] d : new int[][]{{3, -5}, {-5, 3}, {6, 1}, {-2, -6}}) {
            // Placed inside the water layer at y -1 with the waterlogged flag set, so water stays
            // in those cells.
            plot.set(d[0], -1, d[1], class_2246.field_10476.method_9564()
                    .method_11657(class_2741.field_12543, 2)
                    .method_11657(class_2741.field_12508, true));
        }
        // Palm-leaf bushes at y 1 near the rim, persistent through leaves().
        for (int[] d : new int[][]{{-7, -5}, {7, 4}, {-6, 6}, {5, -6}}) {
            plot.set(d[0], 1, d[1], plot.leaves(PalmWood.LEAVES));
        }
    }

    /** Лагерь орков: кострище, шатры, частокол. */
    private static void camp(Plot plot) {
        // The fire pit floor is the 5 by 5 around the centre without its corners, where |x| + |z|
        // = 4; parity with Java % still alternates, as odd negative sums give -1.
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                if (Math.abs(x) + Math.abs(z) > 3) {
                    continue;
                }
                plot.set(x, 0, z, (x + z) % 2 == 0 ? class_2246.field_10445 : class_2246.field_9989);
            }
        }

        plot.set(0, 1, -1, class_2246.field_17350);
        plot.set(-1, 1, -1, class_2246.field_17350);
        for (int[] d : new int[][]{{-3, 1}, {2, 1}, {-3, -3}, {2, -3}}) {
            // Four log seats lie along local X; log() swaps them to world Z on odd turns so they
            // keep their place relative to the fire.
            plot.set(d[0], 1, d[1], plot.log(class_2246.field_10431, class_2350.class_2351.field_11048));
        }

        // Posts at x -2 and 1 rise to y 3 on either side of the two fire blocks; the bar at y 3
        // between them is field_23985 given an X axis through log().
        for (int x : new int[]{-2, 1}) {
            plot.fill(x, 1, -1, x, 3, -1, class_2246.field_10620);
        }
        plot.fill(-1, 3, -1, 0, 3, -1, plot.log(class_2246.field_23985, class_2350.class_2351.field_11048));

        plot.fill(-5, 1, -5, -5, 5, -5, class_2246.field_10519);
        plot.set(-5, 6, -5, class_2246.field_10147.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11035));
        // The top block's 16-step rotation comes from signRotation(0), so it turns with the yard
        // like the rest.
        plot.set(-5, 7, -5, class_2246.field_10481.method_9564()
                .method_11657(class_2741.field_12532, plot.signRotation(0)));
        // Side arms at y 2 and 4 on both sides of the column, lying along local X.
        for (int y = 2; y <= 4; y += 2) {
            plot.set(-6, y, -5, plot.log(class_2246.field_10431, class_2350.class_2351.field_11048));
            plot.set(-4, y, -5, plot.log(class_2246.field_10431, class_2350.class_2351.field_11048));
        }

        // Tent centres (-5, 4) and (5, 0); each is closed at z - 2 and open at z + 2, toward the
        // plaza.
        tent(plot, -5, 4, class_2246.field_10113);
        tent(plot, 5, 0, class_2246.field_10446);

        plot.set(3, 1, -5, class_2246.field_16334.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11035));
        plot.set(2, 1, -5, class_2246.field_16328);
        plot.set(4, 1, -5, class_2246.field_10359);
        plot.set(4, 2, -5, class_2246.field_10359);
        plot.set(1, 1, -5, plot.log(class_2246.field_10166, class_2350.class_2351.field_11048));
        plot.set(0, 1, -6, plot.log(class_2246.field_10166, class_2350.class_2351.field_11051));

        for (int x = -7; x <= 7; x++) {
            // Gaps where (x + 7) % 3 == 0, that is x -7, -4, 2 and 5, plus the opening |x| ≤ 1;
            // posts stand at -6, -5, -3, -2, 3, 4, 6 and 7, three high with a cap at y 4.
            if (Math.abs(x) > 1 && (x + 7) % 3 != 0) {
                plot.fill(x, 1, 7, x, 3, 7, plot.log(class_2246.field_10431, class_2350.class_2351.field_11052));
                plot.set(x, 4, 7, class_2246.field_10119);
            }
        }

        // Facing south from (-5, 2, -4), the frame rests on the column at (-5, 2, -5).
        plot.frame(-5, 2, -4, class_2350.field_11035, class_1802.field_8606);
    }

    /** Шахта гномов: порода с рудой, тоннель с крепью, рельсы, мастерская. */
    private static void mine(Plot plot) {
        for (int x = -7; x <= 7; x++) {
            for (int z = -8; z <= -2; z++) {
                // depth runs from 0 at z -2 to 6 at z -8; height is min(6, depth + 1) minus how
                // far |x| exceeds 4. Example: (0, -2) gives 1 layer, (0, -8) gives 6, (7, -8)
                // gives 3, and (7, -2) gives -2, so no blocks.
                int depth = -z - 2;
                int height = Math.min(6, 1 + depth) - Math.max(0, Math.abs(x) - 4);
                for (int y = 1; y <= height; y++) {
                    // The value is 0..15: 0 and 1 pick one block each, 2 to 4 and 5 to 6 two
                    // further bands, and 7 to 15, nine of the sixteen values, the base block.
                    int noise = (x * 13 + z * 7 + y * 5) & 15;
                    class_2248 rock = noise == 0 ? class_2246.field_9989
                            : noise == 1 ? class_2246.field_10255
                            : noise < 5 ? class_2246.field_10445
                            : noise < 7 ? class_2246.field_10115 : class_2246.field_10340;
                    plot.set(x, y, z, rock);
                }
            }
        }

        // Руда по стенам.
        int[][] ores = {
                {-5, 1, -3}, {-3, 2, -4}, {4, 1, -3}, {5, 2, -5},
                {-4, 3, -6}, {3, 4, -7},
        };
        // kinds pairs with ores by index, so both arrays need the same length; each ore spot lies
        // inside the heap, e.g. (3, 4, -7) has depth 5 and height 6.
        class_2248[] kinds = {
                class_2246.field_10418, class_2246.field_10212, class_2246.field_27120,
                class_2246.field_10418, class_2246.field_10212, class_2246.field_10571
        };
        for (int i = 0; i < ores.length; i++) {
            plot.set(ores[i][0], ores[i][1], ores[i][2], kinds[i]);
        }
        // Тоннель внутрь и пол под ним.
        plot.fill(-1, 1, -8, 1, 3, -2, class_2246.field_10124);
        // The tunnel is carved at x -1..1, y 1..3 from z -8 to -2 through the heap; its floor
        // reaches one cell further, to z -1.
        plot.fill(-1, 0, -8, 1, 0, -1, class_2246.field_10445);
        // Крепь.
        for (int z : new int[]{-2, -5}) {
            // Timber sets at z -2 and -5: vertical posts at x ±2 up to y 3 and a lintel at y 4
            // along local X, replacing rock where they cross it.
            plot.fill(-2, 1, z, -2, 3, z, plot.log(class_2246.field_10037, class_2350.class_2351.field_11052));
            plot.fill(2, 1, z, 2, 3, z, plot.log(class_2246.field_10037, class_2350.class_2351.field_11052));
            plot.fill(-2, 4, z, 2, 4, z, plot.log(class_2246.field_10037, class_2350.class_2351.field_11048));
        }
        // Lanterns hang at y 3 under each lintel.
        plot.set(0, 3, -2, class_2246.field_16541.method_9564().method_11657(class_2741.field_16561, true));
        plot.set(0, 3, -5, class_2246.field_16541.method_9564().method_11657(class_2741.field_16561, true));
        // Глухая стенка в конце тоннеля.
        plot.fill(-1, 1, -8, 1, 3, -8, class_2246.field_23869);
        // Рельсы вдоль тоннеля; форму рельса поворот двора не трогает, поэтому она выбирается здесь.
        class_2680 rail = class_2246.field_10167.method_9564().method_11657(
                class_2741.field_12507, plot.steps() % 2 == 0 ? class_2768.field_12665 : class_2768.field_12674);
        // The rail runs from z -7, against the end wall at z -8, out to z 1 in the yard. The
        // tunnel runs along local z, which is world z for even turns and world x for odd ones,
        // hence the shape chosen above.
        plot.fill(0, 1, -7, 0, 1, 1, rail);
        // Мастерская. Направления локальные: set разворачивает их вместе с двором.
        plot.set(-4, 1, 0, class_2246.field_10535.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11034));
        // Only the facing of this block is turned by set; its wall-mount value stays as given.
        plot.set(-5, 1, 2, class_2246.field_16337.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11035)
                .method_11657(class_2741.field_12555, class_2738.field_12475));
        plot.set(4, 1, 0, class_2246.field_16328);
        plot.set(5, 1, 0, class_2246.field_16328);
        plot.set(5, 2, 0, class_2246.field_16328);
        plot.set(4, 1, 2, class_2246.field_10381);
        plot.set(5, 1, 2, class_2246.field_33508);
        plot.set(4, 1, 3, class_2246.field_33509);
        // Columns at x ±2, z 2, two high, with a block on each at y 3.
        for (int x : new int[]{-2, 2}) {
            plot.fill(x, 1, 2, x, 2, 2, class_2246.field_10020);
            plot.set(x, 3, 2, class_2246.field_16541);
        }
        // Facing south from (-2, 2, -1), the frame rests on the timber post at (-2, 2, -2).
        plot.frame(-2, 2, -1, class_2350.field_11035, class_1802.field_8403);
    }

    /** Палатка 5×5 с коньком посередине и спальником внутри. */
    private static void tent(Plot plot, int x, int z, class_2248 wool) {
        // Spans x - 2..x + 2 and z - 2..z + 2: walls at x ± 2 on y 1 and x ± 1 on y 2, with a
        // ridge log along local Z at y 3.
        class_2680 skin = wool.method_9564();
        for (int dz = z - 2; dz <= z + 2; dz++) {
            plot.set(x - 2, 1, dz, skin);
            plot.set(x + 2, 1, dz, skin);
            plot.set(x - 1, 2, dz, skin);
            plot.set(x + 1, 2, dz, skin);
            plot.set(x, 3, dz, plot.log(class_2246.field_10431, class_2350.class_2351.field_11051));
        }
        // Задняя стенка и пустое место внутри.
        plot.fill(x - 1, 1, z - 2, x + 1, 2, z - 2, skin);
        // Clears the inside at y 1 from z - 1 to z + 2, so the front row at z + 2 is open at
        // ground level.
        plot.fill(x - 1, 1, z - 1, x + 1, 1, z + 2, class_2246.field_10124);
        // Спальник.
        plot.set(x, 1, z, class_2246.field_10069.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11043)
                .method_11657(class_2741.field_12483, class_2742.field_12557));
        // The halves are set directly in the same layout bed() uses: foot at (x, 1, z), head one
        // step north at z - 1, both facing north and turned by set.
        plot.set(x, 1, z - 1, class_2246.field_10069.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11043)
                .method_11657(class_2741.field_12483, class_2742.field_12560));
        // Колышки по углам.
        plot.fill(x - 3, 1, z - 2, x - 3, 1, z - 2, class_2246.field_10620);
        // Pegs at opposite corners, (x - 3, z - 2) and (x + 3, z + 2), each a one-cell fill.
        plot.fill(x + 3, 1, z + 2, x + 3, 1, z + 2, class_2246.field_10620);
    }

    /**
     * World-axis writer for the plaza, paths, clearing and path fixes; it uses the same flag 2 as
     * Plot.set, so neighbours are not notified.
     */
    private static void set(class_3218 world, class_2338 pos, class_2680 state) {
        world.method_8652(pos, state, 2);
    }
}
