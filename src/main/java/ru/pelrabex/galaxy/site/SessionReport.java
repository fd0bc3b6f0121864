/*
 * Reports player joins and leaves to the site as they happen, and sends the full list of active
 * bans and mutes on a timer. The punishment timer counts server ticks with two counters: a
 * periodic one and a debounce one that punishmentsChanged starts. Whichever fires first triggers
 * one send and resets both. Session posts are sent once with no retry.
 */
package ru.pelrabex.galaxy.site;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.moder.Punishment;
import ru.pelrabex.galaxy.moder.Punishments;

/**
 * Сессии и наказания на сайт.
 *   • вход и выход игрока: POST siteSessionUrl {event: join|leave, nick, uuid, at};
 *   • действующие баны и муты: POST sitePunishmentsUrl {bans:[...], mutes:[...]} -
 *     через 5 секунд после изменения, при запуске и раз в 10 минут (истёкшие уходят сами).
 */
public final class SessionReport {

    private static final int DELAY_TICKS = 100;
    private static final int EVERY_TICKS = 12000;
    /**
     * Starts 600 ticks short of the period, so the first punishment send comes 30 seconds after
     * start at 20 ticks per second, not after ten minutes.
     */
    private static int ticks = EVERY_TICKS - 600;
    /**
     * -1 means no pending change; from 0 up it counts ticks since the first change. volatile makes
     * a write from another thread visible to the tick loop.
     */
    private static volatile int changed = -1;

    private SessionReport() {}

    public static void register() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> session("join", handler.field_14140));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> session("leave", handler.field_14140));
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            boolean due = ++ticks >= EVERY_TICKS;
            // Example: a change sets the counter to 0, and 100 ticks later it reaches DELAY_TICKS,
            // so the list goes out five seconds after the first change.
            if (changed >= 0 && ++changed >= DELAY_TICKS) due = true;
            if (!due) return;
            ticks = 0;
            // Both counters reset even when the site is not ready below, so that send is dropped
            // until the next due moment.
            changed = -1;
            String url = GalaxyConfig.get().sitePunishmentsUrl;
            if (!SiteHttp.ready(url)) return;
            JsonObject body = new JsonObject();
            body.add("bans", list(Punishments.bans()));
            body.add("mutes", list(Punishments.mutes()));
            SiteHttp.post(url, body, "наказания");
        });
    }

    /** Баны или муты изменились: отправить в ближайшие секунды. */
    public static void punishmentsChanged() {
        // Only starts the counter from idle; further changes while one is pending do not push the
        // send back.
        if (changed < 0) changed = 0;
    }

    private static void session(String event, class_3222 player) {
        String url = GalaxyConfig.get().siteSessionUrl;
        // A null player or a site that is not ready drops the event silently.
        if (player == null || !SiteHttp.ready(url)) return;
        JsonObject body = new JsonObject();
        body.addProperty("event", event);
        body.addProperty("nick", player.method_7334().getName());
        body.addProperty("uuid", player.method_5667().toString());
        body.addProperty("at", System.currentTimeMillis());
        SiteHttp.post(url, body, "сессия");
    }

    /**
     * One row per punishment; the uuid field is filled from p.key().
     */
    private static JsonArray list(List<Punishment> punishments) {
        JsonArray out = new JsonArray();
        for (Punishment p : punishments) {
            JsonObject row = new JsonObject();
            row.addProperty("kind", p.kind().id());
            row.addProperty("uuid", p.key());
            row.addProperty("nick", p.nick());
            row.addProperty("until", p.until());
            row.addProperty("reason", p.reason());
            row.addProperty("by", p.by());
            row.addProperty("at", p.at());
            row.addProperty("hidden", p.hidden());
            out.add(row);
        }
        return out;
    }
}
