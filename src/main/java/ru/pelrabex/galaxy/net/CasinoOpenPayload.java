/*
 * Opens a casino game on the galaxy-mod:casino_open channel. It sends the block position, the game
 * name, the currency name and a compound tag holding the game's state.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record CasinoOpenPayload(class_2338 pos, String game, String currency, class_2487 state) implements class_8710 {

    public static final class_8710.class_9154<CasinoOpenPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "casino_open"));

    /**
     * Fields are encoded in the order position, game, currency, state. The two strings use the
     * plain string codec, and the state is a single compound tag whose keys this codec does not
     * check.
     */
    public static final class_9139<class_9129, CasinoOpenPayload> CODEC =
            class_9139.method_56905(
                    class_2338.field_48404, CasinoOpenPayload::pos,
                    class_9135.field_48554, CasinoOpenPayload::game,
                    class_9135.field_48554, CasinoOpenPayload::currency,
                    class_9135.field_48556, CasinoOpenPayload::state,
                    CasinoOpenPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
