/*
 * Carries the name of a speaker's station as a network payload under the galaxy-mod namespace.
 * CODEC writes and reads the one string, and method_56479 returns ID so the payload can be matched
 * to its type.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Станция радиоточки, которую слушает клиент. В record — компонента
 * {@code String station}.
 */
public record SpeakerStationPayload(String station) implements class_8710 {

    public static final class_8710.class_9154<SpeakerStationPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "speaker_station"));

    /**
     * Other string fields in this package go through method_56364 with an explicit length
     * argument, but station goes through field_48554 instead.
     */
    public static final class_9139<class_9129, SpeakerStationPayload> CODEC =
        class_9139.method_56434(class_9135.field_48554, SpeakerStationPayload::station, SpeakerStationPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
