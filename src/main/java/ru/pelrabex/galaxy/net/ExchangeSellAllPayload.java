/*
 * An empty request to sell everything on the exchange, under "galaxy-mod:exchange_sell_all". The
 * codec holds one shared instance, writes no bytes and returns that instance on decode, so the
 * payload names no items or amounts.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Продать всё на бирже — пустой пакет.
 */
public record ExchangeSellAllPayload()
        implements class_8710 {

    public static final class_8710.class_9154<ExchangeSellAllPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("galaxy-mod",
                            "exchange_sell_all"));

    public static final class_9139<class_9129,
            ExchangeSellAllPayload> CODEC = class_9139.method_56431(
                    new ExchangeSellAllPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
