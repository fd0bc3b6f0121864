package ru.pelrabex.galaxy.client.menu;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1267;
import net.minecraft.class_1308;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2484;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_5544;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.halloween.HalloweenSeason;

/** The halloween dressing: the same room, with pumpkins, candles and ghosts. */
@Environment(EnvType.CLIENT)
final class MenuRoomHalloween {

    /**
     * Same flags value as MenuRoomScene, so seasonal blocks are placed the same way as the room's
     * own blocks.
     */
    private static final int FLAGS = 18;

    /**
     * A ghost moved every tick along a closed path around its anchor
     * {@code (x, y, z)}, with radii {@code rx} and {@code rz}.
     */
    @Environment(EnvType.CLIENT)
    private record Drift(class_1308 mob, double x, double y,
            double z, double rx, double rz, double speed, double phase) {}

    /**
     * Static and shared: tick reads it every tick, so it must be emptied whenever the scene is
     * dropped or rebuilt. Otherwise it would keep driving mobs from a previous world.
     */
    private static final List<Drift> DRIFTS = new ArrayList<>();
    private static long ticks;

    private MenuRoomHalloween() {
    }

    /** Drops the driver state with the rest of the scene. */
    static void clear() {
        DRIFTS.clear();
        ticks = 0L;
    }

    /** Decorates a freshly built room -- or does nothing out of season. */
    static void decorate(MinecraftServer server) {
        // Cleared before the season check, so a rebuild out of season leaves no ghosts from an
        // earlier build being moved.
        DRIFTS.clear();
        if (!HalloweenSeason.active()) {
            return;
        }
        class_3218 world = server.method_30002();
        server.method_3776(class_1267.field_5805, true);

        blocks(world);

        // Arguments are anchor x, y, z, radii rx, rz, speed in radians per tick, and phase. At
        // speed 0.012 one sine cycle of x takes about 2π / 0.012 ≈ 524 ticks. The different phases
        // keep the ghosts out of step.
        ghost(world, -2.5, 68.2, 0.5, 1.8, 1.2, 0.012, 0.0);
        ghost(world, 4.5, 67.6, -1.0, 1.0, 1.6, 0.016, 2.0);
        // The corridor ghost drifts far along the corridor and stays high.
        ghost(world, 0.5, 66.4, -14.0, 1.1, 5.5, 0.008, 4.0);

        // A reaper standing at the far end of the corridor, facing the camera.
        class_1308 reaper = GalaxyEntities.REAPER.method_5883(world);
        // The entity type can yield null; the reaper is then simply left out.
        if (reaper != null) {
            still(reaper);
            reaper.method_5808(0.5, 65.0, -22.5, 0.0F, 0.0F);
            reaper.method_5847(0.0F);
            reaper.method_5636(0.0F);
            world.method_8649(reaper);
        }
    }

    /** A decorative server mob: no AI, persistent, invulnerable, no gravity. */
    private static void still(class_1308 mob) {
        // Shared by the reaper and every ghost. Ghosts are positioned only by tick, never by their
        // own movement.
        mob.method_5977(true);
        mob.method_5971();
        mob.method_5684(true);
        mob.method_5875(true);
    }

    private static void ghost(class_3218 world, double x, double y, double z,
            double rx, double rz, double speed, double phase) {
        class_1308 ghost = GalaxyEntities.GHOST.method_5883(world);
        // No mob means no Drift entry, so tick never sees a null mob.
        if (ghost == null) {
            return;
        }
        still(ghost);
        ghost.method_5808(x, y, z, 0.0F, 0.0F);
        world.method_8649(ghost);
        DRIFTS.add(new Drift(ghost, x, y, z, rx, rz, speed, phase));
    }

    static void tick(MinecraftServer server) {
        // No ghosts means no work, and the tick counter also stays put until a season build adds
        // ghosts.
        if (DRIFTS.isEmpty()) {
            return;
        }
        ticks++;
        for (Drift drift : DRIFTS) {
            class_1308 mob = drift.mob();
            // Flagged mobs are skipped but stay in the list. Only clear or decorate remove them.
            if (mob.method_31481()) {
                continue;
            }
            // The tick counter is shared by all ghosts; speed and phase make each one's path
            // differ.
            double t = ticks * drift.speed() + drift.phase();
            // A Lissajous-like loop around the anchor, with a slow bob.
            double x = drift.x() + Math.sin(t) * drift.rx();
            // Each half adds at most 0.5 * rz, so z stays within rz of the anchor. For the
            // corridor ghost, rz 5.5 keeps z inside -19.5..-8.5.
            double z = drift.z() + Math.sin(t * 2.0) * drift.rz() * 0.5
                    + Math.cos(t) * drift.rz() * 0.5;
            // Vertical bob of ±0.25 blocks around the anchor height, at 3.1 times the base rate,
            // so it does not line up with the loop.
            double y = drift.y() + Math.sin(t * 3.1) * 0.25;
            double dx = x - mob.method_23317();
            double dz = z - mob.method_23321();
            // Below the walking threshold the ghost hangs still, facing
            // whichever way it was last moving.
            float yaw = dx * dx + dz * dz > 1.0E-6
                    ? (float) (class_3532.method_15349(dz, dx)
                            * (180.0 / Math.PI)) - 90.0F
                    : mob.method_36454();
            // Position, head and body yaw are all set together, so the ghost faces the way it
            // moves.
            mob.method_5808(x, y, z, yaw, 0.0F);
            mob.method_5847(yaw);
            mob.method_5636(yaw);
        }
    }

    /** Seasonal blocks, placed only into air -- the room is unchanged underneath. */
    private static void blocks(class_3218 world) {
        // Blocks go in only where nothing stands, so the order of calls decides which one wins a
        // shared spot.
        class_2680 jack = class_2246.field_10009.method_9564();
        class_2680 carved = class_2246.field_10147.method_9564();
        // Pumpkins on the chamber floor, facing different ways.
        floor(world, -5, -2, jack.method_11657(class_2741.field_12481, class_2350.field_11034));
        floor(world, 2, -3, jack.method_11657(class_2741.field_12481, class_2350.field_11035));
        floor(world, 5, 3, carved.method_11657(class_2741.field_12481, class_2350.field_11039));
        floor(world, -1, -7, jack.method_11657(class_2741.field_12481, class_2350.field_11035));
        // One further down the corridor.
        floor(world, 1, -16, carved.method_11657(class_2741.field_12481, class_2350.field_11035));
        floor(world, -4, 4, class_2246.field_46282.method_9564());
        // A pumpkin and lit candles on the west side.
        on(world, -6, 67, -3, jack.method_11657(class_2741.field_12481, class_2350.field_11034));
        on(world, -6, 66, 0, class_2246.field_27101.method_9564()
                .method_11657(class_5544.field_27174, 3)
                .method_11657(class_5544.field_27175, true));
        on(world, -6, 66, 3, class_2246.field_27141.method_9564()
                .method_11657(class_5544.field_27174, 2)
                .method_11657(class_5544.field_27175, true));
        // A skull on the floor, turned by its rotation value.
        floor(world, 3, -2, class_2246.field_10481.method_9564()
                .method_11657(class_2484.field_11505, 9));
        floor(world, -3, 2, class_2246.field_27100.method_9564()
                .method_11657(class_5544.field_27174, 4)
                .method_11657(class_5544.field_27175, true));
        // A pair of blocks in the corridor, only where there is ground below.
        if (air(world, -1, 65, -20) && !air(world, -1, 64, -20)) {
            world.method_8652(new class_2338(-1, 64, -20),
                    class_2246.field_22090.method_9564(), FLAGS);
            world.method_8652(new class_2338(-1, 65, -20),
                    class_2246.field_22089.method_9564(), FLAGS);
        }
        // Cobwebs high in the corners and over the corridor.
        for (int[] at : new int[][] {{-6, 69, -3}, {6, 69, -3}, {6, 68, 6},
                {-6, 68, 6}, {-1, 68, -10}, {1, 68, -18}, {0, 69, 5}}) {
            // The listed spots may be rock or already filled by the scene; those are skipped.
            on(world, at[0], at[1], at[2], class_2246.field_10343.method_9564());
        }
    }

    private static boolean air(class_3218 world, int x, int y, int z) {
        return world.method_8320(new class_2338(x, y, z)).method_26215();
    }

    /** Places a block on the floor layer, if that spot is air over a solid top. */
    private static void floor(class_3218 world, int x, int z, class_2680 state) {
        // Always layer 65, the first free layer above the cave floor at 64.
        class_2338 at = new class_2338(x, 65, z);
        if (world.method_8320(at).method_26215()
                && world.method_8320(at.method_10074())
                        .method_26212(world, at.method_10074())) {
            world.method_8652(at, state, FLAGS);
        }
    }

    /** Places a block only where there is air. */
    private static void on(class_3218 world, int x, int y, int z, class_2680 state) {
        class_2338 at = new class_2338(x, y, z);
        if (world.method_8320(at).method_26215()) {
            world.method_8652(at, state, FLAGS);
        }
    }
}
