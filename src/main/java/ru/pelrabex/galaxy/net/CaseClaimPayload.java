/*
 * Carries no real data on the galaxy-mod:case_claim channel. Its arrival alone is the request, and
 * of() builds it.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Забрать выпавший из кейса предмет. */
public record CaseClaimPayload(int dummy) implements class_8710 {

    public static final class_8710.class_9154<CaseClaimPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "case_claim"));

    /**
     * The int field is written as a fixed four-byte value, so each packet body is four bytes long.
     */
    public static final class_9139<class_9129, CaseClaimPayload> CODEC =
            class_9139.method_56434(class_9135.field_49675, CaseClaimPayload::dummy, CaseClaimPayload::new);

    /**
     * Always fills the field with 0.
     */
    public static CaseClaimPayload of() {
        return new CaseClaimPayload(0);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
