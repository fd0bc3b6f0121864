/*
 * Checks and carries out shop purchases on the server, and adjusts a player's gold balance
 * directly. A client request string is resolved to a ShopOffer, optionally through a weekly deal
 * whose price replaces the showcase price. The private buy runs every refusal check first, then
 * hands out goods, spends gold, writes a GoldLedger entry and applies the deal, service, group and
 * cosmetic effects. The player's GalaxyPlayerState, reached through the GalaxyPlayerDataHolder
 * cast, is the shared state read and written throughout, and a final sync pushes it to the client.
 */
package ru.pelrabex.galaxy.shop;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.cosmetic.Cosmetics;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.group.GroupExpiry;
import ru.pelrabex.galaxy.group.PlayerGroup;
import ru.pelrabex.galaxy.halloween.SeasonPass;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.site.GoldLedger;
import ru.pelrabex.galaxy.skill.PerkMechanics;

/**
 * Покупка в магазине: оплачивает из галактического баланса и выдаёт покупку.
 * Все проверки — здесь, на сервере.
 */
public final class ShopActions {

    /** Исход покупки; {@code message} — готовый текст для игрока (локализованный). */
    public record Result(boolean ok, class_2561 message) {}

    private ShopActions() {}

    /**
     * Покупка по id с клиента. Два формата:
     * {@code "<offerId>"} — обычная витрина; {@code "deal:<offerId>"} — недельное
     * предложение (покупка идёт по цене предложения, а не витринной).
     */
    public static Result buy(class_3222 player, String request) {
        // Only a request starting with "deal:" takes this path; for example "deal:X" looks up
        // offer "X" and then needs an active weekly deal for this player.
        if (request != null && request.startsWith("deal:")) {
            ShopOffer offer = ShopOffer.byId(request.substring("deal:".length()));
            if (offer == null) return new Result(false, class_2561.method_43471("galaxy.shop.error.unknown"));

            WeeklyDeals.Deal deal = WeeklyDeals.available(player, offer);
            if (deal == null) {
                WeeklyDeals.send(player); // клиент показывал устаревшее — освежить
                return new Result(false, class_2561.method_43471("galaxy.shop.error.deal_gone"));
            }
            return buy(player, offer, deal);
        }
        // Any other request, null included, goes to byId unchanged; a null offer is then refused
        // as unknown by the private buy.
        return buy(player, ShopOffer.byId(request), null);
    }

    public static Result buy(class_3222 player, ShopOffer offer) {
        return buy(player, offer, null);
    }

    /**
     * Every refusal returns before goods are given or gold is spent, so a failed purchase leaves
     * the player's state unchanged.
     */
    private static Result buy(class_3222 player, ShopOffer offer, WeeklyDeals.Deal deal) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        if (offer == null) return new Result(false, class_2561.method_43471("galaxy.shop.error.unknown"));

        // цена недельного предложения вместо витринной
        int price = deal != null ? deal.price() : offer.price();

        // Продление Premium — единственная групповая покупка, разрешённая уже
        // купленной группе.
        boolean extending = offer.group() == PlayerGroup.PREMIUM
                && state.group() == PlayerGroup.PREMIUM;

        // Held Premium with a groupUntil of 0 is refused as permanent (key premium_forever).
        if (extending && state.groupUntil() == 0L) {
            return new Result(false, class_2561.method_43471("galaxy.shop.error.premium_forever"));
        }
        if (offer.cosmetic() != null) {
            class_2561 cosmeticError = Cosmetics.refusal(player, offer.cosmetic());
            if (cosmeticError != null) return new Result(false, cosmeticError);
        }
        // Extending Premium skips all three group checks; otherwise the current group must differ
        // from the offer, be at least VIP unless VIP itself is being bought, and not already rank
        // at or above the offer.
        if (offer.group() != null && !extending) {
            if (state.group() == offer.group()) {
                return new Result(false, class_2561.method_43469("galaxy.shop.error.already",
                        class_2561.method_43471("galaxy.group." + offer.group().id())));
            }
            // VIP — точка входа: остальные группы покупают с VIP, не раньше
            if (offer.group() != PlayerGroup.VIP && !state.group().atLeast(PlayerGroup.VIP)) {
                return new Result(false, class_2561.method_43471("galaxy.shop.error.needs_vip"));
            }
            if (state.group().atLeast(offer.group())) {
                return new Result(false, class_2561.method_43471("galaxy.shop.error.have_better"));
            }
        }
        if (offer.service() == ShopOffer.Service.PERK_RESET && state.perks().isEmpty()) {
            return new Result(false, class_2561.method_43471("galaxy.shop.error.no_perks"));
        }

        if (offer.service() == ShopOffer.Service.SEASON_PASS) {
            class_2561 seasonError = SeasonPass.refuseBuy(player);
            if (seasonError != null) return new Result(false, seasonError);
        }

        // The balance is compared with the effective price, so a deal can make an offer
        // affordable; the message carries both price and current balance.
        if (state.gold() < price) {
            return new Result(false, class_2561.method_43469("galaxy.shop.error.gold", price, state.gold()));
        }

        // Товар — проверяем место ДО списания: не брать золото за покупку,
        // которую игрок не поместит в инвентарь.
        class_1799 goods = offer.goods();
        if (!goods.method_7960()) {
            if (room(player.method_31548(), goods) < goods.method_7947()) {
                return new Result(false, class_2561.method_43471("galaxy.shop.error.no_room"));
            }
            // The stack from method_7972 is what gets inserted; anything still left in it
            // afterwards is passed to method_7328 instead of being lost.
            class_1799 give = goods.method_7972();
            player.method_31548().method_7394(give);
            if (!give.method_7960()) player.method_7328(give, false);
        }

        // Reached only after all checks pass and any goods are placed.
        state.spendGold(price);

        // The ledger gets the negative amount actually charged, not the showcase price.
        GoldLedger.note(player, -price, "магазин: " + offer.id()
                + (deal != null ? " (скидка недели -" + deal.percent() + "%)" : ""));

        // The deal is marked used only after payment, then the deal list is resent so the client
        // drops it.
        if (deal != null) {
            WeeklyDeals.markUsed(player, offer);
            WeeklyDeals.send(player); // эта позиция у игрока больше не активна
        }

        if (offer.service() == ShopOffer.Service.PERK_RESET) {
            PerkMechanics.reset(player);
        }

        if (offer.service() == ShopOffer.Service.SEASON_PASS) {
            SeasonPass.onBought(player);
        }

        if (offer.group() != null) {
            state.setGroup(offer.group());
            // For Premium, the base passed to premiumUntil is the current groupUntil when
            // extending and 0 otherwise, together with offer.months() and the current time; other
            // groups take expiryFor.
            state.setGroupUntil(offer.group() == PlayerGroup.PREMIUM
                    ? GroupExpiry.premiumUntil(extending ? state.groupUntil() : 0L,
                            offer.months(), System.currentTimeMillis())
                    : GroupExpiry.expiryFor(offer.group()));
            // купленная VIP — уже не из привата
            if (offer.group() == PlayerGroup.VIP) state.setVipFromPrivate(false);
            // Attributes and zone info are refreshed after the group is set so they reflect the
            // new group.
            GalaxyMod.applyAttributes(player);
            GalaxyNetworking.sendZoneInfo(player);
            if (offer.group() == PlayerGroup.PREMIUM) {
                // Uses the groupUntil just stored, so the date shown is the new expiry.
                player.method_7353(class_2561.method_43469(
                        extending ? "galaxy.shop.premium_extended" : "galaxy.shop.premium_until",
                        date(state.groupUntil())).method_27692(class_124.field_1065), false);
            }
        }

        if (offer.cosmetic() != null) Cosmetics.grant(player, offer.cosmetic());

        // One sync at the end covers the gold, group and cosmetic changes made above.
        GalaxyNetworking.sendSync(player);

        return new Result(true, class_2561.method_43469("galaxy.shop.bought",
                class_2561.method_43471("galaxy.shop.offer." + offer.id()), price));
    }

    private static String date(long millis) {
        // The date is rendered as dd.MM.yyyy in the DealWeek.KYIV zone, not the server's default
        // zone.
        return DateTimeFormatter.ofPattern("dd.MM.yyyy")
                .format(Instant.ofEpochMilli(millis).atZone(DealWeek.KYIV));
    }

    /** Сколько копий stack влезет в основной инвентарь (с учётом частично полных стопок, и в левой руке). */
    private static int room(class_1661 inv, class_1799 stack) {
        // Each empty main slot adds method_58350 for the stack; each matching partial stack adds
        // its free space, clamped at zero. Example: one empty slot with a limit of 64 plus a
        // matching stack of 60 gives 64 + 4 = 68.
        int room = 0;
        // A new list over the main slots, so appending the offhand does not touch the inventory's
        // own list.
        List<class_1799> slots = new ArrayList<>(inv.field_7547);
        slots.add(inv.field_7544.get(0)); // оффхенд
        for (int i = 0; i < slots.size(); i++) {
            class_1799 slot = slots.get(i);
            if (slot.method_7960()) {
                // The index check keeps an empty offhand from counting; only a matching partial
                // stack there adds room.
                if (i < inv.field_7547.size()) room += inv.method_58350(stack);
            } else if (slot.method_7946() && class_1799.method_31577(slot, stack)) {
                room += Math.max(0, inv.method_58350(slot) - slot.method_7947());
            }
        }
        return room;
    }

    /**
     * Начислить галактическую валюту.
     * {@code source} — за что (пишется в журнал GoldLedger). Отрицательная сумма
     * вычитает без проверки остатка.
     */
    public static void credit(class_3222 player, int amount, String source) {
        // Same as the four-argument form with a null by.
        credit(player, amount, source, null);
    }

    public static void credit(class_3222 player, int amount, String source, String by) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // No lower bound: a negative amount can take the balance below zero.
        state.setGold(state.gold() + amount);
        GoldLedger.note(player, amount, source, by);
        GalaxyNetworking.sendSync(player);
    }
}
