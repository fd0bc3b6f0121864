/*
 * Reports a player's biome choice on the galaxy-mod:biome_shaper_choose channel as a block
 * position together with the chosen biome's identifier.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Игрок выбрал биом. */
public record BiomeShaperChoosePayload(class_2338 pos, class_2960 biome) implements class_8710 {

    public static final class_8710.class_9154<BiomeShaperChoosePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "biome_shaper_choose"));

    /**
     * The position is written first and the identifier second, and the constructor's parameters
     * take them in that same order.
     */
    public static final class_9139<class_9129, BiomeShaperChoosePayload> CODEC =
            class_9139.method_56435(class_2338.field_48404, BiomeShaperChoosePayload::pos,
                    class_2960.field_48267, BiomeShaperChoosePayload::biome, BiomeShaperChoosePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
