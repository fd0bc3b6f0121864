/*
 * Sends the whole auction board as one compound tag on the galaxy-mod:auction channel, routed by
 * the ID that method_56479 returns.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record AuctionPayload(class_2487 board) implements class_8710 {

    public static final class_8710.class_9154<AuctionPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "auction"));

    /**
     * The board is written as a single compound, so its layout is set only by whoever builds the
     * tag.
     */
    public static final class_9139<class_9129, AuctionPayload> CODEC =
            class_9139.method_56434(class_9135.field_48556, AuctionPayload::board, AuctionPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
