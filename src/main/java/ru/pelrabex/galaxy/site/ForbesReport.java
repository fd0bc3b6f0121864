/*
 * Sends the top LIMIT players on the Forbes board, together with the configured gold rate, to the
 * site once every 5 minutes. The URL is derived from the stats URL on each send.
 */
package ru.pelrabex.galaxy.site;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.forbes.ForbesBoard;

/**
 * Раз в пять минут шлёт сайту рейтинг Forbes: POST siteStatsUrl с «/stats» → «/forbes»
 * {rate, players:[{nick, uuid, gold, exchange, items, total, delta}]} - первые 100.
 */
public final class ForbesReport {

    /**
     * 6000 ticks is 5 minutes at 20 ticks per second.
     */
    private static final int EVERY_TICKS = 6000;
    private static final int LIMIT = 100;
    /**
     * Starts 2400 ticks short of the period, so the first report comes 3 minutes after start.
     */
    private static int ticks = EVERY_TICKS - 2400;

    private ForbesReport() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (++ticks < EVERY_TICKS) return;
            ticks = 0;
            // The URL is derived on each send, so a changed stats URL takes effect on the next
            // send.
            String url = SiteHttp.derived("/forbes");
            if (SiteHttp.ready(url)) SiteHttp.post(url, body(server), "рейтинг Forbes");
        });
    }

    private static JsonObject body(MinecraftServer server) {
        JsonArray players = new JsonArray();
        // Only the first LIMIT rows that the board's top() returns are sent.
        for (ForbesBoard.Row row : ForbesBoard.get(server).top(LIMIT)) {
            JsonObject r = new JsonObject();
            r.addProperty("nick", row.name());
            r.addProperty("uuid", row.id().toString());
            r.addProperty("gold", row.gold());
            r.addProperty("exchange", row.exchange());
            r.addProperty("items", row.items());
            r.addProperty("total", row.total());
            r.addProperty("delta", row.delta());
            players.add(r);
        }
        JsonObject body = new JsonObject();
        // The config's gold rate goes with the rows so the site gets it along with them.
        body.addProperty("rate", GalaxyConfig.get().forbesGoldRate);
        body.add("players", players);
        return body;
    }
}
