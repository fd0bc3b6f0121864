/*
 * Carries one action on a stall from client to server: the stall's block position, an action code
 * and three general-purpose arguments. CODEC writes the five components in declaration order and
 * rebuilds the record through its canonical constructor. Adding or reordering a component
 * therefore means changing both the codec entries and the constructor in step.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * C→S: действие над прилавком в {@code pos}. Вид — одна из констант ниже;
 * {@code index}, {@code text} и {@code count} — его параметры.
 */
public record StallActionPayload(class_2338 pos, int action, int index, String text, int count)
        implements class_8710 {

    /**
     * The action codes run from 0 to 5 and travel as a plain int. Nothing in the codec limits the
     * value, so a receiver can see numbers outside this set.
     */
    public static final int SET_GIVE = 0;
    public static final int SET_TAKE = 1;
    public static final int MODE = 2;
    public static final int SPEND_SHOWCASE = 3;
    public static final int SIGN = 4;
    public static final int BUY = 5;

    public static final class_8710.class_9154<StallActionPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "stall_action"));

    public static final class_9139<class_9129, StallActionPayload> CODEC =
        class_9139.method_56906(
            class_2338.field_48404, StallActionPayload::pos,
            class_9135.field_48550, StallActionPayload::action,
            class_9135.field_48550, StallActionPayload::index,
            class_9135.method_56364(64), StallActionPayload::text,
            class_9135.field_48550, StallActionPayload::count,
            StallActionPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
