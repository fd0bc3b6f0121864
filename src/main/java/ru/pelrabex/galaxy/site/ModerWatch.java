/*
 * Applies bans, mutes, unbans and unmutes that moderators issue on the site. A SiteOrders instance
 * polls the configured URL and passes each row to apply(), which returns whether the action
 * succeeded. It never returns null, because no action depends on the player being online.
 */
package ru.pelrabex.galaxy.site;

import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.moder.Punishment;
import ru.pelrabex.galaxy.moder.Punishments;

/**
 * Наказания, выданные модераторами на сайте. Раз в 30 секунд GET siteModerUrl →
 * {actions:[{id, type: ban|mute|unban|unmute, nick, duration ("1d", "forever"), reason, by}]};
 * каждое применяется в игре, итог уходит POST siteModerUrl {id, ok}.
 */
public final class ModerWatch {

    /**
     * Polls every 600 ticks, that is 30 seconds, and reads the URL from config through a supplier.
     */
    private static final SiteOrders ACTIONS = new SiteOrders(600, () -> GalaxyConfig.get().siteModerUrl,
            "actions", "модерация", ModerWatch::apply);

    private ModerWatch() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(ACTIONS::tick);
    }

    private static Boolean apply(MinecraftServer server, JsonObject row) {
        String type = SiteHttp.text(row, "type");
        String nick = SiteHttp.text(row, "nick");
        String reason = SiteHttp.text(row, "reason");
        String by = "сайт: " + SiteHttp.text(row, "by");
        // The result is checked against 0: ban and mute fail when it is negative, and unban and
        // unmute ignore it.
        long duration = Punishment.parseDuration(SiteHttp.text(row, "duration"));
        boolean ok = switch (type) {
            case "ban" -> {
                // A ban that is created also kicks the player if online, with the time left and
                // the reason. An offline player is simply banned.
                Punishment p = duration < 0 ? null : Punishments.ban(nick, duration, reason, by);
                class_3222 online = server.method_3760().method_14566(nick);
                if (p != null && online != null) {
                    online.field_13987.method_52396(class_2561.method_43469("galaxy.moder.kicked.ban",
                            p.left(System.currentTimeMillis()), reason));
                }
                yield p != null;
            }
            // Like a ban, a mute needs a non-negative duration, and it counts as done only if
            // Punishments returns a record.
            case "mute" -> duration >= 0 && Punishments.mute(nick, duration, reason, by) != null;
            case "unban" -> Punishments.unban(nick);
            case "unmute" -> Punishments.unmute(nick);
            // An unknown type is reported as failed rather than dropped.
            default -> false;
        };
        GalaxyMod.LOGGER.info("[модерация с сайта] {} {} ({}): {}", type, nick, by, ok ? "сделано" : "не вышло");
        // Only successful actions tell SessionReport that punishments changed.
        if (ok) SessionReport.punishmentsChanged();
        return ok;
    }
}
