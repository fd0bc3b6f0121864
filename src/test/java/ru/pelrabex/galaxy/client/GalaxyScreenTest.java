/*
 * Runs scripted client sessions with ClientSession.run and searches the printed transcript: one
 * test opens the G menu's tabs after bob invites Alice, the other tries to create a clan from a
 * name alone.
 */
package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The G menu: its tabs show what the server sent, and its buttons reach the server. */
class GalaxyScreenTest {
    @Test
    void tabsShowServerData() {
        // The invite goes out before the menu opens, so the party tab already lists bob.
        String out = ClientSession.run("click Welcome skip", "server bob: /party invite Alice", "key open_menu",
                "click Tab party", "click Tab auction", "click Tab stats");
        assertTrue(out.contains("PARTY INVITES\n  bob\n"), out);
        assertTrue(out.contains("Auction title"), out);
        assertTrue(out.contains("Stats title"), out);
    }

    @Test
    void clanCreateWithoutTagIsRefused() {
        String out = ClientSession.run("click Welcome skip", "key open_menu", "click Tab clan",
                "type Alpha", "click Clan create");
        // Only the name "Alpha" was typed, so the server refuses the create for its tag.
        assertTrue(out.contains("[Alice] Error bad tag"), out);
    }
}
