/*
 * Server-to-client reply to an exchange operation, carrying whether it succeeded and a text
 * message for the player.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_8824;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Сервер → клиент: результат операции на бирже (успех и сообщение). */
public record ExchangeStatusPayload(boolean ok, class_2561 message) implements class_8710 {
    public static final class_8710.class_9154<ExchangeStatusPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "exchange_status"));
    /**
     * The component pairs are listed ok first, then message, each with its accessor, and the
     * constructor reference comes last to rebuild the record from the two decoded values.
     */
    public static final class_9139<class_9129, ExchangeStatusPayload> CODEC =
            class_9139.method_56435(
                    class_9135.field_48547, ExchangeStatusPayload::ok,
                    class_8824.field_48540, ExchangeStatusPayload::message,
                    ExchangeStatusPayload::new);
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
