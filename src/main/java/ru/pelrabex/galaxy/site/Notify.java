package ru.pelrabex.galaxy.site;

import com.google.gson.JsonObject;

import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Уведомления через сайт в Телеграм: владельцу сервера и игрокам (Телеграм привязан к учётке
 * на сайте). POST на siteStatsUrl с «/stats» → «/notify»: {to: "owner"|"player", nick, uuid, kind, text}.
 * Плюс объявление всем, кто в игре.
 */
public final class Notify {

    private Notify() {}

    /** Владельцу сервера. */
    public static void owner(String text) {
        // The owner message carries only the text.
        JsonObject body = new JsonObject();
        body.addProperty("to", "owner");
        body.addProperty("text", text);
        post(body);
    }

    /** Игроку в Телеграм сразу, в игре он или нет. */
    public static void now(String nick, String text) {
        // Addressed by nick alone, with no uuid or kind.
        JsonObject body = new JsonObject();
        body.addProperty("to", "player");
        body.addProperty("nick", nick);
        body.addProperty("text", text);
        post(body);
    }

    /**
     * Игроку в Телеграм, только если его нет в игре (в игре он видит своё в чате).
     * {@code kind} - что случилось (mail, auction_outbid, boom|зона ...), сайт по нему группирует.
     */
    public static void offline(MinecraftServer server, UUID player, String nick, String kind, String text) {
        // With no uuid, nothing is sent.
        if (player == null) return;
        // With a null server the online check is skipped and the message is always posted.
        if (server != null && server.method_3760().method_14602(player) != null) return;
        JsonObject body = new JsonObject();
        body.addProperty("to", "player");
        body.addProperty("uuid", player.toString());
        // A null nick goes out as an empty string.
        body.addProperty("nick", nick == null ? "" : nick);
        body.addProperty("kind", kind);
        body.addProperty("text", text);
        post(body);
    }

    /** Объявление всем в игре; вернёт, скольким оно показано. */
    public static int send(MinecraftServer server, String text) {
        class_2561 line = class_2561.method_43470(text).method_27692(class_124.field_1065);
        // Counts every player in the list, hidden ones included.
        int seen = 0;
        for (class_3222 player : server.method_3760().method_14571()) {
            player.method_7353(line, false);
            seen++;
        }
        GalaxyMod.LOGGER.info("[объявление] {} (увидели {})", text, seen);
        return seen;
    }

    private static void post(JsonObject body) {
        String url = SiteHttp.derived("/notify");
        // If the site is off, the text is only logged and not queued for later.
        if (!SiteHttp.ready(url)) {
            GalaxyMod.LOGGER.info("[уведомление, сайт выключен] {}", body.get("text").getAsString());
            return;
        }
        SiteHttp.post(url, body, "уведомление");
    }
}
