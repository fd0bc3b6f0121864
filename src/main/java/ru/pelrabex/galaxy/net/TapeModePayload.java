/*
 * Tells the server which brush mode the player picked for the tape tool: a shape code and a
 * paint-target code, both plain ints sent in that order. The codec does not restrict either value.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * C→S — режим кисти рулетки: форма фигуры и чем красить.
 */
public record TapeModePayload(int shape, int target) implements class_8710 {

    public static final class_8710.class_9154<TapeModePayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "tape_mode"));

    public static final class_9139<class_9129, TapeModePayload> CODEC =
        class_9139.method_56435(
            class_9135.field_48550, TapeModePayload::shape,
            class_9135.field_48550, TapeModePayload::target,
            TapeModePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
