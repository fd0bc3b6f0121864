/*
 * Record carrying a list of RadioStation entries, sent under the galaxy-mod radio_stations id with
 * a hand-written CODEC. The writer puts the count and then the name, genre and url strings of each
 * station; the reader checks the count against SANITY and rebuilds the list in the same order.
 */
package ru.pelrabex.galaxy.net;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import ru.pelrabex.galaxy.radio.RadioStation;

/** Список радиостанций. */
public record RadioStationsPayload(List<RadioStation> stations) implements class_8710 {

    public static final class_8710.class_9154<RadioStationsPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "radio_stations"));

    /** Предел числа станций в одном пакете. */
    private static final int SANITY = 256;

    public static final class_9139<class_9129, RadioStationsPayload> CODEC = class_9139.method_56438(
            (payload, buf) -> {
                // The writer sends a list of any size; a list longer than 256 encodes but is
                // rejected by the reader.
                buf.method_10804(payload.stations().size());
                for (RadioStation station : payload.stations()) {
                    buf.method_10814(station.name());
                    buf.method_10814(station.genre());
                    buf.method_10814(station.url());
                }
            },
            buf -> {
                int count = buf.method_10816();
                // A negative count or one above 256 throws DecoderException before the ArrayList
                // is allocated, so a bad count cannot size the list.
                if (count < 0 || count > SANITY) {
                    throw new DecoderException("Радио: " + count + " станций");
                }
                List<RadioStation> stations = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    // Constructor arguments are evaluated left to right, so the three reads fill
                    // name, genre and url in the order they were written.
                    stations.add(new RadioStation(buf.method_19772(), buf.method_19772(), buf.method_19772()));
                }
                return new RadioStationsPayload(stations);
            });

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
