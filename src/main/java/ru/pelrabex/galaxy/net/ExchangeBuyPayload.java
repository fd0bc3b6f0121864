/*
 * Asks to buy an item on the exchange: the item id as a string, then the amount as an int through
 * field_48550, under "galaxy-mod:exchange_buy". Any int passes through the codec unchanged,
 * including zero or a negative amount.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Купить предмет на бирже: id предмета и сколько штук.
 */
public record ExchangeBuyPayload(String itemId, int amount)
        implements class_8710 {

    public static final class_8710.class_9154<ExchangeBuyPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("galaxy-mod",
                            "exchange_buy"));

    public static final class_9139<class_9129,
            ExchangeBuyPayload> CODEC = class_9139.method_56435(
            class_9135.field_48554, ExchangeBuyPayload::itemId,
            class_9135.field_48550, ExchangeBuyPayload::amount,
            ExchangeBuyPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
