package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Leaving the server shows the start screen: its figure draws and its buttons are drawn. */
class StartScreenTest {
    @Test
    void drawsButtonsAfterLeaving() {
        String out = ClientSession.run("click Welcome skip");
        // The last start screen is the one shown after leaving, not the one at startup.
        String start = out.substring(out.lastIndexOf("=== screen StartScreen"));
        assertTrue(start.contains("[Title play]\n  [Title options]\n  [Title quit]"), start);
        // Any "!!" within that frame fails the test.
        assertFalse(start.contains("!!"), start);
    }
}
