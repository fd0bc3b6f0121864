/*
 * Carries the nail choice as one flag, lead, where true means yes and false means no, encoded
 * through class_9135.field_48547.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** выбор гвоздя: lead — да или нет */
public record NailChoicePayload(boolean lead) implements class_8710 {
    public static final class_8710.class_9154<NailChoicePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "nail_choice"));
    /**
     * Having just one component, the record is rebuilt by the constructor reference from the
     * single decoded boolean.
     */
    public static final class_9139<class_9129, NailChoicePayload> CODEC = class_9139.method_56434(
            class_9135.field_48547, NailChoicePayload::lead,
            NailChoicePayload::new);
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
