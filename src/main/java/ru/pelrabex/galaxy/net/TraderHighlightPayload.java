/*
 * Asks the client to highlight trade spots of one kind, chosen by a single int. The codec sends
 * kind unchecked, so values other than MINE (0) and VACANT (1) can be built and sent.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * S→C: подсветить торговые узлы; {@code kind} — одна из констант ниже.
 */
public record TraderHighlightPayload(int kind) implements class_8710 {

    public static final int MINE = 0;

    public static final int VACANT = 1;

    public static final class_8710.class_9154<TraderHighlightPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "trader_highlight"));

    public static final class_9139<class_9129, TraderHighlightPayload> CODEC =
        class_9139.method_56434(class_9135.field_48550, TraderHighlightPayload::kind, TraderHighlightPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
