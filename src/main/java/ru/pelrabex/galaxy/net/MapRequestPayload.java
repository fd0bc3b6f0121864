/*
 * Client request for map data on up to MAX chunks at once, each chunk given as a long.
 */
package ru.pelrabex.galaxy.net;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Запрос чанков карты, не больше MAX за раз. */
public record MapRequestPayload(List<Long> chunks) implements class_8710 {
    /**
     * MAX also sizes both list caps in MapDataPayload, so changing it changes the reply limits as
     * well.
     */
    public static final int MAX = 64;

    public static final class_8710.class_9154<MapRequestPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "map_request"));
    /**
     * The list codec is bounded by method_58000(MAX), the same bound the record documents.
     */
    public static final class_9139<class_9129, MapRequestPayload> CODEC =
            class_9139.method_56434(
                    class_9135.field_48551.method_56433(class_9135.method_58000(MAX)), MapRequestPayload::chunks,
                    MapRequestPayload::new);
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
