package ru.pelrabex.galaxy.site;

import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.Deque;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;

/**
 * Призы кейса с кодом (USDT-билеты, промокоды, дни) - на сайт, чтобы он принял код.
 * POST sitePrizeUrl {who, kind, prize, code, at}. Не принятое повторяется раз в 30 секунд.
 */
public final class PrizeReport {

    /**
     * 600 ticks is 30 seconds at 20 ticks per second. This is the retry interval for prizes the
     * site has not accepted yet.
     */
    private static final int EVERY_TICKS = 600;
    private static final Deque<JsonObject> WAITING = new ArrayDeque<>();
    private static int ticks;
    /** запрос в пути; меняется под замком WAITING */
    private static boolean busy;

    private PrizeReport() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Ticks are counted in the end-of-tick callback. A retry therefore fires every 30
            // seconds, even while a report's own chain is already sending.
            if (++ticks < EVERY_TICKS) return;
            ticks = 0;
            next();
        });
    }

    public static void report(MinecraftServer server, String who, String kind, String prize, String code) {
        JsonObject body = new JsonObject();
        body.addProperty("who", who);
        body.addProperty("kind", kind);
        body.addProperty("prize", prize);
        body.addProperty("code", code);
        body.addProperty("at", System.currentTimeMillis());
        synchronized (WAITING) {
            WAITING.addLast(body);
        }
        next();
    }

    /** Отправляет по одному, пока сайт принимает. */
    private static void next() {
        String url = GalaxyConfig.get().sitePrizeUrl;
        JsonObject body;
        synchronized (WAITING) {
            // Only one request may be in flight. peekFirst leaves the prize at the head of the
            // queue, so a failed send is retried with the same prize.
            if (busy || !SiteHttp.ready(url) || (body = WAITING.peekFirst()) == null) return;
            busy = true;
        }
        SiteHttp.post(url, body, "приз " + body.get("code").getAsString()).thenAccept(status -> {
            synchronized (WAITING) {
                busy = false;
                if (status != 200) return;
                // The prize leaves the queue only on a 200 response. Any other status, or -1,
                // keeps it queued for the next retry.
                WAITING.remove(body);
            }
            // After a success, send the next queued prize right away instead of waiting for the
            // timer.
            next();
        });
    }
}
