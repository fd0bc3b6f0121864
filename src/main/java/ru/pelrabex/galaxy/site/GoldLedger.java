package ru.pelrabex.galaxy.site;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;

/**
 * Журнал Gold: каждое начисление и списание пишется в лог сервера и пачкой уходит на сайт
 * (POST siteStatsUrl с «/stats» → «/gold», {entries:[{nick, uuid, gold, reason, by, balance, at}]}).
 * Не ушедшая пачка отправляется снова в следующий раз.
 */
public final class GoldLedger {

    /** раз в 10 секунд */
    private static final int EVERY_TICKS = 200;

    /**
     * Guarded by its own lock, because note() and the post callback may run on threads other than
     * the tick.
     */
    private static final List<JsonObject> QUEUE = new ArrayList<>();
    private static int ticks;
    /**
     * True while a batch is being posted. Only one batch is in flight at a time, which keeps
     * entries in order.
     */
    private static volatile boolean busy;

    private GoldLedger() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // While busy, ticks do not advance, so the next flush comes 10 s after the post
            // completes.
            if (busy || ++ticks < EVERY_TICKS) return;
            ticks = 0;
            flush();
        });
    }

    /** Целые Gold: плюс - начислено, минус - списано. */
    public static void note(class_3222 player, int gold, String reason) {
        // The int amount widens to double, with no second party.
        note(player, gold, reason, null);
    }

    /** {@code by} - кто причастен (вторая сторона сделки, админ) или null. */
    public static void note(class_3222 player, double gold, String reason, String by) {
        // The server log gets every entry, even when the site is off.
        String nick = player.method_7334().getName();
        String balance = ((GalaxyPlayerDataHolder) player).galaxy$getState().goldText();
        GalaxyMod.LOGGER.info("[gold] {} {}{} ({}{}), баланс {}", nick, gold >= 0 ? "+" : "", gold, reason,
                by == null ? "" : ", " + by, balance);
        // If the site is off, nothing is queued, so these entries never reach the site.
        if (!SiteHttp.ready(SiteHttp.derived("/gold"))) return;
        JsonObject entry = new JsonObject();
        entry.addProperty("nick", nick);
        entry.addProperty("uuid", player.method_5667().toString());
        entry.addProperty("gold", gold);
        entry.addProperty("reason", reason);
        if (by != null) entry.addProperty("by", by);
        entry.addProperty("balance", balance);
        entry.addProperty("at", System.currentTimeMillis());
        synchronized (QUEUE) {
            QUEUE.add(entry);
        }
    }

    private static void flush() {
        String url = SiteHttp.derived("/gold");
        List<JsonObject> batch;
        synchronized (QUEUE) {
            // If the site was switched off after queueing, the queue is kept for later.
            if (QUEUE.isEmpty() || !SiteHttp.ready(url)) return;
            batch = new ArrayList<>(QUEUE);
            QUEUE.clear();
        }
        JsonArray entries = new JsonArray();
        batch.forEach(entries::add);
        JsonObject body = new JsonObject();
        body.add("entries", entries);
        // Set before posting so the next tick does not send a second batch.
        busy = true;
        SiteHttp.post(url, body, "журнал Gold").thenAccept(status -> {
            // Not taken: the batch goes back in front, in its order.
            if (status != 200) {
                synchronized (QUEUE) {
                    // Entries queued during the post stay behind the returned batch.
                    QUEUE.addAll(0, batch);
                }
            }
            busy = false;
        });
    }
}
