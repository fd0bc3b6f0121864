/*
 * Every five minutes builds one row per online player from their galaxy state and posts the whole
 * batch to the stats URL. Nothing is sent when nobody is online or the site is not ready. Enum
 * values go through key, so skill, stat, profession and race keys are the lowercased Java constant
 * names.
 */
package ru.pelrabex.galaxy.site;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.skill.SkillType;

/**
 * Раз в пять минут шлёт сайту статистику тех, кто в игре: POST siteStatsUrl
 * {players:[{nick, uuid, level, skills, profession, race, group, gold, stats}]}.
 */
public final class StatsReport {

    /**
     * 6000 ticks is five minutes at 20 ticks per second; the counter starts 1200 ticks short, so
     * the first send comes one minute after start.
     */
    private static final int EVERY_TICKS = 6000;
    /** первая отправка - через минуту после запуска */
    private static int ticks = EVERY_TICKS - 1200;

    private StatsReport() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (++ticks < EVERY_TICKS) return;
            ticks = 0;
            // The counter resets even when the site is not ready, so the next try is a full period
            // later.
            if (SiteHttp.ready(GalaxyConfig.get().siteStatsUrl)) send(server);
        });
    }

    private static void send(MinecraftServer server) {
        JsonArray players = new JsonArray();
        for (class_3222 player : server.method_3760().method_14571()) {
            GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
            JsonObject row = new JsonObject();
            row.addProperty("nick", player.method_7334().getName());
            row.addProperty("uuid", player.method_5667().toString());
            row.addProperty("level", state.maxLevel());
            JsonObject skills = new JsonObject();
            // Every SkillType gets a key, so each row carries the full set of skills.
            for (SkillType skill : SkillType.values()) skills.addProperty(key(skill), state.level(skill));
            row.add("skills", skills);
            row.addProperty("profession", key(state.profession()));
            row.addProperty("race", key(state.race()));
            row.addProperty("group", state.group().id());
            // Gold is kept in hundredths; 12345 becomes 123.45 by double division.
            row.addProperty("gold", state.goldHundredths() / 100.0);
            JsonObject stats = new JsonObject();
            for (GalaxyPlayerState.Stat stat : GalaxyPlayerState.Stat.values()) stats.addProperty(key(stat), state.stat(stat));
            row.add("stats", stats);
            players.add(row);
        }
        // With nobody online no post is made at all, rather than an empty list.
        if (players.isEmpty()) return;
        JsonObject body = new JsonObject();
        body.add("players", players);
        SiteHttp.post(GalaxyConfig.get().siteStatsUrl, body, "статистика");
    }

    private static String key(Enum<?> value) {
        // A null value, such as no profession, becomes an empty string; Locale.ROOT makes a
        // constant name lowercase the same way under any default locale.
        return value == null ? "" : value.name().toLowerCase(Locale.ROOT);
    }
}
