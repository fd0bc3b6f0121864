/*
 * Carries a single on or off flag for the infrared visor, encoded with class_9135.field_48547 as
 * the codec's only component.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Инфракрасный визор включён/выключен */
public record InfraredVisorPayload(boolean on) implements class_8710 {
    /**
     * Path infrared_visor; this ID is not in PacketGuard's own table, so wherever PacketGuard
     * checks it, the default of 20 per window applies.
     */
    public static final class_8710.class_9154<InfraredVisorPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "infrared_visor"));
    public static final class_9139<class_9129, InfraredVisorPayload> CODEC =
            class_9139.method_56434(
                    class_9135.field_48547, InfraredVisorPayload::on,
                    InfraredVisorPayload::new);
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
