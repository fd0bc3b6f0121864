package ru.pelrabex.galaxy.client.menu;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1299;
import net.minecraft.class_1694;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2465;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2768;
import net.minecraft.class_3218;
import net.minecraft.class_3749;
import net.minecraft.class_3922;
import net.minecraft.class_5556;
import net.minecraft.class_5689;
import net.minecraft.class_5691;
import net.minecraft.class_5778;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/**
 * The main menu room: a rock block with a carved chamber and a long corridor
 * to the north, dressed with rails, timber, lanterns, a workbench corner,
 * amethyst, ores, dripstone, lichen, cobwebs and a minecart.
 */
@Environment(EnvType.CLIENT)
final class MenuRoomScene {

    /** Where the player stands in the chamber. */
    static final MenuRoom.Spot STAND =
            new MenuRoom.Spot(0.5, 65.0, 1.5, 0.0F, 0.0F);

    /** The camera's eye: behind the stand point, looking north down the corridor. */
    static final MenuRoom.Spot CAMERA =
            new MenuRoom.Spot(1.6, 66.25, 5.2, 180.0F, 4.0F);

    private static final int FLAGS = 18;

    /** Top of the cave floor: the first free layer is {@code FLOOR + 1}. */
    private static final int FLOOR = 64;

    private final class_3218 world;
    // Fixed seed: the cave looks the same on every build.
    private final Random random = new Random(20261015L);

    private MenuRoomScene(class_3218 world) {
        this.world = world;
    }

    static void build(class_3218 world) {
        new MenuRoomScene(world).build();
    }

    /**
     * The order matters. Carving needs rock, floor() tests air at 65 after carving, the timber
     * beam and the ore walk test openness, dripstone finds ceilings after timber, and lichen and
     * cobwebs fill what air is still left.
     */
    private void build() {
        rock();
        carve();
        floor();
        rails();
        timber();
        lights();
        workbench();
        geode();
        vein();
        dripstone();
        lichen();
        cobwebs();
        cart();
    }

    // --- helpers ----------------------------------------------------------

    private void set(int x, int y, int z, class_2680 state) {
        world.method_8652(new class_2338(x, y, z), state, FLAGS);
    }

    private boolean air(int x, int y, int z) {
        return world.method_8320(new class_2338(x, y, z)).method_26215();
    }

    /** Weighted rock palette, mostly deepslate. */
    private class_2680 stone() {
        // Weights out of 100 are 52, 16, 14, 8, 6 and 4.
        int roll = random.nextInt(100);
        if (roll < 52) {
            return class_2246.field_28888.method_9564();
        }
        if (roll < 68) {
            return class_2246.field_29031.method_9564();
        }
        if (roll < 82) {
            return class_2246.field_27165.method_9564();
        }
        if (roll < 90) {
            return class_2246.field_10340.method_9564();
        }
        if (roll < 96) {
            return class_2246.field_10115.method_9564();
        }
        return class_2246.field_29219.method_9564();
    }

    /** Fills the envelope with rock; everything carved later goes to air. */
    private void rock() {
        // A 23 × 42 × 16 envelope, with one random draw per block: 15456 draws before carving
        // starts.
        for (int x = -11; x <= 11; x++) {
            for (int z = -30; z <= 11; z++) {
                for (int y = 60; y <= 75; y++) {
                    set(x, y, z, stone());
                }
            }
        }
    }

    // --- the cave ---------------------------------------------------------

    /** The chamber and the corridor out of it. */
    private void carve() {
        // The main chamber, with a ragged ceiling along the rim.
        for (int x = -7; x <= 7; x++) {
            for (int z = -4; z <= 8; z++) {
                // The ceiling top is 70, or 71 with a one-in-four chance. Rim columns may then
                // drop by 1 to 3, down to 67.
                int top = 70 + (random.nextInt(4) == 0 ? 1 : 0);
                boolean edge = x == -7 || x == 7 || z == -4 || z == 8;
                if (edge && random.nextInt(3) == 0) {
                    top -= 1 + random.nextInt(3);
                }
                for (int y = 65; y <= top; y++) {
                    set(x, y, z, class_2246.field_10124.method_9564());
                }
            }
        }
        // Small notches in the east and west walls.
        for (int i = 0; i < 18; i++) {
            int x = random.nextBoolean() ? -8 : 8;
            int z = -3 + random.nextInt(11);
            int h = 1 + random.nextInt(4);
            // Each notch opens x = ±8 from y 65 or 66 up to 64 + h. With a start of 66 and h = 1
            // the loop is empty, and the notch still uses its draws.
            for (int y = 65 + random.nextInt(2); y <= 64 + h; y++) {
                set(x, y, z, class_2246.field_10124.method_9564());
            }
        }
        // The corridor north: five blocks wide, four tall.
        for (int z = -27; z <= -5; z++) {
            for (int x = -2; x <= 2; x++) {
                for (int y = 65; y <= 68; y++) {
                    set(x, y, z, class_2246.field_10124.method_9564());
                }
            }
        }
    }

    /** A mixed floor under every open column, then a patch around the stand point. */
    private void floor() {
        for (int x = -8; x <= 8; x++) {
            for (int z = -27; z <= 8; z++) {
                // The floor layer is replaced only under open cells, so rock under walls keeps the
                // palette from rock().
                if (air(x, 65, z)) {
                    int roll = random.nextInt(100);
                    class_2680 state;
                    if (roll < 40) {
                        state = class_2246.field_28888.method_9564();
                    } else if (roll < 62) {
                        state = class_2246.field_29031.method_9564();
                    } else if (roll < 76) {
                        state = class_2246.field_10255.method_9564();
                    } else if (roll < 88) {
                        state = class_2246.field_27165.method_9564();
                    } else {
                        state = class_2246.field_10253.method_9564();
                    }
                    set(x, FLOOR, z, state);
                }
            }
        }
        // A patch 4 × 4 around the stand point, each cell taking the block with a chance of 3 in
        // 4.
        for (int x = -1; x <= 2; x++) {
            for (int z = 0; z <= 3; z++) {
                if (random.nextInt(4) != 0) {
                    set(x, FLOOR, z, class_2246.field_28892.method_9564());
                }
            }
        }
    }

    // --- rails ------------------------------------------------------------

    private void rails() {
        // A rail line along the corridor.
        class_2680 rail = class_2246.field_10167.method_9564()
                .method_11657(class_2741.field_12507, class_2768.field_12665);
        // The rail line runs z -27..-1 on x = 0. The chamber end at z = 0 gets a different block.
        for (int z = -27; z <= -1; z++) {
            set(0, 65, z, rail);
        }
        set(0, 65, 0, class_2246.field_10071.method_9564());
    }

    // --- a house of beams -------------------------------------------------

    /** Timber frames along the corridor and a doorway frame into the chamber. */
    private void timber() {
        class_2680 post = class_2246.field_10436.method_9564()
                .method_11657(class_2465.field_11459, class_2350.class_2351.field_11052);
        class_2680 beam = class_2246.field_10436.method_9564()
                .method_11657(class_2465.field_11459, class_2350.class_2351.field_11048);
        // A frame every four blocks down the corridor.
        for (int z = -5; z >= -25; z -= 4) {
            for (int y = 65; y <= 67; y++) {
                set(-2, y, z, post);
                set(2, y, z, post);
            }
            for (int x = -2; x <= 2; x++) {
                set(x, 68, z, beam);
            }
        }
        // The doorway frame between the chamber and the corridor.
        class_2680 big = class_2246.field_10037.method_9564()
                .method_11657(class_2465.field_11459, class_2350.class_2351.field_11052);
        class_2680 lintel = class_2246.field_10037.method_9564()
                .method_11657(class_2465.field_11459, class_2350.class_2351.field_11048);
        // The doorway posts at x = ±3 stand in the chamber's north edge, just outside the
        // corridor's x -2..2.
        for (int y = 65; y <= 69; y++) {
            set(-3, y, -4, big);
            set(3, y, -4, big);
        }
        // Rows 69 and 70 close the doorway's top. A corridor four tall ends at y 68, and the rest
        // is filled over it.
        for (int x = -3; x <= 3; x++) {
            set(x, 70, -4, lintel);
            // Under the lintel: the posts at the ends, a filler row between.
            set(x, 69, -4, x == -3 || x == 3 ? big : class_2246.field_9975.method_9564());
        }
        // A beam across the chamber ceiling, wherever it is open.
        for (int x = -6; x <= 6; x++) {
            // Only where the ragged ceiling still left air at 70, so it never cuts into rock.
            if (air(x, 70, 2)) {
                set(x, 70, 2, lintel);
            }
        }
    }

    // --- lanterns ---------------------------------------------------------

    /** A lantern hung on a chain from the cave roof. */
    private void hang(int x, int topY, int z, int chain, class_2680 lantern) {
        // The chain hangs down from topY and the lantern comes just below it. For example,
        // hang(-1, 70, 3, 2) places chain at 70 and 69 and the lantern at 68.
        for (int i = 0; i < chain; i++) {
            set(x, topY - i, z, class_2246.field_23985.method_9564());
        }
        set(x, topY - chain, z, lantern.method_11657(class_3749.field_16545, true));
    }

    private void lights() {
        class_2680 lantern = class_2246.field_16541.method_9564();
        // Hanging lanterns along the corridor.
        set(1, 67, -5, lantern.method_11657(class_3749.field_16545, true));
        set(-1, 67, -13, lantern.method_11657(class_3749.field_16545, true));
        set(1, 67, -21, class_2246.field_22110.method_9564()
                .method_11657(class_3749.field_16545, true));
        // Lanterns on chains from the chamber ceiling.
        hang(-1, 70, 3, 2, lantern);
        hang(5, 70, -1, 1, lantern);
        hang(-5, 70, 5, 2, lantern);
    }

    // --- the camp ---------------------------------------------------------

    /** A storage and crafting corner on the west side of the chamber. */
    private void workbench() {
        class_2680 barrel = class_2246.field_16328.method_9564()
                .method_11657(class_2741.field_12525, class_2350.field_11036);
        set(-6, 65, -3, barrel);
        set(-5, 65, -3, barrel);
        set(-6, 66, -3, barrel);
        set(-6, 65, -2, class_2246.field_10034.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11034));
        set(-5, 66, -3, class_2246.field_16541.method_9564());

        set(-6, 65, 0, class_2246.field_9980.method_9564());
        set(-6, 65, 1, class_2246.field_10535.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11043));
        set(-6, 65, 3, class_2246.field_16333.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11034));
        // A lit campfire, not a signal fire.
        set(-3, 65, -2, class_2246.field_17350.method_9564()
                .method_11657(class_3922.field_17352, true)
                .method_11657(class_3922.field_17353, false));
        set(-4, 65, -1, class_2246.field_10569.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11034));
        set(-2, 65, -3, class_2246.field_10037.method_9564()
                .method_11657(class_2465.field_11459, class_2350.class_2351.field_11051));
    }

    /** A pocket of crystals in the west wall. */
    private void geode() {
        // Amethyst wall, some of it budding.
        for (int y = 65; y <= 69; y++) {
            for (int z = -4; z <= -2; z++) {
                set(-8, y, z, random.nextInt(4) == 0
                        ? class_2246.field_27160.method_9564()
                        : class_2246.field_27159.method_9564());
            }
        }
        for (int x = -7; x <= -5; x++) {
            set(x, 70, -4, class_2246.field_27159.method_9564());
        }
        // Crystals only where the cave really is open in front of them.
        class_2680 cluster = class_2246.field_27161.method_9564()
                .method_11657(class_2741.field_12525, class_2350.field_11034);
        for (int[] at : new int[][] {{-7, 2, -4}, {-7, 4, -3}, {-7, 1, -2}, {-7, 3, -2}}) {
            // The second value is a height above the floor top: 64 + 2 is y 66.
            if (air(at[0], FLOOR + at[1], at[2])) {
                set(at[0], FLOOR + at[1], at[2], cluster);
            }
        }
        if (air(-6, 65, -4)) {
            set(-6, 65, -4, class_2246.field_27162.method_9564()
                    .method_11657(class_2741.field_12525, class_2350.field_11036));
        }
    }

    // --- a vein of ore ----------------------------------------------------

    private void vein() {
        // Ores in the face of the east wall and along the corridor sides.
        class_2680[] ores = {class_2246.field_29026.method_9564(),
                class_2246.field_29029.method_9564(), class_2246.field_29026.method_9564(),
                class_2246.field_29220.method_9564(), class_2246.field_29027.method_9564(),
                class_2246.field_29030.method_9564()};
        for (int i = 0; i < 26; i++) {
            int z = -4 + random.nextInt(10);
            int y = 65 + random.nextInt(5);
            // Step west from x = 8 to the stone next to the open cave, at most to x = 5.
            int x = 8;
            // Walks west until the next cell is open, so x lands on the wall face. It stops at x =
            // 5 if no opening is found first.
            while (x > 5 && !air(x - 1, y, z)) {
                x--;
            }
            // An ore is never placed into open cave.
            if (!air(x, y, z)) {
                set(x, y, z, ores[random.nextInt(ores.length)]);
            }
        }
        // The step of 2..4 is drawn again each pass, so spacing varies along the corridor.
        for (int z = -24; z <= -6; z += 2 + random.nextInt(3)) {
            int side = random.nextBoolean() ? -3 : 3;
            set(side, 65 + random.nextInt(3), z, ores[random.nextInt(ores.length)]);
        }
        // Niobium ore: a cluster in the east wall and two along the corridor.
        class_2680 niobium = GalaxyBlocks.NIOBIUM_ORE.method_9564();
        set(7, 65, -3, niobium);
        set(7, 66, -3, niobium);
        set(6, 65, -4, niobium);
        set(-3, 66, -19, niobium);
        set(3, 65, -24, niobium);
    }

    // --- dripstone --------------------------------------------------------

    private void dripstone() {
        // Stalactites over the chamber, tips pointing at the floor.
        int[][] spots = {{-4, -2}, {3, -3}, {5, 4}, {-2, 6}, {6, 1}, {-5, 2}};
        for (int[] at : spots) {
            stalactite(at[0], at[1], 1 + random.nextInt(3));
        }
        int x = 4;
        int z = 0;
        // Read before stalactite() puts its base block at this height. The block above is then set
        // at ceiling + 1.
        int ceiling = ceiling(x, z);
        stalactite(x, z, 2);
        // A stalactite over a cauldron, with a block set above its base.
        set(x, ceiling + 1, z, class_2246.field_10382.method_9564());
        set(x, FLOOR + 1, z, class_2246.field_27097.method_9564()
                .method_11657(class_5556.field_27206, 2));
    }

    /** The y of the first non-air block above the floor at x, z, at most 74. */
    private int ceiling(int x, int z) {
        // Scans up from the first free layer. Returns 74 if everything up to 73 is open, so an
        // open column still gets a bound.
        int y = FLOOR + 1;
        while (y < 74 && air(x, y, z)) {
            y++;
        }
        return y;
    }

    /** Hangs {@code length} dripstone from the first solid block above. */
    private void stalactite(int x, int z, int length) {
        int ceiling = ceiling(x, z);
        for (int i = 0; i < length; i++) {
            // The bottom block is the tip and the one above it is the frustum. Anything higher is
            // middle, and the top of a run of 3 or more is the base. Length 3 gives base, frustum,
            // tip.
            class_5691 thickness = i == length - 1
                    ? class_5691.field_28065
                    : i == length - 2 ? class_5691.field_28066 : class_5691.field_28067;
            if (length >= 3 && i == 0) {
                thickness = class_5691.field_28068;
            }
            int y = ceiling - 1 - i;
            // A blocked cell ends the run early, and the block at the ceiling is then not set
            // either.
            if (!air(x, y, z)) {
                return;
            }
            set(x, y, z, class_2246.field_28048.method_9564()
                    .method_11657(class_5689.field_28050, class_2350.field_11033)
                    .method_11657(class_5689.field_28051, thickness));
        }
        set(x, ceiling, z, class_2246.field_28049.method_9564());
    }

    // --- soft touches -----------------------------------------------------

    /** Glow lichen rugs on the cave walls. */
    private void lichen() {
        for (int i = 0; i < 40; i++) {
            // Samples x -7..7, z -27..7 and y 65..69; tries that land on rock are wasted, not
            // retried.
            int x = -7 + random.nextInt(15);
            int z = -27 + random.nextInt(35);
            int y = 65 + random.nextInt(5);
            if (!air(x, y, z)) {
                continue;
            }
            // Sides are tried in this order and the first one that supports the lichen wins, so
            // each cell gets at most one face.
            for (class_2350 side : new class_2350[] {class_2350.field_11039, class_2350.field_11034,
                    class_2350.field_11043, class_2350.field_11036}) {
                class_2338 wall = new class_2338(x, y, z).method_10093(side);
                if (world.method_8320(wall).method_26216(world, wall)) {
                    set(x, y, z, class_2246.field_28411.method_9564()
                            .method_11657(class_5778.method_33374(side), true));
                    break;
                }
            }
        }
    }

    /** Cobwebs under the corridor ceiling, and one in a chamber corner. */
    private void cobwebs() {
        // The step of 3..6 is drawn each pass; webs are placed only where the corridor top at 68
        // is open.
        for (int z = -26; z <= -6; z += 3 + random.nextInt(4)) {
            int x = random.nextBoolean() ? -1 : 1;
            if (air(x, 68, z)) {
                set(x, 68, z, class_2246.field_10343.method_9564());
            }
        }
        set(-7, 69, 6, class_2246.field_10343.method_9564());
    }

    /** An empty minecart on the corridor rails. */
    private void cart() {
        class_1694 minecart = class_1299.field_6126.method_5883(world);
        if (minecart != null) {
            // On the rail column x = 0. z -8.5 falls between the frames at -5 and -9.
            minecart.method_5808(0.5, 65.0625, -8.5, 90.0F, 0.0F);
            world.method_8649(minecart);
        }
    }
}
