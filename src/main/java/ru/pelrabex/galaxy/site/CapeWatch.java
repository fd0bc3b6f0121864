/*
 * Pays for capes ordered on the site with the player's Gold. A SiteOrders instance polls the
 * configured URL from the tick loop and hands each order row to pay(). pay() returns null when the
 * nick is not online, false when the Gold is short and true once paid, and SiteOrders uses that
 * result for the order.
 */
package ru.pelrabex.galaxy.site;

import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.GalaxyNetworking;

/**
 * Плащи, заказанные на сайте, оплачиваются Gold в игре. Раз в 30 секунд GET siteCapeUrl →
 * {orders:[{id, nick, cape}]}; у игрока в сети списывается capeGold, итог - POST siteCapeUrl {id, ok}.
 * Игрока нет в сети - заказ ждёт.
 */
public final class CapeWatch {

    /**
     * Polls every 600 ticks, that is 30 seconds, and reads the URL from config through a supplier
     * on each use rather than storing it.
     */
    private static final SiteOrders ORDERS = new SiteOrders(600, () -> GalaxyConfig.get().siteCapeUrl,
            "orders", "плащи", CapeWatch::pay);

    private CapeWatch() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(ORDERS::tick);
    }

    /**
     * A null result leaves the order pending. false and true are the results for a declined or
     * paid order.
     */
    private static Boolean pay(MinecraftServer server, JsonObject row) {
        class_3222 player = server.method_3760().method_14566(SiteHttp.text(row, "nick"));
        if (player == null) return null;
        String cape = SiteHttp.text(row, "cape");
        int price = GalaxyConfig.get().capeGold;
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // If spendGold reports not enough Gold, the player gets a message showing the price and
        // their balance, and nothing else changes.
        if (!state.spendGold(price)) {
            player.method_7353(class_2561.method_43470("Плащ «" + cape + "» стоит " + price
                    + " Gold, а у тебя " + state.gold() + " - заказ на сайте отклонён.").method_27692(class_124.field_1061), false);
            return false;
        }
        // Counts paid capes in the player's CAPE_PAID stat, one per order.
        state.setStat(GalaxyPlayerState.Stat.CAPE_PAID, state.stat(GalaxyPlayerState.Stat.CAPE_PAID) + 1);
        // Records the payment in the Gold ledger as a negative amount with the cape name.
        GoldLedger.note(player, -price, "плащ " + cape);
        // Sends the new balance to the client right away.
        GalaxyNetworking.sendSync(player);
        player.method_7353(class_2561.method_43470("Плащ «" + cape + "» оплачен: " + price + " Gold.")
                .method_27692(class_124.field_1060), false);
        GalaxyMod.LOGGER.info("[плащ] {} заплатил {} Gold за {}", player.method_7334().getName(), price, cape);
        return true;
    }
}
