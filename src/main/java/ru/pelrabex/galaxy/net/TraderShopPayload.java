/*
 * Sends the client a tavern's shop window as a list of lots. Each lot holds an item stack, an int
 * price and how many the viewing player can still take. Lot has a hand-written codec that the
 * outer CODEC applies to each element of an ArrayList-backed list.
 */
package ru.pelrabex.galaxy.net;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * S→C: витрина таверны — что продаёт, за сколько, что ещё можно забрать.
 */
public record TraderShopPayload(List<Lot> lots) implements class_8710 {

    public record Lot(class_1799 goods, int price, int leftForMe) {
        public static final class_9139<class_9129, Lot> CODEC = class_9139.method_56438(
            (l, buf) -> {
                // The order goods, price, leftForMe must match the decoder. The decoder relies on
                // Java's left-to-right evaluation of constructor arguments to read them back in
                // the same order.
                class_1799.field_49268.encode(buf, l.goods());
                class_9135.field_48550.encode(buf, l.price());
                class_9135.field_48550.encode(buf, l.leftForMe());
            },
            buf -> new Lot(
                class_1799.field_49268.decode(buf),
                class_9135.field_48550.decode(buf),
                class_9135.field_48550.decode(buf)));
    }

    public static final class_8710.class_9154<TraderShopPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "trader_shop"));

    public static final class_9139<class_9129, TraderShopPayload> CODEC =
        class_9139.method_56434(
            class_9135.method_56376(ArrayList::new, Lot.CODEC), TraderShopPayload::lots,
            TraderShopPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
