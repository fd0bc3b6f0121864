/*
 * An empty request for the exchange prices, under "galaxy-mod:exchange_request_prices". The codec
 * is built from one instance, writes no bytes and decodes to that same instance, so the request
 * has no filter or item list.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Запрос цен биржи — пустой пакет. */
public record ExchangeRequestPricesPayload()
        implements class_8710 {

    public static final class_8710.class_9154<ExchangeRequestPricesPayload>
            ID = new class_8710.class_9154<>(
                    class_2960.method_60655("galaxy-mod",
                            "exchange_request_prices"));

    public static final class_9139<class_9129,
            ExchangeRequestPricesPayload> CODEC = class_9139.method_56431(
                    new ExchangeRequestPricesPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
