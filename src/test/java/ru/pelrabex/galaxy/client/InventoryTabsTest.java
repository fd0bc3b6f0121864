package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The mod's tabs on the inventory (the inventory key): the exchange tab shows the server's prices. */
class InventoryTabsTest {
    @Test
    void exchangeTabShowsServerPrices() {
        String out = ClientSession.run("click galaxy.welcome.skip", "key inventory", "click galaxy.screen.tab.exchange");
        assertTrue(out.contains("=== screen class_490: container.crafting\n  [item.minecraft.bell]\n  [block.galaxy-mod.exchange]"), out);
        assertTrue(out.contains("=== screen ExchangeScreen: galaxy.exchange.title"), out);
        assertTrue(out.contains("  item.galaxy-mod.plutonium\n"), out);
    }
}
