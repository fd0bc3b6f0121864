package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The sit key seats the player on a seat stand and a second press stands them up; behind an open screen it does nothing. */
class SitKeyTest {
    @Test
    void sitsAndStands() {
        // The first sit press comes with the inventory open and must do nothing. "tick 1" gives
        // the server a tick to answer if it did act.
        String out = ClientSession.run("click Welcome skip", "key inventory", "key sit", "tick 1", "press ESCAPE",
                "key sit", "tick 20", "key sit");
        int inventory = out.indexOf("=== screen class_490");
        // The window runs from the inventory frame to the next HUD frame, which ESCAPE brings. If
        // no HUD frame follows, substring throws.
        String behindScreen = out.substring(inventory, out.indexOf("=== no screen (HUD)", inventory));
        assertEquals(-1, behindScreen.indexOf("[Alice] Sit "), behindScreen);
        int sat = out.indexOf("[Alice] Sit sat");
        // sat > 0 also checks that the sit line was found at all.
        assertTrue(sat > 0 && out.indexOf("[Alice] Sit stood") > sat, out);
    }
}
