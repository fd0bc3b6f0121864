/*
 * Sends an action from the guild screen to the server, naming the entity the screen belongs to by
 * its int id and the action as a string. Because the action travels as text rather than an index,
 * any string the codec accepts can arrive, not only the five constants.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * C→S: действие на экране гильдии. {@code action} — одна из констант ниже.
 */
public record UnionActionPayload(int entityId, String action) implements class_8710 {

    public static final String JOIN = "join";
    public static final String RESET = "reset";
    public static final String INTERN = "intern";
    public static final String QUEST = "quest";

    public static final String DROP = "drop";

    public static final class_8710.class_9154<UnionActionPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "union_action"));

    public static final class_9139<class_9129, UnionActionPayload> CODEC =
        class_9139.method_56435(
            class_9135.field_48550, UnionActionPayload::entityId,
            class_9135.method_56364(16), UnionActionPayload::action,
            UnionActionPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
