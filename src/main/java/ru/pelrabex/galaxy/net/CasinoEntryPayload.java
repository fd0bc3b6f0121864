/*
 * Sends four long values on the galaxy-mod:casino_entry channel: exchange, diamonds, gold and
 * minutes. They are routed by the ID that method_56479 returns.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record CasinoEntryPayload(long exchange, long diamonds, long gold, long minutes) implements class_8710 {

    public static final class_8710.class_9154<CasinoEntryPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "casino_entry"));

    /**
     * Each value is a variable-length long written in the order of the record's fields. Zero takes
     * one byte, and larger counts grow by one byte for every 7 bits, so 200 takes two bytes.
     */
    public static final class_9139<class_9129, CasinoEntryPayload> CODEC =
            class_9139.method_56905(
                    class_9135.field_48551, CasinoEntryPayload::exchange,
                    class_9135.field_48551, CasinoEntryPayload::diamonds,
                    class_9135.field_48551, CasinoEntryPayload::gold,
                    class_9135.field_48551, CasinoEntryPayload::minutes,
                    CasinoEntryPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
