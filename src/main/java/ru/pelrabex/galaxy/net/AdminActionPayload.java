/*
 * Wraps one admin-panel action as a JSON string and sends it on the galaxy-mod:admin_action
 * channel. The codec encodes and decodes only that string, and method_56479 returns ID so a
 * received packet is routed back to this record.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Действие из админ-панели одним JSON. */
public record AdminActionPayload(String json) implements class_8710 {

    public static final class_8710.class_9154<AdminActionPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "admin_action"));

    /**
     * The string codec is capped at 8192 characters, so a larger action JSON cannot be encoded or
     * decoded through this payload.
     */
    public static final class_9139<class_9129, AdminActionPayload> CODEC =
            class_9139.method_56434(class_9135.method_56364(8192), AdminActionPayload::json, AdminActionPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
