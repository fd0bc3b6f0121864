/*
 * Builds one script in which Alice and Trader each buy a shop item, open a trade, offer it by
 * shift-clicking slot 51, both accept, and Alice confirms. Each test appends its own ending and
 * inspects the single output string, cutting it at screen headers ("=== screen …" for Alice, "===
 * Trader: screen …" for Trader) to read each player's last inventory or trade window.
 */
package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A trade between two players from their trade windows, the second one through "as" lines: each offers an item bought in the shop, both accept and confirm, and the items are swapped; a withdrawal after the other's confirm swaps nothing. */
class TwoPlayerTradeTest {
    /**
     * The shared prefix always stops right after Alice's confirm, so the ending lines alone decide
     * whether Trader confirms or withdraws.
     */
    private static String trade(String... end) {
        List<String> lines = new ArrayList<>(List.of("click Welcome skip", "server op: /galaxy gold 5000 Alice", "key shop",
                "click Category items", "click Shop buy", "click gui.ok", "click gui.done",
                "server op: /galaxy gold 5000 Trader", "as Trader key shop", "as Trader click Category backpacks",
                "as Trader click Shop buy", "as Trader click gui.ok", "as Trader click gui.done",
                "/trade Trader", "as Trader /trade accept Alice", "slot 51 shift", "as Trader slot 51 shift",
                "click Button accept", "as Trader click Button accept", "tick 1", "as Trader tick 1",
                "click Button confirm"));
        // Appended after the prefix, so the ending runs only once Alice has confirmed.
        lines.addAll(List.of(end));
        return ClientSession.run(lines.toArray(String[]::new));
    }

    @Test
    void bothConfirmAndTheItemsAreSwapped() {
        // Alice's inventory is opened before Trader's, and the slicing below depends on that
        // order.
        String out = trade("as Trader click Button confirm", "key inventory", "as Trader key inventory");
        assertTrue(out.contains("[Alice] Trade done: Trader\n[Trader] Trade done: Alice\n"), out);
        // Alice's inventory dump is the text from her last inventory header up to Trader's last
        // one.
        String mine = out.substring(out.lastIndexOf("=== screen class_490"), out.lastIndexOf("=== Trader: screen class_490"));
        String theirs = out.substring(out.lastIndexOf("=== Trader: screen class_490"));
        // Trader's dump runs to the next "\n===" header, or to the end of the output if none
        // follows.
        theirs = theirs.substring(0, theirs.indexOf("\n===") > 0 ? theirs.indexOf("\n===") : theirs.length());
        // Alice bought from the items category and Trader from backpacks, so each side should now
        // hold only the other's item.
        assertTrue(mine.contains("Item cloth backpack") && !mine.contains("Item obsidian pickaxe"), mine);
        assertTrue(theirs.contains("Item obsidian pickaxe") && !theirs.contains("Item cloth backpack"), theirs);
    }

    @Test
    void withdrawalAfterConfirmSwapsNothing() {
        // The tick after the withdrawal lets the window update before "screen" dumps it.
        String out = trade("as Trader click Button withdraw", "tick 1", "screen");
        assertFalse(out.contains("Trade done"), out);
        String window = out.substring(out.lastIndexOf("=== screen TradeScreen"));
        assertTrue(out.contains("[Alice] Trade withdrawn: Trader\n"), out);
        // After the withdrawal the window is back in state 0, never reaches state 2, and shows the
        // accept button again.
        assertTrue(window.contains("  State 0\n") && !window.contains("State 2"), window);
        assertTrue(window.contains("[Button accept]"), window);
    }
}
