package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Leaving the server shows the start screen: its figure draws and its buttons are drawn. */
class StartScreenTest {
    @Test
    void drawsButtonsAfterLeaving() {
        String out = ClientSession.run("click galaxy.welcome.skip");
        String start = out.substring(out.lastIndexOf("=== screen StartScreen"));
        assertTrue(start.contains("[galaxy.title.play]\n  [galaxy.title.options]\n  [galaxy.title.quit]"), start);
        assertFalse(start.contains("!!"), start);
    }
}
