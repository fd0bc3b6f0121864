/*
 * Sends a generic choice as two strings, a kind and a value, on the galaxy-mod:choose channel. The
 * receiver reads the kind to decide how to interpret the value.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ChoosePayload(String kind, String value) implements class_8710 {

    public static final class_8710.class_9154<ChoosePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "choose"));

    /**
     * Both strings use the plain string codec, with kind written before value.
     */
    public static final class_9139<class_9129, ChoosePayload> CODEC =
            class_9139.method_56435(class_9135.field_48554, ChoosePayload::kind,
                    class_9135.field_48554, ChoosePayload::value, ChoosePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
