/*
 * Checks each player a fixed delay after they join and moves them onto safe ground near the world
 * spawn if they are stuck or over a column of air. The join callback records a due tick per UUID.
 * The end-of-tick callback runs check once that tick is reached, then drops the entry either way.
 */
package ru.pelrabex.galaxy.zone;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Players who join stuck in blocks or hanging over empty air are carried to spawn. */
public final class WipeRescue {
    /** Give the world time to load under the player first. */
    private static final int DELAY_TICKS = 40;
    /** Blocks of air below the feet that count as no floor. */
    private static final int FALL_CHECK = 10;

    /**
     * Player UUID to the server tick at which to check them; rejoining replaces the earlier entry.
     */
    private static final Map<UUID, Long> due = new HashMap<>();

    private WipeRescue() {
    }

    public static void register() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                due.put(handler.method_32311().method_5667(), server.method_3780() + (long) DELAY_TICKS));
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (due.isEmpty()) {
                return;
            }
            long now = server.method_3780();
            // Example: a join at tick 1000 is due at 1040 and is checked at the first tick end
            // where now is 1040 or more. Entries for players no longer online are dropped
            // unchecked.
            due.entrySet().removeIf(entry -> {
                if (now < entry.getValue()) {
                    return false;
                }
                class_3222 player = server.method_3760().method_14602(entry.getKey());
                if (player != null) {
                    check(server, player);
                }
                return true;
            });
        });
    }

    private static void check(MinecraftServer server, class_3222 player) {
        class_3218 world = server.method_30002();
        // Only the world from method_30002 is checked, and players for which method_7337 or
        // method_7325 holds are skipped.
        if (player.method_51469() != world || player.method_7337() || player.method_7325()) {
            return;
        }
        // Stuck inside blocks.
        boolean stuck = player.method_5757();
        // Hanging in the air with nothing below.
        boolean hanging = !stuck && !player.method_24828() && !player.method_5799()
                && airBelow(world, player.method_24515());
        if (!stuck && !hanging) {
            return;
        }
        class_2338 safe = SpawnZone.safeSurface(world, world.method_43126().method_10263(),
                world.method_43126().method_10260());
        player.method_14251(world, safe.method_10263() + 0.5, safe.method_10264(), safe.method_10260() + 0.5,
                player.method_36454(), player.method_36455());
        player.method_7353(class_2561.method_43471("galaxy.wipe.rescued").method_27692(class_124.field_1054), false);
    }

    private static boolean airBelow(class_3218 world, class_2338 feet) {
        // Looks at the feet block and the 10 below it, 11 in all; any block failing method_26215
        // counts as a floor.
        for (int dy = 0; dy <= FALL_CHECK; dy++) {
            if (!world.method_8320(feet.method_10087(dy)).method_26215()) {
                return false;
            }
        }
        return true;
    }
}
