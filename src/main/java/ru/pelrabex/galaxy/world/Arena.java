/*
 * Builds a round arena into the world around a given centre and answers whether a position lies in
 * its grounds or in its fighting field. build() runs a fixed sequence of private builders, and
 * every one of them writes blocks through set(), which skips road columns. Later steps overwrite
 * earlier ones: gates cut through the wall, stands and facade, and lights replace some facade-top
 * railing blocks. After a full build the centre is saved through ArenaState. inside() and
 * insideGrounds() read that saved centre, so both return false until a build has reached that
 * step. MARKER exposes the same saved centre to BuildHistory.
 */
package ru.pelrabex.galaxy.world;

import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.zone.Road;

public final class Arena {

    /**
     * Fixed x and z of the default centre returned by centre(); its y comes from the configured
     * road surface height.
     */
    private static final int OFFSET_X = 40;
    private static final int OFFSET_Z = 110;

    // ── поле и стена вокруг него ──
    private static final int FIELD = 14;
    /**
     * All radii are compared as squared distances, so the field is dx² + dz² ≤ 196 and the wall is
     * the ring 196 < dx² + dz² ≤ 256.
     */
    private static final int WALL = 16;
    private static final int WALL_HEIGHT = 5;

    // ── трибуны: кольцевые ряды за стеной ──
    private static final int ROWS = 6;
    private static final int ROW_RUN = 2;
    private static final int ROW_RISE = 1;
    /**
     * Stand row r has middle radius 17 + 2r and seat height 4 + r, giving rows at 17, 19, …, 27,
     * so LAST_ROW works out to 27.
     */
    private static final int FIRST_ROW = WALL + 1;
    private static final int LAST_ROW = FIRST_ROW + (ROWS - 1) * ROW_RUN;

    // ── фасад: кольцо радиусом 30 с аркадами ──
    private static final int FACADE = 30;
    /**
     * The facade ring covers 784 < d² ≤ 900 (radii 28 to 30) and rises 16 blocks; half of that, 8,
     * is the middle band, and the upper arch row starts at 16 + 1 - 8 = 9.
     */
    private static final int FACADE_HEIGHT = 16;

    private static final int LANDING = 10;
    /**
     * Height cleared above the floor by clear(), and also the value build() returns.
     */
    private static final int SKY = 30;

    private Arena() {
    }

    public static int mapRadius() {
        return 36;
    }

    /**
     * Default placement; unlike built(), it does not depend on whether anything has been built.
     */
    public static class_2338 centre(MinecraftServer server) {
        return new class_2338(OFFSET_X, GalaxyConfig.get().roadSurfaceY, OFFSET_Z);
    }

    /** Центр реально построенной арены или {@code null}, если она не строилась. */
    public static class_2338 built(MinecraftServer server) {
        return ArenaState.of(server).centre;
    }

    /** Территория арены вместе с фасадом и площадкой вокруг него (радиус 34). */
    public static boolean insideGrounds(class_1937 world, class_2338 pos) {
        // Only the one world key compared here counts, so other dimensions and worlds without a
        // server are never in the grounds.
        if (world.method_27983() != class_1937.field_25179 || world.method_8503() == null) {
            return false;
        }
        class_2338 centre = built(world.method_8503());
        // Vertical band from 3 below the centre to WALL + 4 = 20 above it; a missing saved centre
        // also means outside.
        if (centre == null || pos.method_10264() < centre.method_10264() - 3
                || pos.method_10264() > centre.method_10264() + WALL + 4) {
            return false;
        }
        int dx = pos.method_10263() - centre.method_10263();
        int dz = pos.method_10260() - centre.method_10260();
        int reach = 34;
        // Circle test on squared distance: dx = dz = 24 gives 1152 ≤ 1156, so inside; the reach of
        // 34 stays within the 35-block apron laid by surroundings().
        return dx * dx + dz * dz <= reach * reach;
    }

    /** Только поле боя внутри стены, до высоты чуть выше её верха. */
    public static boolean inside(class_1937 world, class_2338 pos) {
        if (world.method_27983() != class_1937.field_25179 || world.method_8503() == null) {
            return false;
        }
        class_2338 centre = built(world.method_8503());
        // A tighter band than insideGrounds: from 2 below the centre to WALL_HEIGHT + 4 = 9 above
        // it.
        if (centre == null || pos.method_10264() < centre.method_10264() - 2
                || pos.method_10264() > centre.method_10264() + WALL_HEIGHT + 4) {
            return false;
        }
        int dx = pos.method_10263() - centre.method_10263();
        int dz = pos.method_10260() - centre.method_10260();
        int reach = FIELD;
        // The field radius of 14 means dx = dz = 10 (200 > 196) is already outside, and the wall
        // ring never counts.
        return dx * dx + dz * dz <= reach * reach;
    }

    /**
     * Adapter letting BuildHistory read and overwrite the saved centre; set() only records a
     * centre and builds nothing.
     */
    public static final BuildHistory.Marker MARKER = new BuildHistory.Marker() {
        @Override
        public class_2338 get(MinecraftServer server) {
            return built(server);
        }

        @Override
        public void set(MinecraftServer server, class_2338 centre) {
            ArenaState.of(server).remember(centre);
        }
    };

    /** Строит арену с центром поля в {@code centre}; возвращает высоту расчистки над ним. */
    public static int build(MinecraftServer server, class_2338 centre) {
        class_3218 world = server.method_30002();
        try {
            // Order matters: clear() levels a 46-block disc first, gates() must follow wall(),
            // stands() and facade() to cut through them, and lights() runs after decor() so its
            // facade-top lights replace railing blocks.
            clear(world, centre);
            field(world, centre);
            wall(world, centre);
            stands(world, centre);
            facade(world, centre);
            gates(world, centre);
            stairs(world, centre);
            decor(world, centre);
            surroundings(world, centre);
            lights(world, centre);
            signs(world, centre);
            // The centre is recorded only after every builder has succeeded; an exception before
            // this line leaves any previously saved centre as it was.
            ArenaState.of(server).remember(centre);
            // Both of these calls and repave get the same 46 radius that clear() uses.
            WorldSnapshot.connect(world, centre, 46, 18);
            WorldSnapshot.checkSupport(world, centre, 46, 18);
            RoadFeature.repave(world, centre, 46);
            GalaxyMod.LOGGER.info("Арена построена в {}, {}, {}",
                    centre.method_10263(), centre.method_10264(), centre.method_10260());
            return SKY;
        } catch (RuntimeException broken) {
            GalaxyMod.LOGGER.error("Арена не достроилась", broken);
            throw broken;
        }
    }

    /**
     * Works column by column over a disc of radius 46 (dx² + dz² ≤ 2116).
     */
    private static void clear(class_3218 world, class_2338 centre) {
        int outer = 46;
        for (int dx = -outer; dx <= outer; dx++) {
            for (int dz = -outer; dz <= outer; dz++) {
                if (dx * dx + dz * dz <= outer * outer) {
                    for (int dy = 1; dy <= SKY; dy++) {
                        set(world, centre.method_10069(dx, dy, dz), class_2246.field_10124.method_9564());
                    }
                    // Пустоты и жидкость под полом засыпаем.
                    for (int dy = 0; dy >= -4; dy--) {
                        class_2338 at = centre.method_10069(dx, dy, dz);
                        // Keeps ground that is solid and holds no fluid, so only empty or
                        // fluid-bearing positions from floor level down to 4 below are filled.
                        if (!world.method_8320(at).method_26215() && world.method_8320(at).method_26227().method_15769()) {
                            continue;
                        }
                        set(world, at, class_2246.field_10566.method_9564());
                    }
                    // Floor within radius 35 (35² = 1225) gets one state and the rest of the disc
                    // another; for example dx = 35, dz = 0 is yard, while dx = 36 is not.
                    boolean yard = dx * dx + dz * dz <= 1225;
                    set(world, centre.method_10069(dx, 0, dz),
                            yard ? class_2246.field_10467.method_9564() : class_2246.field_10219.method_9564());
                }
            }
        }
    }

    private static void field(class_3218 world, class_2338 centre) {
        for (int dx = -WALL; dx <= WALL; dx++) {
            for (int dz = -WALL; dz <= WALL; dz++) {
                int distance = dx * dx + dz * dz;
                // Overwrites the floor of the 16-radius disc: the field inside 14 and the wall
                // footing ring beyond it; for example dx = 15, dz = 0 gives 225, which is footing.
                if (distance <= WALL * WALL) {
                    set(world, centre.method_10069(dx, 0, dz),
                            distance <= FIELD * FIELD
                                    ? class_2246.field_10534.method_9564() : class_2246.field_10093.method_9564());
                }
            }
        }
    }

    /** Проходы в стене по оси Z шириной три блока. */
    private static boolean inGateway(int dx, int dz) {
        // Within the wall ring, |dx| ≤ 1 already forces |dz| ≥ 14, so the 12 threshold only
        // selects the two ends on the Z axis; (1, 15) is a gap, while (15, 1) is wall.
        return Math.abs(dx) <= 1 && Math.abs(dz) > 12;
    }

    private static void wall(class_3218 world, class_2338 centre) {
        for (int dx = -WALL; dx <= WALL; dx++) {
            for (int dz = -WALL; dz <= WALL; dz++) {
                int distance = dx * dx + dz * dz;
                // Skips field, outside and gateway columns; every other column is filled for 5
                // blocks, with the topmost layer in a different state.
                if (distance <= FIELD * FIELD || distance > WALL * WALL || inGateway(dx, dz)) {
                    continue;
                }
                for (int dy = 1; dy <= WALL_HEIGHT; dy++) {
                    set(world, centre.method_10069(dx, dy, dz),
                            dy == WALL_HEIGHT ? class_2246.field_10292.method_9564() : class_2246.field_10467.method_9564());
                }
            }
        }
    }

    /** Кольцевые ряды трибун: каждый следующий шире и на блок выше. */
    private static void stands(class_3218 world, class_2338 centre) {
        for (int row = 0; row < ROWS; row++) {
            // Row r covers distances in ((16 + 2r)², (18 + 2r)²], so consecutive rows tile without
            // overlap: row 0 is (16, 18] right outside the wall, and row 5 is (26, 28] at height
            // 9, meeting the facade's inner edge.
            int inner = FIRST_ROW + row * ROW_RUN;
            int height = 4 + row * ROW_RISE;
            for (int dx = -inner - 2; dx <= inner + 2; dx++) {
                for (int dz = -inner - 2; dz <= inner + 2; dz++) {
                    int distance = dx * dx + dz * dz;
                    if (distance > (inner + 2 - 1) * (inner + 2 - 1)
                            || distance <= (inner - 1) * (inner - 1)) {
                        continue;
                    }
                    // Solid filler goes under each seat, then three layers above it are cleared as
                    // headroom.
                    for (int dy = height - 1; dy >= 1; dy--) {
                        set(world, centre.method_10069(dx, dy, dz), class_2246.field_9979.method_9564());
                    }
                    set(world, centre.method_10069(dx, height, dz), class_2246.field_10262.method_9564());
                    for (int dy = height + 1; dy <= height + 3; dy++) {
                        set(world, centre.method_10069(dx, dy, dz), class_2246.field_10124.method_9564());
                    }
                }
            }
        }
    }

    /** Кольцевая стена фасада с поясами наверху и посередине и двумя ярусами арок. */
    private static void facade(class_3218 world, class_2338 centre) {
        int slab = FACADE_HEIGHT / 2;
        for (int dx = -FACADE; dx <= FACADE; dx++) {
            for (int dz = -FACADE; dz <= FACADE; dz++) {
                int distance = dx * dx + dz * dz;
                if (distance > FACADE * FACADE || distance <= (FACADE - 2) * (FACADE - 2)) {
                    continue;
                }
                for (int dy = 1; dy <= FACADE_HEIGHT; dy++) {
                    class_2680 wall = class_2246.field_9979.method_9564();
                    if (dy == FACADE_HEIGHT || dy == FACADE_HEIGHT - 1 || dy == slab) {
                        wall = class_2246.field_10467.method_9564();
                    }
                    set(world, centre.method_10069(dx, dy, dz), wall);
                }
            }
        }
        // 24 arch positions, each cut twice: a lower opening from y 1 and an upper one from y 9.
        // The rings are laid first so that the arches carve into them.
        for (int angle = 0; angle < 360; angle += 15) {
            archAt(world, centre, angle, 1);
            archAt(world, centre, angle, FACADE_HEIGHT + 1 - slab);
        }
    }

    /** Один арочный проём в толще фасада под углом {@code angle}. */
    private static void archAt(class_3218 world, class_2338 centre, int angle, int base) {
        double radians = Math.toRadians(angle);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        // Rotates the local (ring, side) pair through the angle and rounds it, so each opening is
        // 3 wide across and spans the wall thickness at radii 28 to 30; at 90° x = -side and z =
        // ring, which lines the openings up with the Z-axis gates.
        for (int ring = FACADE - 2; ring <= FACADE; ring++) {
            for (int side = -1; side <= 1; side++) {
                int x = (int) Math.round(cos * ring - sin * side);
                int z = (int) Math.round(sin * ring + cos * side);
                // Five layers per opening: the top layer and the two outer cells of the fourth are
                // solid, leaving a 3 × 3 hole with a one-cell notch above its middle column.
                for (int dy = base; dy <= base + 4; dy++) {
                    boolean top = dy == base + 4;
                    boolean shoulder = dy == base + 3 && Math.abs(side) == 1;
                    set(world, centre.method_10069(x, dy, z),
                            top || shoulder ? class_2246.field_10467.method_9564() : class_2246.field_10124.method_9564());
                }
            }
        }
    }

    /** Два прохода по оси Z от поля наружу, сквозь трибуны и фасад. */
    private static void gates(class_3218 world, class_2338 centre) {
        for (int sign = -1; sign <= 1; sign += 2) {
            // Each passage runs from |dz| = 12, inside the field radius, out to 33, past the
            // facade's outer radius of 30.
            for (int step = WALL - 4; step <= WALL + 17; step++) {
                int dz = sign * step;
                // The floor is three wide in the same state as the field's footing ring, with four
                // cleared layers above; posts at dx = ±2 and the lintel at y 5 close it into a 3 ×
                // 4 tunnel.
                for (int dx = -1; dx <= 1; dx++) {
                    set(world, centre.method_10069(dx, 0, dz), class_2246.field_10093.method_9564());
                    for (int dy = 1; dy <= 4; dy++) {
                        set(world, centre.method_10069(dx, dy, dz), class_2246.field_10124.method_9564());
                    }
                }
                for (int dx = -2; dx <= 2; dx += 4) {
                    for (int dy = 1; dy <= 5; dy++) {
                        set(world, centre.method_10069(dx, dy, dz), class_2246.field_10467.method_9564());
                    }
                }
                for (int dx = -2; dx <= 2; dx++) {
                    set(world, centre.method_10069(dx, 5, dz), class_2246.field_10467.method_9564());
                }
            }
        }
    }

    /** Наружные лестницы по оси X на верхний ярус и переходы от них внутрь фасада. */
    private static void stairs(class_3218 world, class_2338 centre) {
        class_2680 tread = class_2246.field_10142.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11035);
        // Each flight climbs one block per step along +Z: step s sits at y s and dz = -8 + s, so
        // step 10 is the y 10 landing at dz = 2, where the bridge starts.
        int start = -8;
        for (int sign = -1; sign <= 1; sign += 2) {
            // x = ±32 places the flight just outside the facade's outer radius of 30.
            int dx = sign * 32;
            for (int step = 0; step <= 10; step++) {
                int dz = start + step;
                for (int wide = -1; wide <= 1; wide++) {
                    class_2680 footing = step == 10 ? class_2246.field_10467.method_9564() : tread;
                    set(world, centre.method_10069(dx + wide, step, dz), footing);
                    for (int dy = step + 1; dy <= step + 4; dy++) {
                        set(world, centre.method_10069(dx + wide, dy, dz), class_2246.field_10124.method_9564());
                    }
                    for (int dy = step - 1; dy >= 1; dy--) {
                        set(world, centre.method_10069(dx + wide, dy, dz), class_2246.field_9979.method_9564());
                    }
                }
                // Side rails at dx ± 2 get filler below, a solid block at step level and, above
                // it, the same state decor() alternates along the facade top.
                for (int side = -2; side <= 2; side += 4) {
                    for (int dy = step - 1; dy >= 1; dy--) {
                        set(world, centre.method_10069(dx + side, dy, dz), class_2246.field_9979.method_9564());
                    }
                    set(world, centre.method_10069(dx + side, step, dz), class_2246.field_10467.method_9564());
                    set(world, centre.method_10069(dx + side, step + 1, dz), class_2246.field_10630.method_9564());
                }
            }
            int dz = start + 10;
            // The bridge runs at y 10 from x = ±32 inward to ±27, three wide around dz = 2, with
            // three cleared layers and a roof at y 14; it crosses the facade ring within the upper
            // arch height of 9 to 13.
            for (int ring = FACADE + 2; ring >= FACADE - 3; ring--) {
                int x = sign * ring;
                for (int wide = -1; wide <= 1; wide++) {
                    set(world, centre.method_10069(x, 10, dz + wide), class_2246.field_10467.method_9564());
                    for (int dy = 11; dy <= 13; dy++) {
                        set(world, centre.method_10069(x, dy, dz + wide), class_2246.field_10124.method_9564());
                    }
                }
                set(world, centre.method_10069(x, 14, dz - 1), class_2246.field_10467.method_9564());
                set(world, centre.method_10069(x, 14, dz), class_2246.field_10467.method_9564());
                set(world, centre.method_10069(x, 14, dz + 1), class_2246.field_10467.method_9564());
            }
            class_2680 down = class_2246.field_10142.method_9564()
                    .method_11657(class_2741.field_12481,
                            sign < 0 ? class_2350.field_11039 : class_2350.field_11034);
            set(world, centre.method_10069(sign * 26, 9, dz), down);
            set(world, centre.method_10069(sign * 31, 13, dz),
                    class_2246.field_16541.method_9564().method_11657(class_2741.field_16561, true));
        }
    }

    private static void decor(class_3218 world, class_2338 centre) {
        // Чередующийся бортик по верху фасада.
        for (int angle = 0; angle < 360; angle += 3) {
            // Every 3° gives 120 points on radius 29, one block above the facade top; the parity
            // of angle / 3 alternates the two states, so 0° gets the first and 3° the second.
            double radians = Math.toRadians(angle);
            int x = (int) Math.round(Math.cos(radians) * (FACADE - 1));
            int z = (int) Math.round(Math.sin(radians) * (FACADE - 1));
            set(world, centre.method_10069(x, FACADE_HEIGHT + 1, z),
                    angle / 3 % 2 == 0 ? class_2246.field_10630.method_9564() : class_2246.field_18890.method_9564());
        }
        // Настенные блоки снаружи фасада, только на свободное место.
        for (int angle = 7; angle < 360; angle += 30) {
            // Twelve points at 7°, 37°, …, 337°, off the 15° arch grid; each faces along the
            // direction chosen from (x, 0, z) and goes into the neighbour cell beyond the ring at
            // y 14.
            double radians = Math.toRadians(angle);
            int x = (int) Math.round(Math.cos(radians) * FACADE);
            int z = (int) Math.round(Math.sin(radians) * FACADE);
            class_2338 at = centre.method_10069(x, FACADE_HEIGHT - 2, z);
            class_2350 out = class_2350.method_10147(x, 0.0F, z);
            if (world.method_8320(at.method_10093(out)).method_26215()) {
                set(world, at.method_10093(out), class_2246.field_10279.method_9564()
                        .method_11657(class_2741.field_12481, out));
            }
        }
        // Столбики над средним поясом фасада.
        for (int angle = 0; angle < 360; angle += 20) {
            // Every 20° on radius 29, blocks fill y 10 to 12 with a cap at 13, replacing facade
            // blocks above the middle band at 8.
            double radians = Math.toRadians(angle);
            int x = (int) Math.round(Math.cos(radians) * (FACADE - 1));
            int z = (int) Math.round(Math.sin(radians) * (FACADE - 1));
            int base = 9;
            for (int dy = base + 1; dy <= base + 3; dy++) {
                set(world, centre.method_10069(x, dy, z), class_2246.field_10292.method_9564());
            }
            set(world, centre.method_10069(x, base + 4, z), class_2246.field_10467.method_9564());
        }
        // Украшения на трибунах через каждые 45 градусов.
        int between = 45;
        // between / 2 is 22 by integer division, so the eight spots are 22°, 67°, …, 337°. Radius
        // 15 lies in the wall ring (22° rounds to (14, 6), distance 232), so these stand on the
        // wall's top layer at y 5.
        for (int angle = between / 2; angle < 360; angle += between) {
            double radians = Math.toRadians(angle);
            int x = (int) Math.round(Math.cos(radians) * (FACADE - 15));
            int z = (int) Math.round(Math.sin(radians) * (FACADE - 15));
            set(world, centre.method_10069(x, 6, z), class_2246.field_10292.method_9564());
            set(world, centre.method_10069(x, 7, z),
                    class_2246.field_17350.method_9564().method_11657(class_2741.field_12548, true)
                            .method_11657(class_2741.field_17394, false));
        }
    }

    /** Площадка вокруг фасада, дорожки от ворот с фонарями и скамейками, клумбы по углам. */
    private static void surroundings(class_3218 world, class_2338 centre) {
        int apron = FACADE + 5;
        for (int dx = -apron; dx <= apron; dx++) {
            for (int dz = -apron; dz <= apron; dz++) {
                int distance = dx * dx + dz * dz;
                // apron = 35; the ring between the facade and radius 35 gets floor in two bands
                // split at 32² = 1024.
                if (distance <= apron * apron && distance > FACADE * FACADE) {
                    set(world, centre.method_10069(dx, 0, dz),
                            distance <= 1024 ? class_2246.field_10467.method_9564()
                                    : class_2246.field_9979.method_9564());
                }
            }
        }
        for (int sign = -1; sign <= 1; sign += 2) {
            // Paths continue the gate axis from |z| = 35 to 45, five wide, with three cleared
            // layers; the 46-block clearing disc still covers their far end.
            for (int step = apron; step <= apron + 10; step++) {
                for (int wide = -2; wide <= 2; wide++) {
                    set(world, centre.method_10069(wide, 0, sign * step), class_2246.field_10361.method_9564());
                    for (int dy = 1; dy <= 3; dy++) {
                        set(world, centre.method_10069(wide, dy, sign * step), class_2246.field_10124.method_9564());
                    }
                }
                // Lamps go at steps 35, 39 and 43, two per step at x = ±3, just beside the
                // five-wide path.
                if ((step - apron) % 4 == 0) {
                    for (int side = -3; side <= 3; side += 6) {
                        lamp(world, centre.method_10069(side, 0, sign * step));
                    }
                }
            }
            // One bench on each side of each path at |z| = 37, x = ±5, with opposite facings.
            bench(world, centre.method_10069(-5, 1, sign * (apron + 2)), class_2350.field_11034);
            bench(world, centre.method_10069(5, 1, sign * (apron + 2)), class_2350.field_11039);
        }
        for (int[] corner : new int[][]{{1, 1}, {1, -1}, {-1, 1}, {-1, -1}}) {
            // Corner beds sit on the diagonals 39 blocks out: 39 · √2 / 2 ≈ 27.58 rounds to 28, so
            // their centres are (±28, ±28).
            double k = Math.sqrt(2) / 2.0;
            int cx = (int) Math.round(corner[0] * (apron + 4) * k);
            int cz = (int) Math.round(corner[1] * (apron + 4) * k);
            flowerbed(world, centre.method_10069(cx, 0, cz));
        }
    }

    /** Круглая клумба радиусом 3: бортик по краю, цветы и зелень внутри. */
    private static void flowerbed(class_3218 world, class_2338 middle) {
        class_2680[] flowers = {class_2246.field_10449.method_9564(), class_2246.field_10182.method_9564(),
                class_2246.field_9995.method_9564(), class_2246.field_10573.method_9564(),
                class_2246.field_10048.method_9564(), class_2246.field_10554.method_9564()};
        int index = 0;
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                int distance = dx * dx + dz * dz;
                // Disc of radius 3 (squared distance ≤ 9); distances 5 to 9 form the rim and 0 to
                // 4 the bed.
                if (distance > 9) {
                    continue;
                }
                class_2338 at = middle.method_10069(dx, 0, dz);
                for (int dy = 1; dy <= 3; dy++) {
                    set(world, at.method_10086(dy), class_2246.field_10124.method_9564());
                }
                if (distance > 4) {
                    set(world, at, class_2246.field_10361.method_9564());
                    set(world, at.method_10084(), class_2246.field_18890.method_9564());
                } else {
                    set(world, at, class_2246.field_28685.method_9564());
                    // The centre cell gets its own plant. Other cells with even dx + dz take the
                    // next flower in scan order and odd ones take the filler plant. Java's %
                    // returns -1 for odd negatives, which still fails the == 0 test. The eight
                    // even cells (±1, ±1), (±2, 0), (0, ±2) cycle through six flowers, so the
                    // first two repeat.
                    if (dx == 0 && dz == 0) {
                        set(world, at.method_10084(), class_2246.field_10394.method_9564());
                    } else if ((dx + dz) % 2 == 0) {
                        set(world, at.method_10084(), flowers[index++ % flowers.length]);
                    } else {
                        set(world, at.method_10084(), class_2246.field_10479.method_9564());
                    }
                }
            }
        }
    }

    /** Фонарь: основание, столбик в три блока и светильник сверху. */
    private static void lamp(class_3218 world, class_2338 base) {
        set(world, base, class_2246.field_10361.method_9564());
        for (int dy = 1; dy <= 3; dy++) {
            set(world, base.method_10086(dy), class_2246.field_10630.method_9564());
        }
        set(world, base.method_10086(4), class_2246.field_16541.method_9564());
    }

    /** Скамейка из трёх ступеней, повёрнутых в {@code facing}. */
    private static void bench(class_3218 world, class_2338 at, class_2350 facing) {
        for (int step = 0; step < 3; step++) {
            // method_10170 turns facing to give the line the seats are spread along; offsets -1, 0
            // and 1 give three seats centred on at, each with a support block below.
            class_2338 seat = at.method_10079(facing.method_10170(), step - 1);
            set(world, seat, class_2246.field_10142.method_9564()
                    .method_11657(class_2741.field_12481, facing));
            set(world, seat.method_10074(), class_2246.field_10361.method_9564());
        }
    }

    /** Свет на трибунах и по верху фасада, светящиеся блоки под полем. */
    private static void lights(class_3218 world, class_2338 centre) {
        // Twelve points every 30°: one on the wall top at radius 15, y 6, and one at radius 29, y
        // 17, which overwrites the railing laid by decor() at those angles.
        for (int angle = 0; angle < 360; angle += 30) {
            double radians = Math.toRadians(angle);
            int x = (int) Math.round(Math.cos(radians) * (FACADE - 15));
            int z = (int) Math.round(Math.sin(radians) * (FACADE - 15));
            set(world, centre.method_10069(x, 6, z), class_2246.field_10174.method_9564());
            int rx = (int) Math.round(Math.cos(radians) * (FACADE - 1));
            int rz = (int) Math.round(Math.sin(radians) * (FACADE - 1));
            set(world, centre.method_10069(rx, 17, rz), class_2246.field_16541.method_9564());
        }
        // A 5 × 5 grid at 7-block spacing, kept only within radius 13, leaves 9 points one block
        // below the floor: the centre, (±7, 0), (0, ±7) and (±7, ±7) at 98, while (±14, 0) at 196
        // drops out.
        for (int dx = -14; dx <= 14; dx += 7) {
            for (int dz = -14; dz <= 14; dz += 7) {
                if (dx * dx + dz * dz <= 169) {
                    set(world, centre.method_10069(dx, -1, dz), class_2246.field_22122.method_9564());
                }
            }
        }
    }

    /** Надписи над обоими воротами. */
    public static void signs(class_3218 world, class_2338 centre) {
        // Passes radius 46 and hang as a callback to Hologram.refresh; since it is public, it can
        // be rerun without rebuilding the arena.
        Hologram.refresh(world, centre, 46, () -> hang(world, centre));
    }

    private static void hang(class_3218 world, class_2338 centre) {
        for (int sign = -1; sign <= 1; sign += 2) {
            // One hologram per gate, 9 blocks above the floor at z = ±32.5, over the passage just
            // outside the facade.
            Hologram.place(world, centre.method_10263() + 0.5,
                    centre.method_10264() + 9.0,
                    centre.method_10260() + sign * 32.5, 1.3F, 150,
                    new class_2561[]{
                            class_2561.method_43470("АРЕНА").method_27695(class_124.field_1065, class_124.field_1067),
                            class_2561.method_43470("PvP на песке").method_27692(class_124.field_1068)});
        }
    }

    /** Ставит блок, не трогая дорогу. */
    private static void set(class_3218 world, class_2338 pos, class_2680 state) {
        // The road check is per column and ignores y, so no builder writes above or below a road
        // cell; this covers the whole arena because every write in this class goes through here.
        if (Road.onRoad(world, pos.method_10263(), pos.method_10260())) {
            return;
        }
        world.method_8652(pos, state, 50);
    }
}
