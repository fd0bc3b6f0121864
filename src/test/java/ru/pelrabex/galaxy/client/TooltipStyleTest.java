package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The cursor over a filled slot of the inventory draws the item's tooltip (its background through TooltipBackgroundRenderer). */
class TooltipStyleTest {
    @Test
    void hoveredSlotShowsTooltip() {
        String out = ClientSession.run("click Welcome skip", "server op: /give Alice galaxy-mod:exchange", "key inventory", "mouse 408 337");
        assertTrue(out.contains("  tooltip: Block exchange\n"), out);
    }
}
