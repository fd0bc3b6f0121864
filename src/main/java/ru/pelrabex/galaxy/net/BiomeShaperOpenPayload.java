/*
 * Sends a block position and a list of biome identifiers on the galaxy-mod:biome_shaper_open
 * channel. The list holds the biomes on offer at that position.
 */
package ru.pelrabex.galaxy.net;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record BiomeShaperOpenPayload(class_2338 pos, List<class_2960> biomes) implements class_8710 {

    public static final class_8710.class_9154<BiomeShaperOpenPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "biome_shaper_open"));

    /**
     * The identifier codec is wrapped into a list codec that allows at most 256 entries. A list
     * with more identifiers fails to encode or decode.
     */
    public static final class_9139<class_9129, BiomeShaperOpenPayload> CODEC =
            class_9139.method_56435(class_2338.field_48404, BiomeShaperOpenPayload::pos,
                    class_2960.field_48267.method_56433(class_9135.method_58000(256)), BiomeShaperOpenPayload::biomes,
                    BiomeShaperOpenPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
