/*
 * Reports the player's typing state to the server as a single boolean, true while typing and false
 * once finished. TypingStatePayload carries the flag back out through the same field_48547 boolean
 * codec.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * C→S — игрок печатает/закончил.
 */
public record TypingPayload(boolean typing) implements class_8710 {

    public static final class_8710.class_9154<TypingPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "typing"));

    public static final class_9139<class_9129, TypingPayload> CODEC =
        class_9139.method_56434(class_9135.field_48547, TypingPayload::typing, TypingPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
