package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Closing the trade window tells the server: the trade is cancelled and the offered item comes back; closing the inventory cancels nothing. */
class TradeCloseTest {
    @Test
    void closingCancelsAndReturnsItems() {
        // Shift-clicking slot 51 offers the bought pickaxe in the trade window. Closing the window
        // must then return it.
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy gold 5000 Alice", "key shop",
                "click Category items", "click Shop buy", "click gui.ok", "click gui.done",
                "key inventory", "press ESCAPE",
                "server bob: hi", "/trade bob", "server bob: /trade accept Alice", "slot 51 shift", "press ESCAPE", "key inventory");
        assertTrue(out.contains("[bob] Trade cancelled by: Alice"), out);
        // Only the last inventory dump, drawn after the trade window closed, must show the pickaxe
        // again.
        String inventory = out.substring(out.lastIndexOf("=== screen class_490"));
        assertTrue(inventory.contains("Item obsidian pickaxe"), inventory);
        // Nothing before bob's trade offer may report a cancel, so closing the plain inventory
        // earlier must cancel nothing.
        assertFalse(out.substring(0, out.indexOf("/trade") > 0 ? out.indexOf("[bob] Trade offer") : 0).contains("Trade cancelled"), out);
    }
}
