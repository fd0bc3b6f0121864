/*
 * Keeps the player's deal list and end time from the latest ShopDealsPayload, replacing both on
 * each packet and resetting them on disconnect. The receiver resolves each entry's offer with
 * ShopOffer.byId, drops unknown ones, and refreshes an open ShopScreen. Lookups scan the list and
 * compare offers by identity.
 */
package ru.pelrabex.galaxy.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import ru.pelrabex.galaxy.net.ShopDealsPayload;
import ru.pelrabex.galaxy.shop.ShopOffer;

/** Client cache of the player's current shop deals, as synced by the server. */
@Environment(EnvType.CLIENT)
public final class ClientDeals {

    /**
     * @param price what the player pays
     */
    @Environment(EnvType.CLIENT)
    public record Deal(ShopOffer offer, int percent, int price, boolean used) {}

    private static List<Deal> deals = List.of();
    /**
     * This is 0 until the first payload and again after a disconnect.
     */
    private static long endsAt;

    private ClientDeals() {}

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(ShopDealsPayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    List<Deal> fresh = new ArrayList<>();
                    for (ShopDealsPayload.Entry entry : payload.deals()) {
                        // An entry whose offer id is unknown here is skipped, so the list can be
                        // shorter than the payload.
                        ShopOffer offer = ShopOffer.byId(entry.offer());
                        if (offer != null) {
                            fresh.add(new Deal(offer, entry.percent(), entry.price(), entry.used()));
                        }
                    }
                    deals = List.copyOf(fresh);
                    endsAt = payload.endsAt();
                    net.minecraft.class_437 screen = context.client().field_1755;
                    if (screen instanceof ru.pelrabex.galaxy.client.screen.ShopScreen shop) {
                        shop.refresh();
                    }
                }));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            deals = List.of();
            endsAt = 0L;
        });
    }

    public static List<Deal> all() {
        return deals;
    }

    /** The offers of all current deals, used ones included. */
    public static List<ShopOffer> offers() {
        // Builds a new list on each call, in deal order.
        List<ShopOffer> out = new ArrayList<>(deals.size());
        for (Deal deal : deals) {
            out.add(deal.offer());
        }
        return out;
    }

    /** The unused deal on {@code offer}, or null — used deals do not count. */
    public static Deal open(ShopOffer offer) {
        // Only the first deal for an offer counts: if it is used, the result is null even when a
        // later unused deal exists.
        for (Deal deal : deals) {
            if (deal.offer() == offer) {
                return deal.used() ? null : deal;
            }
        }
        return null;
    }

    /**
     * Unlike open, this returns the first match whether or not it is used.
     */
    public static Deal of(ShopOffer offer) {
        for (Deal deal : deals) {
            if (deal.offer() == offer) {
                return deal;
            }
        }
        return null;
    }

    /** When the current deals end, as sent by the server. */
    public static long endsAt() {
        return endsAt;
    }
}
