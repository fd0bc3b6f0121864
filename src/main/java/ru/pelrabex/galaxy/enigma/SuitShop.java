/*
 * Runs the supplier's shop, priced in the station currency. lots builds the price list fresh on
 * every call: four acid armour pieces priced from config, then the buyer's race ration priced from
 * the exchange. send sends goods, prices and the wallet to the client as parallel lists. buy gets
 * an index into that list and rebuilds it, so the price charged is whatever applies at the moment
 * of purchase. After a purchase, and after a refusal for lack of money, send runs again so the
 * client screen follows the real state.
 */
package ru.pelrabex.galaxy.enigma;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.block.ExchangeMarket;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.net.SuitShopPayload;
import ru.pelrabex.galaxy.prof.GalaxyArmor;
import ru.pelrabex.galaxy.race.Race;

/**
 * Лавка снабженца за валюту станции: кислотный доспех по частям и паёк по расе покупателя.
 */
public final class SuitShop {
    private SuitShop() {}

    /**
     * A single list entry: the goods stack and the price for that whole stack.
     */
    private record Lot(class_1799 goods, double price) {}

    /** Паёк по расе: его же выдаёт стартовый ящик. */
    public static List<class_1799> ration(Race race) {
        // Each race listed gets a fixed set of stacks. The default branch covers every other race
        // with 6 of one item.
        List<class_1799> food = new ArrayList<>();
        switch (race) {
            case AMPHIBIAN -> {
                food.add(new class_1799(class_1802.field_8429, 6));
                food.add(waterBottles(3));
            }
            case VAMPIRE -> {
                food.add(new class_1799(GalaxyItems.BLOOD_DROP, 4));
                food.add(new class_1799(class_1802.field_8176, 6));
            }
            case T800 -> food.add(new class_1799(GalaxyItems.GEAR, 3));
            default -> food.add(new class_1799(class_1802.field_8229, 6));
        }
        return food;
    }

    private static class_1799 waterBottles(int count) {
        class_1799 water = new class_1799(class_1802.field_8574, count);
        // This component is the only thing that sets these bottles apart from ordinary stacks of
        // the same item.
        water.method_57379(class_9334.field_49651, new class_1844(class_1847.field_8991));
        return water;
    }

    /** Нижняя граница цены лота пайка. */
    private static double foodBase(class_1799 stack) {
        // The floor applies to the whole lot, not to each item: 10 for blood drops and gears, 3
        // for bottles, 5 for anything else.
        if (stack.method_31574(GalaxyItems.BLOOD_DROP)) return 10.0;
        if (stack.method_31574(GalaxyItems.GEAR)) return 10.0;
        if (stack.method_31574(class_1802.field_8574)) return 3.0;
        return 5.0;
    }

    /** Наценка к рыночной цене продажи пайка. */
    private static final double FOOD_OVER_MARKET = 1.5;

    /**
     * Прейскурант собирается заново при каждом обращении: цены пайка следуют за биржей.
     */
    private static List<Lot> lots(class_3222 player) {
        List<Lot> lots = new ArrayList<>();
        double[] prices = GalaxyConfig.get().enigmaSuitPrices;
        class_1799[] suit = {new class_1799(GalaxyArmor.ACID_HELMET), new class_1799(GalaxyArmor.ACID_CHEST),
                new class_1799(GalaxyArmor.ACID_LEGS), new class_1799(GalaxyArmor.ACID_BOOTS)};
        for (int i = 0; i < suit.length; i++) {
            // Armour prices are taken by index from config. A missing array or a short one falls
            // back to 50, and negative values become 0. With {80, 120}, the helmet costs 80, the
            // chest 120, and the legs and boots 50 each.
            double price = (prices != null && i < prices.length) ? Math.max(0, prices[i]) : 50D;
            lots.add(new Lot(suit[i], price));
        }
        ExchangeMarket market = ExchangeMarket.get(player.method_5682());
        Race race = ((GalaxyPlayerDataHolder) player).galaxy$getState().race();
        for (class_1799 food : ration(race)) {
            // Per-item sell price times the stack count times 1.5, with a negative market price
            // clamped to 0. Six items at 0.7 give 6.3.
            double market2 = Math.max(0, market.sellPrice(food.method_7909())) * food.method_7947() * FOOD_OVER_MARKET;
            // The price never drops below foodBase and is rounded to cents. 6.3 beats the floor of
            // 5 and stays 6.3. Three gears at 2.0 give 9.0, which is raised to 10.
            double price = Math.round(Math.max(foodBase(food), market2) * 100D) / 100D;
            lots.add(new Lot(food, price));
        }
        return lots;
    }

    /**
     * goods[i] pairs with prices[i]. That position i is the index buy will receive later.
     */
    public static void send(class_3222 player) {
        List<class_1799> goods = new ArrayList<>();
        List<Double> prices = new ArrayList<>();
        for (Lot lot : lots(player)) {
            goods.add(lot.goods().method_7972());
            prices.add(lot.price());
        }
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        ServerPlayNetworking.send(player, new SuitShopPayload(goods, prices, state.exchangeCurrency()));
    }

    /** Радиус, в котором должен стоять снабженец, чтобы покупка прошла. */
    private static final double REACH = 8.0;

    /**
     * Because the list is rebuilt here, a price can differ from the one the client saw if the
     * exchange moved in between.
     */
    public static void buy(class_3222 player, int index) {
        List<Lot> lots = lots(player);
        // An index outside the fresh list is dropped silently. After that, the player must be in
        // an Enigma world and some SuitVendorEntity must be found in a box built from the player's
        // bounds and REACH; the predicate accepts any vendor. If either check fails, nothing
        // happens and no message is sent.
        if (index < 0 || index >= lots.size()) return;
        // Покупка проходит только в Энигме и рядом со снабженцем.
        if (!Enigma.isEnigma(player.method_37908())
                || player.method_37908().method_8390(SuitVendorEntity.class,
                        player.method_5829().method_1014(REACH), v -> true).isEmpty()) return;
        Lot lot = lots.get(index);
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // The check is a strict "less than", so a wallet exactly equal to the price is enough.
        if (state.exchangeCurrency() < lot.price()) {
            player.method_7353(class_2561.method_43469("galaxy.enigma.vendor.poor", money(lot.price()), money(state.exchangeCurrency()))
                    .method_27692(class_124.field_1061), true);
            send(player); // обновляем экран под фактический кошелёк
            return;
        }
        // Currency is taken and synced before the goods are handed out.
        state.addExchangeCurrency(-lot.price());
        GalaxyNetworking.sendSync(player);
        class_1799 bought = lot.goods().method_7972();
        // Имя берём до выдачи: выдача может опустошить стак.
        class_2561 name = bought.method_7964();
        player.method_31548().method_7398(bought);
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_15197, class_3419.field_15248, 0.8f, 1.0f);
        player.method_7353(class_2561.method_43469("galaxy.enigma.vendor.sold", name, money(lot.price()))
                .method_27692(class_124.field_1060), true);
        send(player);
    }

    private static String money(double value) {
        // Locale.ROOT keeps a dot as the decimal separator on any server locale, so 6.3 is shown
        // as "6.30".
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
