/*
 * Record wrapping one class_2487 tag, info, with party state, sent under the galaxy-mod party_info
 * id. CODEC passes the whole tag through field_48556, so the keys and layout inside it are set by
 * whatever code builds the tag, not here.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Состояние группы в виде тега {@code info}.
 */
public record PartyInfoPayload(class_2487 info) implements class_8710 {

    public static final class_8710.class_9154<PartyInfoPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "party_info"));

    public static final class_9139<class_9129, PartyInfoPayload> CODEC = class_9139.method_56434(
            class_9135.field_48556, PartyInfoPayload::info,
            PartyInfoPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
