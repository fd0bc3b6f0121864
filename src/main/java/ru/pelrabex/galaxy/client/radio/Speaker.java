/*
 * Holds the station chosen for the speaker in one static field. choose stores it, sends
 * SpeakerStationPayload when the server accepts that payload, saves the name through RadioPrefs
 * and shows a message to the player; station reads the field and clear resets it.
 */
package ru.pelrabex.galaxy.client.radio;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import ru.pelrabex.galaxy.net.SpeakerStationPayload;
import ru.pelrabex.galaxy.radio.RadioStation;

/** Что слушает этот динамик прямо сейчас. */
@Environment(EnvType.CLIENT)
public final class Speaker {
    /**
     * null means off; it is shared by all callers without synchronization.
     */
    private static RadioStation station;

    private Speaker() {
    }

    /** null — выключить. Сообщает выбор серверу, если тот принимает такой пакет. */
    public static void choose(RadioStation chosen) {
        station = chosen;
        if (ClientPlayNetworking.canSend(SpeakerStationPayload.ID)) {
            // Turning the speaker off is sent as an empty name.
            ClientPlayNetworking.send(new SpeakerStationPayload(chosen == null ? "" : chosen.name()));
        }
        class_310 client = class_310.method_1551();
        if (chosen != null) {
            RadioPrefs.rememberStation(chosen.name());
            say(client, class_2561.method_43469("galaxy.radio.speaker_on", chosen.name()));
        } else {
            say(client, class_2561.method_43471("galaxy.radio.off"));
        }
    }

    private static void say(class_310 client, class_2561 text) {
        if (client.field_1724 != null) {
            client.field_1724.method_7353(text, true);
        }
    }

    public static RadioStation station() {
        return station;
    }

    /**
     * Unlike choose(null), this sends nothing, saves nothing and shows no message.
     */
    public static void clear() {
        station = null;
    }
}
