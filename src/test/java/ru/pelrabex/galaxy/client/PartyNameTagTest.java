/*
 * Compares bob's name-tag label lines in two HUD frames, one from before Alice accepts his party
 * invite and one from after.
 */
package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Another player's name tag shows through walls only once they are in the player's party. */
class PartyNameTagTest {
    @Test
    void throughWallsForPartyOnly() {
        String out = ClientSession.run("click Welcome skip", "server bob: hi", "screen",
                "server bob: /party invite Alice", "/party accept bob", "screen");
        int joined = out.indexOf("[Alice] Party joined");
        // The before slice runs from the first HUD frame after bob's chat line up to the
        // party-joined message.
        String before = out.substring(out.indexOf("=== no screen (HUD)", out.indexOf("[bob] Tag local bob: hi")), joined);
        String after = out.substring(out.indexOf("=== no screen (HUD)", joined));
        assertTrue(before.contains("  label: bob\n") && !before.contains("label: bob (seen through walls)"), out);
        // Once she has joined, bob's label is printed twice with the through-walls copy first, and
        // her own label never appears.
        assertTrue(after.contains("  label: bob (seen through walls)\n  label: bob\n"), out);
        assertFalse(after.contains("label: Alice"), out);
    }
}
