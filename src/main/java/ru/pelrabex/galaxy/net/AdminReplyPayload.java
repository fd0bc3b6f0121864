/*
 * Carries an admin's reply as one JSON string on the galaxy-mod:admin_reply channel, routed by the
 * ID that method_56479 returns.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Ответ админа одним JSON. */
public record AdminReplyPayload(String json) implements class_8710 {

    public static final class_8710.class_9154<AdminReplyPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "admin_reply"));

    /**
     * 1 << 20 is 1,048,576 characters, far more room than the 8192 allowed for an admin action, so
     * a reply JSON can be large.
     */
    public static final class_9139<class_9129, AdminReplyPayload> CODEC =
            class_9139.method_56434(class_9135.method_56364(1 << 20), AdminReplyPayload::json, AdminReplyPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
