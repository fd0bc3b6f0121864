/*
 * Sends every clan to the site with its members, wealth, allies and wars, built from ClanManager,
 * ClanDiplomacy and ForbesBoard. A periodic timer fires once an hour, and soon() starts a short
 * countdown after a change. Both counters are reset on any send, so changes and the hourly send
 * made close together go out as one post.
 */
package ru.pelrabex.galaxy.site;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.clan.Clan;
import ru.pelrabex.galaxy.clan.ClanActions;
import ru.pelrabex.galaxy.clan.ClanDiplomacy;
import ru.pelrabex.galaxy.clan.ClanManager;
import ru.pelrabex.galaxy.forbes.ForbesBoard;

/**
 * Кланы на сайт: POST siteStatsUrl с «/stats» → «/clans»
 * {clans:[{id, name, tag, leader, members, wealth, allies, wars:[{with, kills, against}]}]}.
 * Шлётся через 5 секунд после изменения (изменения подряд - одной отправкой) и раз в час.
 */
public final class ClanReport {

    /**
     * 100 ticks is 5 seconds at 20 ticks per second.
     */
    private static final int DELAY_TICKS = 100;
    /**
     * 72000 ticks is one hour at 20 ticks per second.
     */
    private static final int EVERY_TICKS = 72000;
    /** первая отправка - через минуту после запуска */
    private static int ticks = EVERY_TICKS - 1200;
    /**
     * -1 means no pending change; from 0 up it counts ticks since the first soon(). It is volatile
     * because soon() writes it from outside the tick lambda.
     */
    private static volatile int soon = -1;

    private ClanReport() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            boolean due = ++ticks >= EVERY_TICKS;
            // A pending change forces a send DELAY_TICKS ticks after it was flagged, whatever the
            // hourly counter says.
            if (soon >= 0 && ++soon >= DELAY_TICKS) due = true;
            if (!due) return;
            ticks = 0;
            soon = -1;
            String url = SiteHttp.derived("/clans");
            // The counters are reset before the URL check, so a site that is not ready waits for
            // the next trigger.
            if (SiteHttp.ready(url)) SiteHttp.post(url, body(server), "кланы");
        });
    }

    /** Кланы изменились: отправить в ближайшие секунды. */
    public static void soon() {
        // Later calls don't push the countdown back, so repeated changes still go out within 5
        // seconds of the first.
        if (soon < 0) soon = 0;
    }

    private static JsonObject body(MinecraftServer server) {
        ClanManager manager = ClanManager.get(server);
        ClanDiplomacy diplomacy = manager.diplomacy();
        ForbesBoard board = ForbesBoard.get(server);
        JsonArray clans = new JsonArray();
        for (Clan clan : manager.all()) {
            JsonObject row = new JsonObject();
            row.addProperty("id", clan.id());
            row.addProperty("name", clan.name());
            row.addProperty("tag", clan.tag());
            // The leader is stored by some key and sent as the name the clan resolves for it.
            row.addProperty("leader", clan.nameOf(clan.leader()));
            JsonArray members = new JsonArray();
            // Members are sent as the values of the clan's members map, in that map's order.
            clan.members().values().forEach(members::add);
            row.add("members", members);
            row.addProperty("wealth", ClanActions.wealth(board, clan));
            JsonArray allies = new JsonArray();
            // For each alliance the clan is in, the id of the other clan is sent.
            for (ClanDiplomacy.Alliance alliance : diplomacy.alliancesOf(clan.id())) allies.add(alliance.other(clan.id()));
            row.add("allies", allies);
            JsonArray wars = new JsonArray();
            for (ClanDiplomacy.War war : diplomacy.warsOf(clan.id())) {
                JsonObject w = new JsonObject();
                w.addProperty("with", war.other(clan.id()));
                w.addProperty("kills", war.killsBy(clan.id()));
                // Both counts come from the same war: if this clan has 5 kills there and the other
                // side has 2, the row reads kills 5, against 2.
                w.addProperty("against", war.killsBy(war.other(clan.id())));
                wars.add(w);
            }
            row.add("wars", wars);
            clans.add(row);
        }
        JsonObject body = new JsonObject();
        body.add("clans", clans);
        return body;
    }
}
