/*
 * Carries one clan-menu action as two strings: an action name, expected to be one of the constants
 * below, and its argument in text. CODEC writes action and then text and rebuilds the record from
 * them in the same order. method_56479 returns ID, so the payload is tied to the
 * "galaxy-mod:clan_action" id.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Действие в клановом меню: имя действия (одна из констант ниже) и его
 * аргумент в text.
 */
public record ClanActionPayload(String action, String text)
        implements class_8710 {

    public static final String REFRESH = "refresh";
    public static final String CREATE = "create";
    public static final String INVITE = "invite";
    public static final String ACCEPT = "accept";
    public static final String DECLINE = "decline";
    public static final String LEAVE = "leave";
    public static final String KICK = "kick";
    public static final String DISBAND = "disband";
    // Иконка клана
    public static final String ICON = "icon";
    public static final String ICON_CUSTOM = "icon_custom";
    public static final String ICON_PIXELS = "icon_pixels";
    public static final String ICON_COLOUR = "icon_colour";
    // Дипломатия
    public static final String ALLY = "ally";
    public static final String UNALLY = "unally";
    public static final String WAR = "war";
    public static final String PEACE = "peace";
    public static final String REFUSE = "refuse";

    public static final class_8710.class_9154<ClanActionPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("galaxy-mod",
                            "clan_action"));

    /**
     * Both fields share the string codec field_48554, so on the wire this is just two strings with
     * action first.
     */
    public static final class_9139<class_9129, ClanActionPayload>
            CODEC = class_9139.method_56435(
            class_9135.field_48554, ClanActionPayload::action,
            class_9135.field_48554, ClanActionPayload::text,
            ClanActionPayload::new);

    /**
     * Replaces a null text with the empty string, so an action without an argument can be sent as
     * of(LEAVE, null). The action itself is passed through unchanged.
     */
    public static ClanActionPayload of(String action, String text) {
        return new ClanActionPayload(action, text == null ? "" : text);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
