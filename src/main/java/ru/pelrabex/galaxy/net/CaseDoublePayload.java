/*
 * A data-free request sent on the galaxy-mod:case_double channel. The packet's arrival is the
 * request itself, and of() creates it.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Запрос на удвоение выигрыша кейса. */
public record CaseDoublePayload(int dummy) implements class_8710 {

    public static final class_8710.class_9154<CaseDoublePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "case_double"));

    /**
     * The only field is written as a four-byte int; of() always puts 0 there.
     */
    public static final class_9139<class_9129, CaseDoublePayload> CODEC =
            class_9139.method_56434(class_9135.field_49675, CaseDoublePayload::dummy, CaseDoublePayload::new);

    public static CaseDoublePayload of() {
        return new CaseDoublePayload(0);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
