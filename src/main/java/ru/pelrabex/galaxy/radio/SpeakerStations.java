/*
 * Maps each player's UUID to the station text chosen for their speaker, kept only in memory. set
 * stores or clears an entry, of reads it back with an empty string when none exists, and forget
 * drops an entry by UUID alone.
 */
package ru.pelrabex.galaxy.radio;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

/**
 * Станция, которую каждый игрок включил на динамике. Хранится только в памяти.
 */
public final class SpeakerStations {
    private static final Map<UUID, String> PLAYING = new HashMap<>();

    private SpeakerStations() {
    }

    public static void set(class_3222 player, String station) {
        // Null or empty clears the entry, so the map never holds empty strings and of returns the
        // same "" for cleared and never-set players.
        if (station == null || station.isEmpty()) {
            PLAYING.remove(player.method_5667());
        } else {
            PLAYING.put(player.method_5667(), station);
        }
    }

    public static String of(class_3222 player) {
        String station = PLAYING.get(player.method_5667());
        return station == null ? "" : station;
    }

    public static void forget(UUID id) {
        PLAYING.remove(id);
    }
}
