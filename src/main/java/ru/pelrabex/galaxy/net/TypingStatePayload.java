/*
 * Tells a client whether a given player is typing, identifying the player by UUID. CODEC writes
 * the UUID first and the flag second. A false flag marks a stop, so one payload type covers both
 * starting and stopping.
 */
package ru.pelrabex.galaxy.net;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** S→C — кто печатает. */
public record TypingStatePayload(UUID player, boolean typing) implements class_8710 {

    public static final class_8710.class_9154<TypingStatePayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "typing_state"));

    public static final class_9139<class_9129, TypingStatePayload> CODEC =
        class_9139.method_56435(
            class_4844.field_48453, TypingStatePayload::player,
            class_9135.field_48547, TypingStatePayload::typing,
            TypingStatePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
