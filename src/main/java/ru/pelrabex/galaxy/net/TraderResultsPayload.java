/*
 * Delivers exchange search results to the client as a list of Found entries. Each entry holds a
 * stall position, the item given and the item taken, the seller's name and three int counts. Found
 * has its own hand-written codec, and the outer CODEC applies it to each element inside a list
 * codec backed by ArrayList.
 */
package ru.pelrabex.galaxy.net;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * S→C: результаты поиска на бирже.
 */
public record TraderResultsPayload(List<Found> found) implements class_8710 {

    public record Found(class_2338 pos, class_1799 give, class_1799 take, String seller, int lot, int stock, int free) {
        public static final class_9139<class_9129, Found> CODEC = class_9139.method_56438(
            (f, buf) -> {
                // The write order here must match the order of constructor arguments in the
                // decoder below. Java evaluates those arguments left to right, so each decode call
                // reads the field that this lambda wrote in the same position.
                class_2338.field_48404.encode(buf, f.pos());
                class_1799.field_49268.encode(buf, f.give());
                class_1799.field_49268.encode(buf, f.take());
                // seller is encoded and decoded through method_56364 with the same SELLER_LIMIT.
                // Changing the limit on only one side would break the pairing.
                class_9135.method_56364(SELLER_LIMIT).encode(buf, f.seller());
                class_9135.field_48550.encode(buf, f.lot());
                class_9135.field_48550.encode(buf, f.stock());
                class_9135.field_48550.encode(buf, f.free());
            },
            buf -> new Found(
                class_2338.field_48404.decode(buf),
                class_1799.field_49268.decode(buf),
                class_1799.field_49268.decode(buf),
                class_9135.method_56364(SELLER_LIMIT).decode(buf),
                class_9135.field_48550.decode(buf),
                class_9135.field_48550.decode(buf),
                class_9135.field_48550.decode(buf)));
    }

    /** Максимальная длина имени продавца в пакете. */
    public static final int SELLER_LIMIT = 96;

    public static final class_8710.class_9154<TraderResultsPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "trader_results"));

    public static final class_9139<class_9129, TraderResultsPayload> CODEC =
        class_9139.method_56434(
            class_9135.method_56376(ArrayList::new, Found.CODEC), TraderResultsPayload::found,
            TraderResultsPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
