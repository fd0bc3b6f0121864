/*
 * Client request to buy one suit piece, given as an int index into the goods that SuitShopPayload
 * lists. The codec accepts any int, including negative or out-of-range values.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** C→S — купить деталь костюма {@code piece} из витрины SuitShopPayload. */
public record SuitBuyPayload(int piece) implements class_8710 {

    public static final class_8710.class_9154<SuitBuyPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "suit_buy"));

    public static final class_9139<class_9129, SuitBuyPayload> CODEC =
        class_9139.method_56434(class_9135.field_48550, SuitBuyPayload::piece, SuitBuyPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
