/*
 * Sends a list of remaining capsule flight times in milliseconds on the galaxy-mod:capsule_flights
 * channel. The list is the record's only field.
 */
package ru.pelrabex.galaxy.net;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Оставшееся время полётов капсул — в мс.
 */
public record CapsuleFlightsPayload(List<Long> remainingMs) implements class_8710 {

    public static final class_8710.class_9154<CapsuleFlightsPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "capsule_flights"));

    /**
     * The list is written as its size followed by each value as a variable-length long, with no
     * cap on the number of entries. It is decoded into a new ArrayList, so the receiver gets a
     * mutable list; a 0 ms entry costs one byte.
     */
    public static final class_9139<class_9129, CapsuleFlightsPayload> CODEC =
            class_9139.method_56434(
                    class_9135.method_56376(ArrayList::new, class_9135.field_48551),
                    CapsuleFlightsPayload::remainingMs,
                    CapsuleFlightsPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
