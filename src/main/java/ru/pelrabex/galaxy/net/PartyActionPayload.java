/*
 * Record for one party-menu request: an action verb and a free text argument. CODEC writes action
 * and then text, both with the string codec field_48554, and the decoder reads them back in the
 * same order into the constructor.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Действия в меню партии. {@code action} - одна из констант ниже,
 * {@code text} - дополнительный текст действия.
 */
public record PartyActionPayload(String action, String text) implements class_8710 {

    /**
     * These constants are plain strings, and decoding accepts any text, so an action outside this
     * set still arrives as a valid payload.
     */
    public static final String REFRESH = "refresh";
    public static final String INVITE  = "invite";
    public static final String ACCEPT  = "accept";
    public static final String DECLINE = "decline";
    public static final String LEAVE   = "leave";
    public static final String KICK    = "kick";
    public static final String DISBAND = "disband";

    public static final class_8710.class_9154<PartyActionPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "party_action"));

    public static final class_9139<class_9129, PartyActionPayload> CODEC = class_9139.method_56435(
            class_9135.field_48554, PartyActionPayload::action,
            class_9135.field_48554, PartyActionPayload::text,
            PartyActionPayload::new);

    /**
     * Use this form for an action sent with no extra text; text is set to the empty string rather
     * than null.
     */
    public static PartyActionPayload of(String action) {
        return new PartyActionPayload(action, "");
    }

    public static PartyActionPayload of(String action, String text) {
        return new PartyActionPayload(action, text);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
