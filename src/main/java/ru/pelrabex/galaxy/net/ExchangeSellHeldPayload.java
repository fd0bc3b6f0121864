/*
 * Empty client-to-server request to sell the held item; it has no fields, so only its ID tells it
 * apart from other requests.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Клиент → сервер: продать предмет, который в руке. */
public record ExchangeSellHeldPayload() implements class_8710 {
    /**
     * PacketGuard looks this ID up in its own table and lets through at most 5 of these per
     * one-second window.
     */
    public static final class_8710.class_9154<ExchangeSellHeldPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "exchange_sell_held"));
    public static final class_9139<class_9129, ExchangeSellHeldPayload> CODEC =
            class_9139.method_56431(new ExchangeSellHeldPayload());
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
