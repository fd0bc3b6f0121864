package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;

/** Another player (through "as" lines) lists a lot from the G menu's auction tab; Alice bids on it there (a bid above her money is refused) and, when the lot's time is up, buys it. */
class AuctionBidTest {
    @Test
    void otherPlayersLotIsBidOnAndBought() throws Exception {
        // Seller is given 5000 gold, buys the pickaxe in the shop and opens the auction tab to
        // list it.
        List<String> lines = new ArrayList<>(List.of("click Welcome skip", "server op: /galaxy gold 5000 Seller", "as Seller key shop",
                "as Seller click Category items", "as Seller click Shop buy", "as Seller click gui.ok", "as Seller click gui.done",
                "as Seller key open_menu", "as Seller click Tab auction", "as Seller click Auction start hint"));
        lines.addAll(Collections.nCopies(9, "as Seller press BACKSPACE")); // the start price field keeps its last text
        // Typing 0 after the bid field's text makes a bid above Alice's money, which is refused.
        // The backspace takes the 0 off and the next bid goes through.
        lines.addAll(List.of("as Seller type 10", "as Seller click Auction list",
                "key open_menu", "click Tab auction", "click Item obsidian pickaxe",
                "type 0", "click Auction bid", "click Auction bid hint", "press BACKSPACE", "click Auction bid"));
        Path world = Files.createTempDirectory("galaxy-auction");
        // The same world folder is passed to both runs so the saved auction house carries over.
        String bid = ClientSession.run(world, lines.toArray(String[]::new));
        assertTrue(bid.contains("[Seller] Auction listed: "), bid);
        assertTrue(bid.contains("[Alice] Error poor: "), bid);
        assertTrue(bid.contains("[Seller] Auction new bid: ") && bid.contains("[Alice] Auction bid ok: "), bid);
        // The leading row on the last screen shows the bid of 10$.
        assertTrue(bid.substring(bid.lastIndexOf("=== screen GalaxyScreen")).matches("(?s).*  Row leading: [^\n]*\n  10\\$\n.*"), bid);
        // The lot's hours pass while the server is down: its end is moved to now in the saved auction house.
        Path data = world.resolve("data/galaxy_auction.dat");
        class_2487 saved = class_2507.method_30613(data, class_2505.method_53898());
        class_2499 lots = saved.method_10562("data").method_10554("lots", 10);
        for (int i = 0; i < lots.size(); i++) lots.method_10602(i).method_10544("endsAt", System.currentTimeMillis());
        class_2507.method_30614(saved, data);
        // Seller joins and 40 ticks pass so the server settles the lots now due.
        String sold = ClientSession.run(world, "click Welcome skip", "server Seller: hi", "server tick 40");
        assertTrue(sold.contains("[Alice] Auction won: "), sold);
        assertTrue(sold.contains("[Seller] Auction sold: "), sold);
    }
}
