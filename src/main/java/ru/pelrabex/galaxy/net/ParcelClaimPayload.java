/*
 * Empty packet asking to claim a parcel; it has no fields, so the codec wraps one shared instance
 * and only the ID identifies the request.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Забрать посылку */
public record ParcelClaimPayload() implements class_8710 {
    public static final class_8710.class_9154<ParcelClaimPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "parcel_claim"));
    public static final class_9139<class_9129, ParcelClaimPayload> CODEC =
            class_9139.method_56431(new ParcelClaimPayload());
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
