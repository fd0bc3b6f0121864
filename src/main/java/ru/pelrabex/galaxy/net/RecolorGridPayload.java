/*
 * Record asking for the grid to be recoloured to a colour number, sent under the galaxy-mod
 * recolor_grid id with the int codec field_48550; the raw number is kept, and dye maps it to a
 * class_1767 value.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_1767;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Перекрасить сетку в цвет {@code colour}; номер берётся по модулю числа цветов. */
public record RecolorGridPayload(int colour) implements class_8710 {

    public static final class_8710.class_9154<RecolorGridPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "recolor_grid"));

    public static final class_9139<class_9129, RecolorGridPayload> CODEC = class_9139.method_56434(
            class_9135.field_48550, RecolorGridPayload::colour, RecolorGridPayload::new);

    /**
     * With N enum values, floorMod keeps the index in 0..N-1 even for negative input: colour -1
     * gives N-1, and colour N+2 gives 2. The index is then passed to class_1767.method_7791.
     */
    public class_1767 dye() {
        return class_1767.method_7791(Math.floorMod(colour, class_1767.values().length));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
