/*
 * Carries the glove's corner position, or an empty Optional when there is no corner.
 */
package ru.pelrabex.galaxy.net;

import java.util.Optional;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Угол перчатки; пустой — угла нет. */
public record GloveCornerPayload(Optional<class_2338> corner) implements class_8710 {
    public static final class_8710.class_9154<GloveCornerPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "glove_corner"));
    public static final class_9139<class_9129, GloveCornerPayload> CODEC =
            class_9139.method_56434(
                    class_9135.method_56382(class_2338.field_48404), GloveCornerPayload::corner,
                    GloveCornerPayload::new);
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
