/*
 * Server-to-client packet telling the client to open the keypad for the block at pos, along with
 * two flags, safe and hasPassword.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Сервер → клиент: открыть клавиатуру для блока */
public record KeypadOpenPayload(class_2338 pos, boolean safe, boolean hasPassword) implements class_8710 {
    public static final class_8710.class_9154<KeypadOpenPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "keypad_open"));
    /**
     * The three-component form method_56436 takes pos, safe and hasPassword in record order; the
     * two booleans share one codec, so only their order keeps them apart.
     */
    public static final class_9139<class_9129, KeypadOpenPayload> CODEC =
            class_9139.method_56436(
                    class_2338.field_48404, KeypadOpenPayload::pos,
                    class_9135.field_48547, KeypadOpenPayload::safe,
                    class_9135.field_48547, KeypadOpenPayload::hasPassword,
                    KeypadOpenPayload::new);
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
