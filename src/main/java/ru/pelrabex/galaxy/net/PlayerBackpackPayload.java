/*
 * Record that links an entity id to three strings, item, head and station, describing a player's
 * backpack, sent under the galaxy-mod player_backpack id. CODEC from method_56905 encodes the four
 * fields in declaration order: entityId with the int codec field_48550 and the rest with the
 * string codec field_48554. It decodes them in that same order into the canonical constructor, so
 * the record components and the CODEC lines must be reordered together.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record PlayerBackpackPayload(int entityId, String item, String head,
                                    String station) implements class_8710 {

    public static final class_8710.class_9154<PlayerBackpackPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "player_backpack"));

    public static final class_9139<class_9129, PlayerBackpackPayload> CODEC = class_9139.method_56905(
            class_9135.field_48550, PlayerBackpackPayload::entityId,
            class_9135.field_48554, PlayerBackpackPayload::item,
            class_9135.field_48554, PlayerBackpackPayload::head,
            class_9135.field_48554, PlayerBackpackPayload::station,
            PlayerBackpackPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
