/*
 * Fixed item stacks that serve as icons for the slot symbols, the Galaxy set and MineDrop drops
 * and blocks. Each array is built once when the class loads, and callers read entries by position.
 * Some entries use the shared class_1799.field_8037 stack instead of creating a new one.
 */
package ru.pelrabex.galaxy.client.screen.casino;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

/**
 * Предметы-иконки для символов слотов и MineDrop.
 */
@Environment(EnvType.CLIENT)
public final class SlotIcons {

    /**
     * Private, so the holder is never instantiated; only its static arrays are used.
     */
    private SlotIcons() {
    }

    /**
     * Eight entries; positions 4 and 7 hold the shared class_1799.field_8037 stack.
     */
    public static final class_1799[] SLOTS = {
            new class_1799(class_1802.field_16998),
            new class_1799(class_1802.field_28659),
            new class_1799(class_1802.field_16315),
            new class_1799(class_1802.field_8695),
            class_1799.field_8037,
            new class_1799(class_1802.field_8477),
            new class_1799(class_1802.field_8137),
            class_1799.field_8037
    };

    public static final class_1799[] GALAXY = {
            new class_1799(class_1802.field_8725),
            new class_1799(class_1802.field_8759),
            new class_1799(class_1802.field_8687),
            new class_1799(class_1802.field_27063),
            new class_1799(class_1802.field_8634),
            new class_1799(class_1802.field_8207),
            new class_1799(class_1802.field_8301),
            new class_1799(class_1802.field_8449)
    };

    /**
     * Eight entries, the first being the shared class_1799.field_8037 stack; MINEDROP_BLOCKS below
     * has seven.
     */
    public static final class_1799[] MINEDROP_DROPS = {
            class_1799.field_8037,
            new class_1799(class_1802.field_8647),
            new class_1799(class_1802.field_8403),
            new class_1799(class_1802.field_8335),
            new class_1799(class_1802.field_8377),
            new class_1799(class_1802.field_8626),
            new class_1799(class_1802.field_8598),
            new class_1799(class_1802.field_8449)
    };

    public static final class_1799[] MINEDROP_BLOCKS = {
            new class_1799(class_1802.field_8270),
            new class_1799(class_1802.field_8831),
            new class_1799(class_1802.field_20391),
            new class_1799(class_1802.field_8604),
            new class_1799(class_1802.field_8494),
            new class_1799(class_1802.field_8603),
            new class_1799(class_1802.field_8281)
    };
}
