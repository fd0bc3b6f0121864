/*
 * Every 20 server ticks, builds a player-list header and footer from the average tick time and the
 * player counts, then sends the same packet to each online player.
 */
package ru.pelrabex.galaxy.guard;

import java.util.Locale;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2772;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Server parameters in the list of players: TPS, tick time, players online and the daily player
 * count.
 *
 * <p>TPS and tick time are coloured green from 19 TPS, yellow from 15, red below.
 */
public final class TabTps {

    private static final int EVERY_TICKS = 20;

    private static int ticks;

    private TabTps() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(TabTps::tick);
    }

    private static void tick(MinecraftServer server) {
        // The static counter climbs to EVERY_TICKS and is then reset to zero, so the work runs
        // once per 20 ticks.
        if (++ticks < EVERY_TICKS) {
            return;
        }
        ticks = 0;
        // With nobody online the update is skipped, but the counter has already been reset, so the
        // next attempt waits a full interval.
        if (server.method_3760().method_14571().isEmpty()) {
            return;
        }

        // Treated as milliseconds per tick: 50 gives 1000 / 50 = 20 TPS and 80 gives 12.5 TPS.
        // Zero or less counts as full speed, which also avoids dividing by zero.
        double millis = server.method_54832();
        // TPS is capped at 20.
        double tps = millis <= 0 ? 20.0 : Math.min(20.0, 1000.0 / millis);
        class_124 colour = tps >= 19.0 ? class_124.field_1060
                : tps >= 15.0 ? class_124.field_1054 : class_124.field_1061;

        class_2561 header = class_2561.method_43471("galaxy.tab.header")
                .method_27695(class_124.field_1065, class_124.field_1067);
        // Arguments fill the translation's placeholders in this order: TPS, tick time, players
        // online, then the daily count.
        class_2561 footer = class_2561.method_43469("galaxy.tab.footer",
                class_2561.method_43470(String.format(Locale.ROOT, "%.1f", tps)).method_27692(colour),
                class_2561.method_43470(String.format(Locale.ROOT, "%.0f", millis)).method_27692(colour),
                class_2561.method_43470(String.valueOf(server.method_3760().method_14571().size()))
                        .method_27692(class_124.field_1068),
                class_2561.method_43470(String.valueOf(DailyPlayers.get(server).count()))
                        .method_27692(class_124.field_1075));

        // One packet is built and sent to everyone, so all players see the same values.
        class_2772 packet = new class_2772(header, footer);
        for (class_3222 player : server.method_3760().method_14571()) {
            player.field_13987.method_14364(packet);
        }
    }
}
