package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Забрать одну вещь из хранилища или ВСЕ (index == ALL). */
public record CaseVaultTakePayload(int index) implements class_8710 {

    /**
     * One id serves both a single take and a take-all.
     */
    public static final class_8710.class_9154<CaseVaultTakePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "case_vault_take"));

    /** Специальное значение — забрать разом все лежащие в хранилище вещи. */
    public static final int ALL = -1;

    /**
     * Fixed-width int, so the negative ALL value (-1) goes through as is.
     */
    public static final class_9139<class_9129, CaseVaultTakePayload> CODEC =
            class_9139.method_56434(class_9135.field_49675, CaseVaultTakePayload::index, CaseVaultTakePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
