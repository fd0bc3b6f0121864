/*
 * Reply with map colours for a list of chunks, each chunk given as a long, with GRID×GRID colours
 * per chunk held in the separate colours list.
 */
package ru.pelrabex.galaxy.net;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Цвета чанков карты: colours — по GRID×GRID на каждый чанк из chunks. */
public record MapDataPayload(List<Long> chunks, List<Integer> colours) implements class_8710 {
    public static final int GRID = 4;
    public static final int PER_CHUNK = GRID * GRID;

    public static final class_8710.class_9154<MapDataPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "map_data"));
    /**
     * Both list caps derive from MapRequestPayload.MAX, giving 64 chunks and 64 × 16 = 1024
     * colours, so one reply can cover a full request.
     */
    public static final class_9139<class_9129, MapDataPayload> CODEC =
            class_9139.method_56435(
                    class_9135.field_48551.method_56433(class_9135.method_58000(MapRequestPayload.MAX)), MapDataPayload::chunks,
                    class_9135.field_49675.method_56433(class_9135.method_58000(MapRequestPayload.MAX * PER_CHUNK)), MapDataPayload::colours,
                    MapDataPayload::new);
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
