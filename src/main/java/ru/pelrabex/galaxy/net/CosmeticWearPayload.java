/*
 * Tells which cosmetics one player wears: the player's UUID plus trail, cape and badge ids, under
 * "galaxy-mod:cosmetic_wear".
 */
package ru.pelrabex.galaxy.net;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Надетая косметика игрока: след, плащ и значок.
 *
 * @param player id игрока
 * @param trail  след
 * @param cape   плащ
 * @param badge  значок
 */
public record CosmeticWearPayload(UUID player, String trail, String cape, String badge)
        implements class_8710 {

    public static final class_8710.class_9154<CosmeticWearPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("galaxy-mod",
                            "cosmetic_wear"));

    /**
     * There are four fields, so this uses the four-pair builder method_56905. In this document
     * method_56434 through method_56906 take one to five pairs, so adding a field means switching
     * builders. The UUID goes through class_4844.field_48453, and each string goes through
     * method_56364(48).
     */
    public static final class_9139<class_9129,
            CosmeticWearPayload> CODEC = class_9139.method_56905(
            class_4844.field_48453, CosmeticWearPayload::player,
            class_9135.method_56364(48), CosmeticWearPayload::trail,
            class_9135.method_56364(48), CosmeticWearPayload::cape,
            class_9135.method_56364(48), CosmeticWearPayload::badge,
            CosmeticWearPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
