package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The mod's tabs on the inventory (the inventory key): the exchange tab shows the server's prices. */
class InventoryTabsTest {
    @Test
    void exchangeTabShowsServerPrices() {
        String out = ClientSession.run("click Welcome skip", "key inventory", "click Tab exchange");
        // The inventory screen lists the mod's tabs before any is clicked. The exchange screen
        // then lists the server's items.
        assertTrue(out.contains("=== screen class_490: container.crafting\n  [item.minecraft.bell]\n  [Block exchange]"), out);
        assertTrue(out.contains("=== screen ExchangeScreen: Exchange title"), out);
        assertTrue(out.contains("  Item plutonium\n"), out);
    }
}
