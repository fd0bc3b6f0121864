/*
 * Packs one zone command into a single packet, where the action name picks the command and the
 * shared text and integer slots mean whatever that action needs, so the receiver must read them
 * according to the action that arrived. The of overloads fill the slot an action does not use with
 * an empty string or zero, and booleans travel as 1 or 0 and are read back through flag().
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * One zone action. {@code text} carries a string argument and {@code number} an integer one
 * (or a 0/1 flag); the fields an action does not need stay empty or zero.
 */
public record ZoneActionPayload(String action, String text, int number) implements class_8710 {

    public static final String REFRESH        = "refresh";
    public static final String RENAME         = "rename";
    public static final String BUILDER_ADD    = "builder_add";
    public static final String BUILDER_REMOVE = "builder_remove";
    public static final String SPAWN          = "spawn";
    public static final String DELETE         = "delete";
    public static final String OWNER          = "owner";
    public static final String PERM           = "perm";
    public static final String LEAVE          = "leave";
    public static final String RENT_OPEN      = "rent_open";
    public static final String RENT           = "rent";
    public static final String TAX            = "tax";

    public static final class_8710.class_9154<ZoneActionPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "zone_action"));
    /**
     * Writes action, then text, then number, and the constructor reference receives them back in
     * that same order when decoding.
     */
    public static final class_9139<class_9129, ZoneActionPayload> CODEC =
            class_9139.method_56436(
                    class_9135.field_48554, ZoneActionPayload::action,
                    class_9135.field_48554, ZoneActionPayload::text,
                    class_9135.field_48550, ZoneActionPayload::number,
                    ZoneActionPayload::new);

    public static ZoneActionPayload of(String action) {
        return new ZoneActionPayload(action, "", 0);
    }

    public static ZoneActionPayload of(String action, String text) {
        return new ZoneActionPayload(action, text, 0);
    }

    public static ZoneActionPayload of(String action, int number) {
        return new ZoneActionPayload(action, "", number);
    }

    /**
     * True becomes 1 and false becomes 0, so of(PERM, true) carries number 1 and flag() on it
     * returns true.
     */
    public static ZoneActionPayload of(String action, boolean value) {
        return new ZoneActionPayload(action, "", value ? 1 : 0);
    }

    /** {@code number} read as a flag - the codec only has integers. */
    public boolean flag() {
        // Any nonzero value counts as set, not only 1, so a number of 5 also reads as true.
        return number != 0;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
