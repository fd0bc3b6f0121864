package ru.pelrabex.galaxy.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * The client-side copy of whether the infrared visor is on.
 */
@Environment(EnvType.CLIENT)
public final class InfraredVisorClientState {
    /**
     * Static and client-only, so one value stands for the whole client session until set again.
     */
    private static boolean on;

    private InfraredVisorClientState() {}

    public static void set(boolean value) {
        on = value;
    }

    public static boolean isOn() {
        return on;
    }
}
