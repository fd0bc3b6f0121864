/*
 * Carries one item stack on the galaxy-mod:arrow_choice channel. The stack is the record's only
 * field, and method_56479 returns ID so the receiver can match the packet.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ArrowChoicePayload(class_1799 arrow) implements class_8710 {

    public static final class_8710.class_9154<ArrowChoicePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "arrow_choice"));

    /**
     * The item stack codec runs on the registry-aware buffer type class_9129, which is why the
     * codec is typed on it.
     */
    public static final class_9139<class_9129, ArrowChoicePayload> CODEC =
            class_9139.method_56434(class_1799.field_49268, ArrowChoicePayload::arrow, ArrowChoicePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
