package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The cursor over a filled slot of the inventory draws the item's tooltip on TooltipStyleMixin's plate (Minecraft's: f0100010 505000ff 5028007f). */
class TooltipStyleTest {
    @Test
    void hoveredSlotShowsTooltipOnTheModsPlate() {
        // The point 408 337 must fall on the slot holding the exchange block.
        String out = ClientSession.run("click Welcome skip", "server op: /give Alice galaxy-mod:exchange", "key inventory", "mouse 408 337");
        // The plate's colours must differ from Minecraft's, listed in the class comment.
        assertTrue(out.contains("  tooltip: Block exchange\n  (tooltip plate ff121212 ff4a4a52 ff2e2e34)\n"), out);
    }
}
