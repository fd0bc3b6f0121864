/*
 * Empty client-to-server request to sell whatever lies in the tray; it has no fields, so its ID
 * alone identifies it.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Клиент → сервер: продать предметы из лотка. */
public record ExchangeSellTrayPayload() implements class_8710 {
    public static final class_8710.class_9154<ExchangeSellTrayPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "exchange_sell_tray"));
    /**
     * The codec is built around one shared instance, which is enough because the record has no
     * components to read or write.
     */
    public static final class_9139<class_9129, ExchangeSellTrayPayload> CODEC =
            class_9139.method_56431(new ExchangeSellTrayPayload());
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
