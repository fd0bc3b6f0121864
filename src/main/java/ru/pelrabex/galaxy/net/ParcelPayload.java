/*
 * Record carrying a single int count, items, under the galaxy-mod parcel id; its CODEC moves that
 * one value with the int codec field_48550 and applies no range check, so negative or large counts
 * decode unchanged.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Посылка: {@code items} - сколько вещей пришло.
 */
public record ParcelPayload(int items) implements class_8710 {

    public static final class_8710.class_9154<ParcelPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "parcel"));

    public static final class_9139<class_9129, ParcelPayload> CODEC = class_9139.method_56434(
            class_9135.field_48550, ParcelPayload::items, ParcelPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
