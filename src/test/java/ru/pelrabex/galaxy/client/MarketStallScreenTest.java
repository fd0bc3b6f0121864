package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A market stall (the market built by the op): using it opens its screen with the stall's state from the server. */
class MarketStallScreenTest {
    @Test
    void freeStallOpens() {
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy market", "tick 20", "use 56 65 -67"); // the stall's chunk reaches the client in the ticks after the join
        assertTrue(out.contains("=== screen MarketStallScreen: Stall free"), out);
        // The trailing newline makes the hint the whole line, so a longer line that starts with it
        // does not pass.
        assertTrue(out.contains("  Stall free hint\n"), out);
    }
}
