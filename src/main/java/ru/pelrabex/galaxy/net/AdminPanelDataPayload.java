/*
 * Carries the admin panel's data as one JSON string on the galaxy-mod:admin_panel_data channel.
 * The string is the record's only field, and method_56479 hands back ID for routing.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Данные админ-панели одним JSON. */
public record AdminPanelDataPayload(String json) implements class_8710 {

    public static final class_8710.class_9154<AdminPanelDataPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "admin_panel_data"));

    /**
     * Uses the plain string codec with its default limit, unlike the explicit caps on the action
     * and reply payloads beside it.
     */
    public static final class_9139<class_9129, AdminPanelDataPayload> CODEC =
            class_9139.method_56434(class_9135.field_48554, AdminPanelDataPayload::json, AdminPanelDataPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
