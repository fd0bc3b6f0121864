/*
 * Answers a doubling request with six fields on the galaxy-mod:case_double_result channel: whether
 * doubling was allowed, whether it was won, the multiplier, whether another doubling is possible,
 * the item to show, and a text message. All six are packed by a single codec.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_8824;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Ответ на удвоение: результат, множитель, показанный предмет и можно ли удваивать ещё. */
public record CaseDoubleResultPayload(
        boolean allowed,
        boolean won,
        int multiplier,
        boolean again,
        class_1799 shown,
        class_2561 text) implements class_8710 {

    public static final class_8710.class_9154<CaseDoubleResultPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "case_double_result"));

    /**
     * Fields are encoded in the record's order: three booleans and a four-byte int come first,
     * then the item stack and then the text. Both the item stack codec and the text codec need the
     * registry-aware buffer type class_9129. The constructor's parameter order must match the
     * order of the pairs listed here.
     */
    public static final class_9139<class_9129, CaseDoubleResultPayload> CODEC =
            class_9139.method_58025(
                    class_9135.field_48547, CaseDoubleResultPayload::allowed,
                    class_9135.field_48547, CaseDoubleResultPayload::won,
                    class_9135.field_49675, CaseDoubleResultPayload::multiplier,
                    class_9135.field_48547, CaseDoubleResultPayload::again,
                    class_1799.field_49268, CaseDoubleResultPayload::shown,
                    class_8824.field_48540, CaseDoubleResultPayload::text,
                    CaseDoubleResultPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
