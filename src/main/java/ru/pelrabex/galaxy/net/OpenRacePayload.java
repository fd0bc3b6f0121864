/*
 * Packet that opens the menu of a race given by its id string, which is the record's only
 * component.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Открыть меню расы по её id. */
public record OpenRacePayload(String race) implements class_8710 {
    public static final class_8710.class_9154<OpenRacePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "open_race"));
    /**
     * The race id travels through class_9135.field_48554, the same string codec the mail action
     * and nickname packets use.
     */
    public static final class_9139<class_9129, OpenRacePayload> CODEC =
            class_9139.method_56434(
                    class_9135.field_48554, OpenRacePayload::race,
                    OpenRacePayload::new);
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
