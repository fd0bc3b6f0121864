package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The trade window: opened by the server as a handled screen; its accept button reaches the server's handler. */
class TradeScreenTest {
    @Test
    void opensAndAccepts() {
        // The tick lets the server's new state reach the client before the screen is dumped.
        String out = ClientSession.run("server bob: hi", "/trade bob", "server bob: /trade accept Alice",
                "click Button accept", "tick 1", "screen");
        assertTrue(out.contains("=== screen TradeScreen: Trade window title: bob"), out);
        assertTrue(out.contains("State 1"), out);
        // After the accept, the window offers withdraw in place of accept.
        assertTrue(out.contains("[Button withdraw]"), out);
    }
}
