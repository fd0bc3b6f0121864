/*
 * Carries mail information as one NBT value, sent as the codec's only component through
 * class_9135.field_48556 and rebuilt with MailInfoPayload::new.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Сведения почты в виде NBT */
public record MailInfoPayload(class_2487 info) implements class_8710 {
    /**
     * The path mail_info keeps this ID separate from the mail_action request.
     */
    public static final class_8710.class_9154<MailInfoPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "mail_info"));
    public static final class_9139<class_9129, MailInfoPayload> CODEC =
            class_9139.method_56434(
                    class_9135.field_48556, MailInfoPayload::info,
                    MailInfoPayload::new);
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
