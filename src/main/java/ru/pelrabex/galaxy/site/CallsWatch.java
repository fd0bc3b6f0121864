package ru.pelrabex.galaxy.site;

import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;

/**
 * Вызовы с сайта игроку в игре. Раз в 15 секунд GET siteCallsUrl →
 * {calls:[{id, nick, from, text}]}; тому, кто в сети, вызов показывается в чате,
 * сайту уходит POST siteCallsUrl {id, ok}. Кого нет - того спросим в следующий раз.
 * Адрес пуст по умолчанию - тогда выключено.
 */
public final class CallsWatch {

    /**
     * 300 ticks is 15 s. Rows are read from the calls array.
     */
    private static final SiteOrders CALLS = new SiteOrders(300, () -> GalaxyConfig.get().siteCallsUrl,
            "calls", "вызовы", CallsWatch::show);

    private CallsWatch() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(CALLS::tick);
    }

    /**
     * Returns null when the nick is not online, so the call is asked for again next time. Returns
     * true once the call is shown in chat.
     */
    private static Boolean show(MinecraftServer server, JsonObject row) {
        class_3222 player = server.method_3760().method_14566(SiteHttp.text(row, "nick"));
        if (player == null) return null;
        player.method_7353(class_2561.method_43470("[сайт] " + SiteHttp.text(row, "from") + ": "
                + SiteHttp.text(row, "text")).method_27692(class_124.field_1075), false);
        return true;
    }
}
