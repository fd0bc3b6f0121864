package ru.pelrabex.galaxy.guard;

import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Moves players found at Y 128 or above in the Nether down to a standing spot below the roof, or
 * to the overworld spawn when none is found nearby.
 */
public final class NetherRoof {

    /**
     * Declared but not read; the sweep compares against 128 directly.
     */
    private static final int ROOF_TOP = 127;
    /** Highest Y checked for a standing spot. */
    private static final int SEARCH_FROM = 121;
    /** Lowest Y checked for a standing spot. */
    private static final int SEARCH_TO = 33;
    /**
     * Grid step of the search: offsets -16, -12, ..., 16, giving 9 by 9 columns.
     */
    private static final int STEP = 4;
    /** Horizontal search radius around the player. */
    private static final int REACH = 16;
    /** Ticks between sweeps. */
    private static final int EVERY_TICKS = 10;

    private static int ticks;

    private NetherRoof() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Sweeps only every tenth tick, so a player may stay above the roof for up to 10
            // ticks.
            if (++ticks % EVERY_TICKS == 0) {
                sweep(server);
            }
        });
    }

    private static void sweep(MinecraftServer server) {
        class_3218 nether = server.method_3847(class_1937.field_25180);
        if (nether == null) {
            return;
        }
        for (class_3222 player : nether.method_18456()) {
            if (player.method_23318() < 128.0) {
                continue;
            }
            // Creative and spectator players may stay on the roof.
            if (player.method_7337() || player.method_7325()) {
                continue;
            }
            bringDown(server, nether, player);
        }
    }

    private static void bringDown(MinecraftServer server, class_3218 nether, class_3222 player) {
        // Dismounts first so the teleport moves the player, not with a vehicle.
        player.method_5848();

        // The player's own column is tried first, then the grid, stopping at the first hit.
        class_2338 landing = below(nether, player.method_31477(), player.method_31479());
        for (int dx = -REACH; landing == null && dx <= REACH; dx += STEP) {
            for (int dz = -REACH; landing == null && dz <= REACH; dz += STEP) {
                landing = below(nether, player.method_31477() + dx, player.method_31479() + dz);
            }
        }

        GalaxyMod.LOGGER.warn("Крыша Ада: {} на {}, опущен в {}",
                player.method_7334().getName(),
                player.method_24515().method_23854(),
                landing == null ? "спавн мира" : landing.method_23854());

        if (landing != null) {
            player.method_48105(nether, landing.method_10263() + 0.5, landing.method_10264(),
                    landing.method_10260() + 0.5, Set.of(), player.method_36454(), player.method_36455());
        } else {
            // No standing spot nearby: send the player to the overworld spawn.
            class_3218 overworld = server.method_30002();
            class_2338 spawn = overworld.method_43126();
            player.method_48105(overworld, spawn.method_10263() + 0.5, spawn.method_10264(),
                    spawn.method_10260() + 0.5, Set.of(), player.method_36454(), player.method_36455());
        }
        // The teleport comes from the server, not from the player's movement.
        MoveGuard.excuse(player);
        player.method_7353(class_2561.method_43471("galaxy.nether.roof").method_27692(class_124.field_1061), true);
    }

    /** Highest spot between SEARCH_FROM and SEARCH_TO with two air blocks over a full solid floor
     *  without fluid, or null when there is none or the chunk is not loaded. */
    private static class_2338 below(class_3218 nether, int x, int z) {
        if (!nether.method_8393(x >> 4, z >> 4)) {
            return null;
        }
        class_2338.class_2339 pos = new class_2338.class_2339(x, SEARCH_FROM, z);
        for (int y = SEARCH_FROM; y >= SEARCH_TO; y--) {
            pos.method_10103(x, y, z);
            // Needs two air blocks, for feet and head.
            if (!nether.method_8320(pos).method_26215()
                    || !nether.method_8320(pos.method_10084()).method_26215()) {
                continue;
            }
            class_2338 floor = pos.method_10074();
            class_2680 under = nether.method_8320(floor);
            // Floor must be a full solid face, not one of the two excluded blocks, and hold no
            // fluid.
            if (under.method_26212(nether, floor)
                    && !under.method_27852(class_2246.field_10092)
                    && !under.method_27852(class_2246.field_9987)
                    && nether.method_8316(floor).method_15769()) {
                // Immutable copy, as pos is mutable and reused.
                return pos.method_10062();
            }
        }
        return null;
    }
}
