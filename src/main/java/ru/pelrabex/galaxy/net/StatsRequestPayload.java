/*
 * Empty request from client to server for the player's counters; with no components, only its type
 * identifier carries meaning.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * C→S: «пришли мне мои счётчики».
 */
public record StatsRequestPayload() implements class_8710 {

    public static final class_8710.class_9154<StatsRequestPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "stats_request"));

    /**
     * CODEC is built from one prebuilt instance. A record with no components equals every other
     * instance of itself, so every decoded request is equal to this one.
     */
    public static final class_9139<class_9129, StatsRequestPayload> CODEC =
        class_9139.method_56431(new StatsRequestPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
