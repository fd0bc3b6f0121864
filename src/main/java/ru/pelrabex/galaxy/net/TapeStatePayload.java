/*
 * Mirrors the state of the tape tool in hand to the client: world name, corner flags, both corner
 * positions, and the current shape and target. CODEC writes the six components in declaration
 * order. a and b are encoded whatever the flags say, and hasA and hasB read the flags so the
 * client knows which position is set.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * S→C — состояние рулетки в руке.
 *
 * @param world  имя мира.
 * @param corners флаги заданных углов: бит0 = A, бит1 = B.
 * @param shape  форма фигуры.
 * @param target чем красить.
 */
public record TapeStatePayload(String world, int corners, class_2338 a, class_2338 b, int shape, int target)
    implements class_8710 {

    public static final class_8710.class_9154<TapeStatePayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "tape_state"));

    public static final class_9139<class_9129, TapeStatePayload> CODEC =
        class_9139.method_58025(
            class_9135.method_56364(128), TapeStatePayload::world,
            class_9135.field_48550, TapeStatePayload::corners,
            class_2338.field_48404, TapeStatePayload::a,
            class_2338.field_48404, TapeStatePayload::b,
            class_9135.field_48550, TapeStatePayload::shape,
            class_9135.field_48550, TapeStatePayload::target,
            TapeStatePayload::new);

    /**
     * Tests bit 0 of corners. With corners = 2 this returns false while hasB returns true; with
     * corners = 3 both return true.
     */
    public boolean hasA() {
        return (corners & 1) != 0;
    }

    public boolean hasB() {
        return (corners & 2) != 0;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
