/*
 * Sends one casino action on the galaxy-mod:casino_action channel. It carries the block position,
 * an action string, an int argument and a long amount, and the receiver interprets the action
 * string.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record CasinoActionPayload(class_2338 pos, String action, int arg, long amount) implements class_8710 {

    public static final class_8710.class_9154<CasinoActionPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "casino_action"));

    /**
     * Fields go out as position, action, arg, amount. arg and amount use variable-length
     * encodings, so a small argument such as 3 takes a single byte, while a negative value takes
     * the full variable-length width.
     */
    public static final class_9139<class_9129, CasinoActionPayload> CODEC =
            class_9139.method_56905(
                    class_2338.field_48404, CasinoActionPayload::pos,
                    class_9135.field_48554, CasinoActionPayload::action,
                    class_9135.field_48550, CasinoActionPayload::arg,
                    class_9135.field_48551, CasinoActionPayload::amount,
                    CasinoActionPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
