package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The trade window: opened by the server as a handled screen; its accept button reaches the server's handler. */
class TradeScreenTest {
    @Test
    void opensAndAccepts() {
        String out = ClientSession.run("server bob: hi", "/trade bob", "server bob: /trade accept Alice",
                "click Button accept", "tick 1", "screen");
        assertTrue(out.contains("=== screen TradeScreen: Trade window title: bob"), out);
        assertTrue(out.contains("State 1"), out);
        assertTrue(out.contains("[Button withdraw]"), out);
    }

    /** The window's background (its labels) is drawn once a frame: by render's renderBackground, not again by the screen. */
    @Test
    void backgroundDrawnOnceAFrame() {
        String out = ClientSession.run("server bob: hi", "/trade bob", "server bob: /trade accept Alice", "screen");
        String frame = out.substring(out.lastIndexOf("=== screen TradeScreen"));
        assertEquals(1, frame.split("Trade yours", -1).length - 1, frame);
    }
}
