/*
 * Sends the client a list of stall positions together with an int kind that selects the type of
 * mark. The list codec builds the decoded list with ArrayList::new, so the receiver gets a fresh
 * mutable ArrayList, and an empty list is a valid payload.
 */
package ru.pelrabex.galaxy.net;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * S→C: позиции прилавков для отметок. {@code kind} — вид отметки.
 */
public record StallMarksPayload(int kind, List<class_2338> stalls) implements class_8710 {

    public static final class_8710.class_9154<StallMarksPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "stall_marks"));

    public static final class_9139<class_9129, StallMarksPayload> CODEC =
        class_9139.method_56435(
            class_9135.field_48550, StallMarksPayload::kind,
            class_9135.method_56376(ArrayList::new, class_2338.field_48404), StallMarksPayload::stalls,
            StallMarksPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
