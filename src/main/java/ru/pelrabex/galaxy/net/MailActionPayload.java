/*
 * Client mail request naming an action, one of the SEND, TAKE and REFRESH constants, plus a text
 * argument; both travel as plain strings.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Действие в почте ("refresh" / "send" / "take") с текстовым аргументом */
public record MailActionPayload(String action, String text) implements class_8710 {
    public static final String SEND = "send";
    public static final String TAKE = "take";
    public static final String REFRESH = "refresh";

    public static final class_8710.class_9154<MailActionPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "mail_action"));
    public static final class_9139<class_9129, MailActionPayload> CODEC =
            class_9139.method_56435(
                    class_9135.field_48554, MailActionPayload::action,
                    class_9135.field_48554, MailActionPayload::text,
                    MailActionPayload::new);

    /**
     * Use this factory rather than the constructor when text may be null: it substitutes an empty
     * string so the codec always gets a string, while action is passed through unchanged.
     */
    public static MailActionPayload of(String action, String text) {
        return new MailActionPayload(action, text == null ? "" : text);
    }

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
