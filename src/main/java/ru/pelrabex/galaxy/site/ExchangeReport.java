/*
 * Sends the exchange prices, stock and 24-hour change for every item listed in ExchangePrices to
 * the configured URL once every 5 minutes. It also sends the active event item and a timestamp.
 */
package ru.pelrabex.galaxy.site;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1792;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.block.ExchangeMarket;
import ru.pelrabex.galaxy.block.ExchangePrices;

/**
 * Раз в пять минут шлёт сайту курсы биржи: POST siteExchangeUrl
 * {items:[{id, sell, buy, stock, change24}], event}.
 */
public final class ExchangeReport {

    /**
     * 6000 ticks is 5 minutes at 20 ticks per second.
     */
    private static final int EVERY_TICKS = 6000;
    /**
     * Starts 1800 ticks short of the period, so the first report comes 90 seconds after start.
     */
    private static int ticks = EVERY_TICKS - 1800;

    private ExchangeReport() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (++ticks < EVERY_TICKS) return;
            ticks = 0;
            // The counter resets even when the URL is not ready, so the next check is a full
            // period later.
            if (SiteHttp.ready(GalaxyConfig.get().siteExchangeUrl)) send(server);
        });
    }

    private static void send(MinecraftServer server) {
        ExchangeMarket market = ExchangeMarket.get(server);
        JsonArray items = new JsonArray();
        for (class_1792 item : ExchangePrices.items()) {
            JsonObject row = new JsonObject();
            // Items are keyed by their registry id string.
            row.addProperty("id", class_7923.field_41178.method_10221(item).toString());
            row.addProperty("sell", market.sellPrice(item));
            row.addProperty("buy", market.buyPrice(item));
            row.addProperty("stock", market.stock(item));
            row.addProperty("change24", market.change24(item));
            items.add(row);
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        // When no event is active the field holds an empty string rather than being left out.
        body.addProperty("event", market.eventActive() ? market.eventItem() : "");
        body.addProperty("at", System.currentTimeMillis());
        SiteHttp.post(GalaxyConfig.get().siteExchangeUrl, body, "биржа");
    }
}
