/*
 * Record with one int, mode, that turns the block being placed, sent under the galaxy-mod
 * placement_turn id. CODEC maps it with the int codec field_48550 and does no range check, so
 * negative or large values reach the receiver as they were sent.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Клиент меняет вид устанавливаемого блока; {@code mode} - куда повернуть.
 */
public record PlacementTurnPayload(int mode) implements class_8710 {

    public static final class_8710.class_9154<PlacementTurnPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "placement_turn"));

    public static final class_9139<class_9129, PlacementTurnPayload> CODEC = class_9139.method_56434(
            class_9135.field_48550, PlacementTurnPayload::mode,
            PlacementTurnPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
