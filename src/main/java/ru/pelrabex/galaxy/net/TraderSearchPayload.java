/*
 * Sends the server an exchange search as two free-text strings, first the wanted item and then the
 * offered one. Both go through method_56364 with 64, the same call TraderResultsPayload makes with
 * its seller-name limit.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * C→S: запрос биржи — что ищу и что предлагаю взамен.
 */
public record TraderSearchPayload(String wanted, String offered) implements class_8710 {

    public static final class_8710.class_9154<TraderSearchPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "trader_search"));

    public static final class_9139<class_9129, TraderSearchPayload> CODEC =
        class_9139.method_56435(
            class_9135.method_56364(64), TraderSearchPayload::wanted,
            class_9135.method_56364(64), TraderSearchPayload::offered,
            TraderSearchPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
