/*
 * Sends one effect name as a string on the galaxy-mod:brew_fill channel, routed by the ID that
 * method_56479 returns.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record BrewFillPayload(String effect) implements class_8710 {

    public static final class_8710.class_9154<BrewFillPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "brew_fill"));

    /**
     * The plain string codec with its default limit is used, and nothing here checks the effect
     * name.
     */
    public static final class_9139<class_9129, BrewFillPayload> CODEC =
            class_9139.method_56434(class_9135.field_48554, BrewFillPayload::effect, BrewFillPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
