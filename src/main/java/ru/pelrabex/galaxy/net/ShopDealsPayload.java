/*
 * Record carrying when the current deals end and a list of Entry rows, sent under the galaxy-mod
 * shop_deals id. Each row is an offer key with a percent, a price and a used flag. The
 * hand-written CODEC writes endsAt, the count, then the four fields of each entry, and the reader
 * reads the same sequence after bounding the count by SANITY.
 */
package ru.pelrabex.galaxy.net;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Скидки недели и время их окончания {@code endsAt}.
 */
public record ShopDealsPayload(long endsAt, List<Entry> deals) implements class_8710 {

    public static final class_8710.class_9154<ShopDealsPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "shop_deals"));

    /**
     * Строка недельной скидки.
     */
    public record Entry(String offer, int percent, int price, boolean used) {
    }

    /** Предел числа скидок в одном пакете. */
    private static final int SANITY = 64;

    public static final class_9139<class_9129, ShopDealsPayload> CODEC = class_9139.method_56438(
            (payload, buf) -> {
                buf.method_52974(payload.endsAt());
                // The writer sends a list of any size; the reader rejects more than 64 entries.
                buf.method_10804(payload.deals().size());
                for (Entry deal : payload.deals()) {
                    buf.method_10814(deal.offer());
                    buf.method_10804(deal.percent());
                    buf.method_10804(deal.price());
                    buf.method_52964(deal.used());
                }
            },
            buf -> {
                long endsAt = buf.readLong();
                int count = buf.method_10816();
                // A negative count or one above 64 throws DecoderException before the ArrayList is
                // sized, so a bad count cannot allocate a large list.
                if (count < 0 || count > SANITY) {
                    throw new DecoderException("Скидки недели: " + count + " штук");
                }
                List<Entry> deals = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    // The four reads run left to right as constructor arguments, matching the
                    // offer, percent, price and used order used by the writer.
                    deals.add(new Entry(buf.method_19772(), buf.method_10816(), buf.method_10816(), buf.readBoolean()));
                }
                return new ShopDealsPayload(endsAt, deals);
            });

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
