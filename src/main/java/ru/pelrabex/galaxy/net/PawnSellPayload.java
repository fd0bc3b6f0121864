/*
 * Empty record sent when the pawn-shop sell button is pressed. It has no fields, so CODEC is built
 * by method_56431 from a single instance, and only the payload id tells the receiver what
 * happened.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Клиент нажал кнопку продажи в ломбарде.
 */
public record PawnSellPayload() implements class_8710 {

    public static final class_8710.class_9154<PawnSellPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "pawn_sell"));

    public static final class_9139<class_9129, PawnSellPayload> CODEC = class_9139.method_56431(new PawnSellPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
