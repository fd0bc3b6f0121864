/*
 * Client request to buy from a trader. It carries no item or price, only the int slot, which is
 * sent exactly as given.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record TraderBuyPayload(int slot) implements class_8710 {

    public static final class_8710.class_9154<TraderBuyPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "trader_buy"));

    public static final class_9139<class_9129, TraderBuyPayload> CODEC =
        class_9139.method_56434(class_9135.field_48550, TraderBuyPayload::slot, TraderBuyPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
