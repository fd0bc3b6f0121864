/*
 * Every 30 seconds, posts to the site the names of players in game who are not hidden by Vanish,
 * plus the server's maximum and a timestamp.
 */
package ru.pelrabex.galaxy.site;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.guard.Vanish;

/** Раз в 30 секунд шлёт сайту, кто в игре: POST siteOnlineUrl {online, max, players:[ник]}. Невидимки не считаются. */
public final class OnlineReport {

    /**
     * 600 ticks is 30 seconds; ticks starts at 0, so the first report comes 30 seconds after
     * start.
     */
    private static final int EVERY_TICKS = 600;
    private static int ticks;

    private OnlineReport() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (++ticks < EVERY_TICKS) return;
            ticks = 0;
            // The counter resets even without a ready URL, so the next try is a full period later.
            if (SiteHttp.ready(GalaxyConfig.get().siteOnlineUrl)) send(server);
        });
    }

    private static void send(MinecraftServer server) {
        JsonArray players = new JsonArray();
        for (class_3222 player : server.method_3760().method_14571()) {
            // Hidden players are left out of the list, and since the online count is the list
            // size, they are left out of that too.
            if (!Vanish.hidden(player)) players.add(player.method_7334().getName());
        }
        JsonObject body = new JsonObject();
        body.addProperty("online", players.size());
        body.addProperty("max", server.method_3802());
        body.add("players", players);
        body.addProperty("at", System.currentTimeMillis());
        SiteHttp.post(GalaxyConfig.get().siteOnlineUrl, body, "онлайн");
    }
}
