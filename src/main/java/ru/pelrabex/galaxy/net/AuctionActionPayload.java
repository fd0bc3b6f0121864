/*
 * Describes one auction request as an action name plus three numbers, sent on the
 * galaxy-mod:auction_action channel. The numeric fields that an action does not use are still
 * sent; refresh() sets all three to zero.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Действие на аукционе: refresh, list, bid или cancel. */
public record AuctionActionPayload(String action, int lot, long amount, int hours) implements class_8710 {

    /**
     * The action field holds one of these four strings, which are compared as they stand.
     */
    public static final String REFRESH = "refresh";
    public static final String LIST = "list", BID = "bid", CANCEL = "cancel";

    public static final class_8710.class_9154<AuctionActionPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "auction_action"));

    /**
     * Fields go on the wire in the order action, lot, amount, hours. The three numbers use
     * variable-length int and long encodings, so small values such as the zeros from refresh()
     * take one byte each. Both sides must use this same order.
     */
    public static final class_9139<class_9129, AuctionActionPayload> CODEC =
            class_9139.method_56905(
                    class_9135.field_48554, AuctionActionPayload::action,
                    class_9135.field_48550, AuctionActionPayload::lot,
                    class_9135.field_48551, AuctionActionPayload::amount,
                    class_9135.field_48550, AuctionActionPayload::hours,
                    AuctionActionPayload::new);

    /**
     * Builds the refresh request with lot, amount and hours all set to 0.
     */
    public static AuctionActionPayload refresh() {
        return new AuctionActionPayload(REFRESH, 0, 0, 0);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
