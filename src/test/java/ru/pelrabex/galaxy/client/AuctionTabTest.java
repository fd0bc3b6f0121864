package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The G menu's auction tab: listing the held item (bought in the shop) puts the server's lot on the board; a start price above the cap is refused. */
class AuctionTabTest {
    /**
     * Only the start price differs, so both tests list the same pickaxe.
     */
    private static String listAt(String price) {
        return ClientSession.run("click Welcome skip", "server op: /galaxy gold 5000 Alice", "key shop",
                "click Category items", "click Shop buy", "click gui.ok", "click gui.done", "key open_menu",
                "click Tab auction", "click Auction start hint", "type " + price, "click Auction list");
    }

    @Test
    void listingShowsOwnLot() {
        String out = listAt("100");
        assertTrue(out.contains("[Alice] Auction listed: 1, Item obsidian pickaxe, 100, 24\n"), out);
        // Alice's own lot shows no bids yet and "from 100", its start price.
        assertTrue(out.contains("  Item obsidian pickaxe\n  Row own: 0\n  Row from: 100\n"), out);
    }

    @Test
    void priceAboveCapIsRefused() {
        // 999999999 is above the cap of 100000000, so nothing is listed and the board stays empty.
        String out = listAt("999999999");
        assertTrue(out.contains("[Alice] Error price: 100000000"), out);
        assertTrue(out.contains("  Auction empty\n"), out);
        assertFalse(out.contains("[Alice] Auction listed: "), out);
    }
}
