/*
 * Sends the auction's open lots, past sales and total sold to the site from the server tick loop.
 * A periodic timer sends every EVERY_TICKS ticks, and poke() starts a shorter countdown so changes
 * reach the site within DELAY_TICKS. Both counters are reset by any send, so a pending change and
 * a periodic send are covered by one post.
 */
package ru.pelrabex.galaxy.site;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.auction.AuctionHouse;
import ru.pelrabex.galaxy.auction.LotNames;

/**
 * Аукцион на сайт: POST siteStatsUrl с «/stats» → «/auction»
 * {lots:[{id, seller, item, bid, bids, endsAt}], sales:[{item, count, price, at}], soldTotal}.
 * Шлётся через 10 секунд после изменения (подряд идущие - одной отправкой) и раз в 10 минут.
 */
public final class AuctionReport {

    /**
     * 200 ticks is 10 seconds at the game's 20 ticks per second, the wait after a change.
     */
    private static final int DELAY_TICKS = 200;
    private static final int EVERY_TICKS = 12000;
    /**
     * Starts 1200 ticks short of the period, so the first periodic send happens one minute after
     * start.
     */
    private static int ticks = EVERY_TICKS - 1200;
    /**
     * -1 means no change is pending; 0 and up counts ticks since the first poke. It is volatile
     * because poke() writes it from outside the tick lambda.
     */
    private static volatile int poked = -1;

    private AuctionReport() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            boolean due = ++ticks >= EVERY_TICKS;
            // Either condition is enough. A pending change counts up to DELAY_TICKS even while the
            // periodic timer is not due.
            if (poked >= 0 && ++poked >= DELAY_TICKS) due = true;
            if (!due) return;
            ticks = 0;
            poked = -1;
            String url = SiteHttp.derived("/auction");
            // The counters are already reset, so a site that is not ready skips this round and is
            // tried again at the next trigger.
            if (SiteHttp.ready(url)) SiteHttp.post(url, body(server), "аукцион");
        });
    }

    /** Аукцион изменился. */
    public static void poke() {
        // Only the first change starts the countdown. Later pokes don't restart it, so a steady
        // stream of changes still sends once every DELAY_TICKS ticks.
        if (poked < 0) poked = 0;
    }

    private static JsonObject body(MinecraftServer server) {
        AuctionHouse house = AuctionHouse.get(server);
        JsonArray lots = new JsonArray();
        for (AuctionHouse.Lot lot : house.lots()) {
            JsonObject row = new JsonObject();
            row.addProperty("id", lot.id());
            row.addProperty("seller", lot.sellerName());
            row.addProperty("item", LotNames.plain(lot.item()));
            row.addProperty("bid", lot.bid());
            row.addProperty("bids", lot.bids());
            row.addProperty("endsAt", lot.endsAt());
            lots.add(row);
        }
        JsonArray sales = new JsonArray();
        for (AuctionHouse.Sale sale : house.sales()) {
            JsonObject row = new JsonObject();
            // A sale's custom name is used when it is non-empty; null or empty falls back to the
            // item.
            row.addProperty("item", sale.custom() == null || sale.custom().isEmpty() ? sale.item() : sale.custom());
            row.addProperty("count", sale.count());
            row.addProperty("price", sale.price());
            row.addProperty("at", sale.at());
            sales.add(row);
        }
        JsonObject body = new JsonObject();
        body.add("lots", lots);
        body.add("sales", sales);
        body.addProperty("soldTotal", house.soldTotal());
        return body;
    }
}
