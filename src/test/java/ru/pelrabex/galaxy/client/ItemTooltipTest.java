/*
 * Hovers two inventory slots after giving a gravity glove and two night vision pills, and checks
 * each tooltip's lines in order.
 */
package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A hovered slot's tooltip is ItemStack.getTooltip: the name, the item's appendTooltip lines, then Fabric's ItemTooltipCallback (GalaxyItemTooltips). */
class ItemTooltipTest {
    @Test
    void hoveredItemsShowTheirOwnLines() {
        // The two mouse points are 18 pixels apart on one row, one slot's width, so each hovers
        // one given stack.
        String out = ClientSession.run("click Welcome skip", "server op: /give Alice galaxy-mod:gravity_glove",
                "server op: /give Alice galaxy-mod:night_vision_pill 2", "key inventory", "mouse 408 337", "mouse 426 337");
        assertTrue(out.contains("  tooltip: Item gravity glove\n  tooltip: Glove tooltip empty\n  tooltip: Tooltip only: Profession builder\n"), out);
        assertTrue(out.contains("  tooltip: Item night vision pill\n  tooltip: Pill minutes: 10\n  tooltip: Night vision pill tooltip\n"), out);
    }
}
