/*
 * Sends one NBT compound of zone info on the galaxy-mod:zone_info channel, and the codec passes
 * the compound through unchanged in both directions, so the sender and the receiver must agree on
 * the keys inside it.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Zone info as NBT. */
public record ZoneInfoPayload(class_2487 info) implements class_8710 {

    public static final class_8710.class_9154<ZoneInfoPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "zone_info"));
    public static final class_9139<class_9129, ZoneInfoPayload> CODEC =
            class_9139.method_56434(class_9135.field_48556, ZoneInfoPayload::info,
                    ZoneInfoPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
