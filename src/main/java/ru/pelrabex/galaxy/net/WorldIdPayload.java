/*
 * Carries one world id string over the network on the galaxy-mod:world_id channel, with a codec
 * that writes the id and rebuilds the record from it.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** The world's stable id, at most 48 characters. */
public record WorldIdPayload(String id) implements class_8710 {

    public static final class_8710.class_9154<WorldIdPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "world_id"));
    /**
     * The 48 here caps the encoded string length, matching the documented limit on the id.
     */
    public static final class_9139<class_9129, WorldIdPayload> CODEC =
            class_9139.method_56434(class_9135.method_56364(48), WorldIdPayload::id, WorldIdPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
