package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The shop (its key): shows the server's balance; a purchase above it (taken away meanwhile) is refused by the server. */
class ShopScreenTest {
    @Test
    void showsBalanceAndRefusesPurchaseAboveIt() {
        String out = ClientSession.run("click galaxy.welcome.skip", "server op: /galaxy gold 5000 Alice", "key shop",
                "click galaxy.shop.buy", "server op: /galaxy gold take 5000 Alice", "click gui.ok");
        assertTrue(out.contains("=== screen ShopScreen: galaxy.shop.title"), out);
        assertTrue(out.contains("Shop balance: 5000"), out);
        assertTrue(out.contains("[Alice] galaxy.shop.error.gold"), out);
    }
}
