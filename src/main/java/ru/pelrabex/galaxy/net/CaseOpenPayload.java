/*
 * A data-free request sent on the galaxy-mod:case_open channel to open a case. of() builds it with
 * a zero field.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Открыть кейс. */
public record CaseOpenPayload(int dummy) implements class_8710 {

    public static final class_8710.class_9154<CaseOpenPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "case_open"));

    /**
     * Four bytes of int are written even though the value carries no meaning.
     */
    public static final class_9139<class_9129, CaseOpenPayload> CODEC =
            class_9139.method_56434(class_9135.field_49675, CaseOpenPayload::dummy, CaseOpenPayload::new);

    public static CaseOpenPayload of() {
        return new CaseOpenPayload(0);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
