/*
 * Record carrying one string, offer, the shop offer picked, sent under the galaxy-mod shop_buy id.
 * CODEC moves just that string with field_48554 and does not check it against any offer list.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Клиент выбрал предложение магазина {@code offer}.
 */
public record ShopBuyPayload(String offer) implements class_8710 {

    public static final class_8710.class_9154<ShopBuyPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "shop_buy"));

    public static final class_9139<class_9129, ShopBuyPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, ShopBuyPayload::offer,
            ShopBuyPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
