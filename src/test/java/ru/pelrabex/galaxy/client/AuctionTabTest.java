package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The G menu's auction tab: listing the held item (bought in the shop) puts the server's lot on the board; a start price above the cap is refused. */
class AuctionTabTest {
    private static String listAt(String price) {
        return ClientSession.run("click galaxy.welcome.skip", "server op: /galaxy gold 5000 Alice", "key shop",
                "click galaxy.shop.category.items", "click galaxy.shop.buy", "click gui.ok", "click gui.done", "key open_menu",
                "click galaxy.screen.tab.auction", "click galaxy.auction.start_hint", "type " + price, "click galaxy.auction.list");
    }

    @Test
    void listingShowsOwnLot() {
        String out = listAt("100");
        assertTrue(out.contains("[Alice] galaxy.auction.listed\n"), out);
        assertTrue(out.contains("  item.galaxy-mod.obsidian_pickaxe\n  galaxy.auction.row.own\n  galaxy.auction.row.from\n"), out);
    }

    @Test
    void priceAboveCapIsRefused() {
        String out = listAt("999999999");
        assertTrue(out.contains("[Alice] galaxy.auction.error.price"), out);
        assertTrue(out.contains("  galaxy.auction.empty\n"), out);
        assertFalse(out.contains("[Alice] galaxy.auction.listed"), out);
    }
}
