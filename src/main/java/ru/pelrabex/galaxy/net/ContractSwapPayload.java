/*
 * Carries one int, the index of the contract to replace, under "galaxy-mod:contract_swap". CODEC
 * encodes it with field_49675, not the field_48550 that the defender and exchange payloads use for
 * ints. The index is sent as given, negative or not.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Просьба заменить контракт игрока.
 *
 * @param index индекс контракта в списке
 */
public record ContractSwapPayload(int index)
        implements class_8710 {

    public static final class_8710.class_9154<ContractSwapPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("galaxy-mod",
                            "contract_swap"));

    public static final class_9139<class_9129,
            ContractSwapPayload> CODEC = class_9139.method_56434(
            class_9135.field_49675, ContractSwapPayload::index,
            ContractSwapPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
