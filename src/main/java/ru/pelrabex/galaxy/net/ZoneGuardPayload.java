/*
 * Wraps one NBT compound holding guard data in a packet on the galaxy-mod:zone_guard channel, and
 * the codec writes the compound whole and rebuilds the record around it on decode, leaving the
 * keys inside to the code that fills and reads it.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** The zone guard as NBT. */
public record ZoneGuardPayload(class_2487 guard) implements class_8710 {

    public static final class_8710.class_9154<ZoneGuardPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "zone_guard"));
    public static final class_9139<class_9129, ZoneGuardPayload> CODEC =
            class_9139.method_56434(class_9135.field_48556, ZoneGuardPayload::guard,
                    ZoneGuardPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
