/*
 * Sends a single boolean on the galaxy-mod:admin_panel channel, asking for the galaxy admin panel
 * to be opened. ID is the routing key that method_56479 returns.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Открыть админ-панель галактики. */
public record AdminPanelPayload(boolean open) implements class_8710 {

    public static final class_8710.class_9154<AdminPanelPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "admin_panel"));

    /**
     * The only field is written as one boolean, so the packet body holds nothing but the open
     * flag.
     */
    public static final class_9139<class_9129, AdminPanelPayload> CODEC =
            class_9139.method_56434(class_9135.field_48547, AdminPanelPayload::open, AdminPanelPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
