/*
 * Carries the glove settings as two ints, type and count.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Настройки перчатки: тип и количество */
public record GloveConfigPayload(int type, int count) implements class_8710 {
    public static final class_8710.class_9154<GloveConfigPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "glove_config"));
    /**
     * Both components use the same class_9135.field_48550 codec, so only their listed order tells
     * type from count.
     */
    public static final class_9139<class_9129, GloveConfigPayload> CODEC =
            class_9139.method_56435(
                    class_9135.field_48550, GloveConfigPayload::type,
                    class_9135.field_48550, GloveConfigPayload::count,
                    GloveConfigPayload::new);
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
