/*
 * Handles nick-change orders polled from the site: each row carries the current nick and the
 * wanted one, and pay charges Gold and moves the identity when the player is present. SiteOrders
 * does the polling, remembering and acknowledging; pay only decides each row on the main thread,
 * returning true, false, or null to leave it for later.
 */
package ru.pelrabex.galaxy.site;

import com.google.gson.JsonObject;

import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.auth.Identity;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.shop.PendingGold;

/**
 * Смена ника, заказанная на сайте, оплачивается Gold в игре. Раз в 30 секунд GET siteRenameUrl →
 * {orders:[{id, nick, to}]}; у игрока в сети списывается renameGold, новый ник привязывается к
 * прежнему игроку ({@link Identity}), итог - POST siteRenameUrl {id, ok}. Игрока нет в сети - заказ ждёт.
 */
public final class RenameWatch {

    /**
     * 600 ticks is 30 seconds at 20 ticks per second; the URL supplier is read on every tick, so a
     * changed config address is picked up without registering again.
     */
    private static final SiteOrders ORDERS = new SiteOrders(600, () -> GalaxyConfig.get().siteRenameUrl,
            "orders", "смена ника", RenameWatch::pay);

    private RenameWatch() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(ORDERS::tick);
    }

    private static Boolean pay(MinecraftServer server, JsonObject row) {
        String nick = SiteHttp.text(row, "nick");
        String to = SiteHttp.text(row, "to");
        class_3222 player = server.method_3760().method_14566(nick);
        // null tells SiteOrders the row is undecided, so nothing is stored or posted and the same
        // order is tried again at the next poll.
        if (player == null) return null;
        UUID taken = Identity.known(to);
        // Rejected when the target nick is blank or already bound to a different UUID; a nick
        // already bound to this same player passes the check.
        if (to.isBlank() || taken != null && !taken.equals(player.method_5667())) {
            player.method_7353(class_2561.method_43470("Ник «" + to + "» уже занят - смена ника отклонена.")
                    .method_27692(class_124.field_1061), false);
            return false;
        }
        int price = GalaxyConfig.get().renameGold;
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // Gold is spent before any binding, so a failed payment leaves the identity and pending
        // Gold untouched and the site gets ok=false.
        if (!state.spendGold(price)) {
            player.method_7353(class_2561.method_43470("Смена ника стоит " + price + " Gold, а у тебя "
                    + state.gold() + " - заказ на сайте отклонён.").method_27692(class_124.field_1061), false);
            return false;
        }
        Identity.bind(to, player.method_5667());
        // Called with the old and the new nick only after the bind has succeeded.
        PendingGold.get(server).carry(nick, to);
        // The ledger entry records the price as a negative change.
        GoldLedger.note(player, -price, "смена ника на " + to);
        GalaxyNetworking.sendSync(player);
        player.method_7353(class_2561.method_43470("Ник сменён на «" + to + "» (" + price
                + " Gold). Заходи под новым ником - всё твоё останется с тобой.").method_27692(class_124.field_1060), false);
        GalaxyMod.LOGGER.info("[ник] {} → {} за {} Gold", nick, to, price);
        return true;
    }
}
