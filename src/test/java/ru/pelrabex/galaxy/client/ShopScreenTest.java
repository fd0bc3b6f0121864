package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The shop (its key): shows the server's balance; a purchase above it (taken away meanwhile) is refused by the server. */
class ShopScreenTest {
    @Test
    void showsBalanceAndRefusesPurchaseAboveIt() {
        // The gold is taken after the screen showed 5000, so the client still offers the purchase
        // and only the server can refuse it.
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy gold 5000 Alice", "key shop",
                "click Shop buy", "server op: /galaxy gold take 5000 Alice", "click gui.ok");
        assertTrue(out.contains("=== screen ShopScreen: Shop title"), out);
        assertTrue(out.contains("Shop balance: 5000"), out);
        assertTrue(out.contains("[Alice] Error gold: 50, 0"), out);
    }
}
