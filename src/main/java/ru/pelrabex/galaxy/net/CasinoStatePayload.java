/*
 * Pushes updated game state for the casino at a block position on the galaxy-mod:casino_state
 * channel. It sends only the position and the compound tag.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record CasinoStatePayload(class_2338 pos, class_2487 state) implements class_8710 {

    public static final class_8710.class_9154<CasinoStatePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "casino_state"));

    /**
     * The position is encoded first and then the state compound, matching the order of the
     * constructor's parameters.
     */
    public static final class_9139<class_9129, CasinoStatePayload> CODEC =
            class_9139.method_56435(class_2338.field_48404, CasinoStatePayload::pos,
                    class_9135.field_48556, CasinoStatePayload::state, CasinoStatePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
