/*
 * Record carrying the chosen respawn target as a string, sent under the galaxy-mod respawn_choice
 * id and encoded with the string codec field_48554.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Клиент выбрал, куда возродиться: {@link #SPAWN} - на общий спавн,
 * {@link #HOME} - в дом.
 */
public record RespawnChoicePayload(String choice) implements class_8710 {

    /**
     * SPAWN, HOME and DEATH are plain strings; decoding accepts any text, so a value outside these
     * three arrives unchanged.
     */
    public static final String SPAWN = "spawn";
    public static final String HOME  = "home";
    /** Возродиться в точке смерти. */
    public static final String DEATH = "death";

    public static final class_8710.class_9154<RespawnChoicePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "respawn_choice"));

    public static final class_9139<class_9129, RespawnChoicePayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, RespawnChoicePayload::choice,
            RespawnChoicePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
