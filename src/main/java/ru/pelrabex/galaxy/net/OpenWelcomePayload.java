/*
 * Packet that opens the welcome menu; its single int component carries no meaning.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** открыть меню приветствия; dummy полезных данных не несёт */
public record OpenWelcomePayload(int dummy) implements class_8710 {
    /**
     * of() always sets dummy to 0, so every instance built through it is the same.
     */
    public static OpenWelcomePayload of() { return new OpenWelcomePayload(0); }

    public static final class_8710.class_9154<OpenWelcomePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "open_welcome"));
    /**
     * dummy is still encoded, through class_9135.field_49675, the codec that also carries the map
     * colours.
     */
    public static final class_9139<class_9129, OpenWelcomePayload> CODEC = class_9139.method_56434(
            class_9135.field_49675, OpenWelcomePayload::dummy,
            OpenWelcomePayload::new);
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
