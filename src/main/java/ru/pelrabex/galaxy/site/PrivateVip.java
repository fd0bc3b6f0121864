/*
 * Grants and checks VIP paid for on the site. ask() queries the site asynchronously and runs its
 * callback on the server thread with true, false or null when there is no usable answer. claim()
 * grants VIP on a true answer and marks it as coming from the site. The join handler removes such
 * VIP only on an explicit false, so an unreachable site leaves the group in place. Both callbacks
 * look the player up again by UUID and recheck the state, because the answer arrives later.
 */
package ru.pelrabex.galaxy.site;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.group.GroupExpiry;
import ru.pelrabex.galaxy.group.PlayerGroup;
import ru.pelrabex.galaxy.net.GalaxyNetworking;

/**
 * VIP, оплаченная на сайте (не в магазине за Gold). Сайт отвечает на
 * GET siteVipUrl?nick=..&uuid=.. → {vip: true|false}.
 *   • кнопка в магазине ({@link #claim}) - выдать VIP, если сайт подтвердил оплату;
 *   • при входе - VIP «из привата», которую сайт больше не подтверждает, снимается.
 */
public final class PrivateVip {

    private PrivateVip() {}

    public static void register() {
        // Only players whose VIP is marked as coming from the site are checked on join; VIP bought
        // in the shop is never asked about.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;
            GalaxyPlayerState state = state(player);
            if (!state.vipFromPrivate() || state.group() != PlayerGroup.VIP) return;
            ask(server, player.method_5667(), player.method_7334().getName(), vip -> {
                // null, meaning no answer, keeps the VIP; only an explicit false goes on to
                // removal.
                if (vip == null || vip) return;
                // The player is looked up again by UUID because the answer may come after they
                // left; if they are gone, nothing changes.
                class_3222 online = server.method_3760().method_14602(player.method_5667());
                if (online == null) return;
                GalaxyPlayerState now = state(online);
                // Rechecks the state, since the group or the flag could have changed while the
                // request was in flight.
                if (!now.vipFromPrivate() || now.group() != PlayerGroup.VIP) return;
                now.setGroup(PlayerGroup.NONE);
                // Clears the expiry and the site flag together with the group, so the next join
                // won't ask again.
                now.setGroupUntil(0L);
                now.setVipFromPrivate(false);
                refresh(online);
                online.method_7353(class_2561.method_43470("VIP из привата больше не оплачена на сайте - группа снята.")
                        .method_27692(class_124.field_1065), false);
                GalaxyMod.LOGGER.info("[vip] {}: приватная VIP снята, сайт её не подтверждает", online.method_7334().getName());
            });
        });
    }

    /** Нажата кнопка «VIP из привата». */
    public static void claim(class_3222 player) {
        MinecraftServer server = player.method_5682();
        // VIP or any higher group means no request is made.
        if (state(player).group().atLeast(PlayerGroup.VIP)) {
            player.method_7353(class_2561.method_43470("VIP у тебя уже есть."), false);
            return;
        }
        // Checked here so the player gets a message; ask() would otherwise return silently and the
        // click would seem to do nothing.
        if (!SiteHttp.ready(GalaxyConfig.get().siteVipUrl)) {
            player.method_7353(class_2561.method_43470("Проверка оплаты на сайте сейчас недоступна.")
                    .method_27692(class_124.field_1061), false);
            return;
        }
        ask(server, player.method_5667(), player.method_7334().getName(), vip -> {
            class_3222 online = server.method_3760().method_14602(player.method_5667());
            if (online == null) return;
            if (vip == null) {
                online.method_7353(class_2561.method_43470("Сайт не ответил - попробуй через минуту.")
                        .method_27692(class_124.field_1061), false);
                return;
            }
            if (!vip) {
                online.method_7353(class_2561.method_43470("Оплаты VIP на сайте для тебя нет.")
                        .method_27692(class_124.field_1061), false);
                return;
            }
            GalaxyPlayerState state = state(online);
            // Rechecks the group before granting, so a second answer that arrives after VIP was
            // granted does nothing.
            if (state.group().atLeast(PlayerGroup.VIP)) return;
            state.setGroup(PlayerGroup.VIP);
            // The expiry comes from GroupExpiry just as for other VIP grants, and the flag below
            // marks it for the join check.
            state.setGroupUntil(GroupExpiry.expiryFor(PlayerGroup.VIP));
            state.setVipFromPrivate(true);
            refresh(online);
            online.method_7353(class_2561.method_43469("galaxy.group.granted",
                    class_2561.method_43471("galaxy.group." + PlayerGroup.VIP.id())), false);
            GalaxyMod.LOGGER.info("[vip] {}: VIP из привата выдана", online.method_7334().getName());
        });
    }

    /** Ответ сайта на главном потоке: true/false, или null, если сайт не ответил. */
    private static void ask(MinecraftServer server, UUID id, String nick, java.util.function.Consumer<Boolean> then) {
        String url = GalaxyConfig.get().siteVipUrl;
        if (!SiteHttp.ready(url)) return;
        // Adds the parameters with & when the configured URL already has a query and with ?
        // otherwise. The nick is URL-encoded in UTF-8 and the UUID is added as text.
        String query = url.trim() + (url.contains("?") ? "&" : "?") + "nick=" + URLEncoder.encode(nick, StandardCharsets.UTF_8)
                + "&uuid=" + id;
        // The callback runs inside server.execute, so state changes and messages happen on the
        // server thread. vip() turns a missing answer into null.
        SiteHttp.get(query, "приватная VIP").thenAccept(root -> server.execute(() -> then.accept(vip(root))));
    }

    private static Boolean vip(JsonObject root) {
        // null when the site gave no object or the object has no vip key; otherwise the key is
        // read as a boolean.
        if (root == null || !root.has("vip")) return null;
        return root.get("vip").getAsBoolean();
    }

    private static void refresh(class_3222 player) {
        // Reapplies attributes and then resends sync data and zone info, so the client sees the
        // new group.
        GalaxyMod.applyAttributes(player);
        GalaxyNetworking.sendSync(player);
        GalaxyNetworking.sendZoneInfo(player);
    }

    private static GalaxyPlayerState state(class_3222 player) {
        return ((GalaxyPlayerDataHolder) player).galaxy$getState();
    }
}
