/*
 * An empty signal for a double jump, under "galaxy-mod:double_jump". Like the other empty
 * payloads, its codec is built from one instance and writes nothing, so the id is the whole
 * message.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Двойной прыжок — пустой пакет.
 */
public record DoubleJumpPayload()
        implements class_8710 {

    public static final class_8710.class_9154<DoubleJumpPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("galaxy-mod",
                            "double_jump"));

    public static final class_9139<class_9129,
            DoubleJumpPayload> CODEC = class_9139.method_56431(new DoubleJumpPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
