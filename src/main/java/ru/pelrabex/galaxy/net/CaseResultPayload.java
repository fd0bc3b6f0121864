/*
 * Sends the outcome of a case spin on the galaxy-mod:case_result channel. It carries the strip of
 * item stacks with a tier for each entry, the winning index, a message, and the doubling flag with
 * its chance. All fields are packed by one six-part codec.
 */
package ru.pelrabex.galaxy.net;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_8824;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Результат прокрута: лента предметов, позиция выигрыша и сообщение. */
public record CaseResultPayload(
        List<class_1799> strip,
        List<Integer> tiers,
        int winIndex,
        class_2561 message,
        boolean canDouble,    // выигрыш разрешено удвоить
        int doubleChance) implements class_8710 { // % шанса удвоения

    public static final class_8710.class_9154<CaseResultPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "case_result"));

    /**
     * strip and tiers are encoded as two separate unbounded lists, so the codec itself does not
     * check that they have the same length or that winIndex falls inside the strip. winIndex and
     * doubleChance are fixed four-byte ints. Fields are written in the order of the constructor's
     * parameters.
     */
    public static final class_9139<class_9129, CaseResultPayload> CODEC =
            class_9139.method_58025(
                    class_1799.field_49268.method_56433(class_9135.method_56363()),
                    CaseResultPayload::strip,
                    class_9135.field_49675.method_56433(class_9135.method_56363()),
                    CaseResultPayload::tiers,
                    class_9135.field_49675, CaseResultPayload::winIndex,
                    class_8824.field_48540, CaseResultPayload::message,
                    class_9135.field_48547, CaseResultPayload::canDouble,
                    class_9135.field_49675, CaseResultPayload::doubleChance,
                    CaseResultPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
