package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The G menu: its tabs show what the server sent, and its buttons reach the server. */
class GalaxyScreenTest {
    @Test
    void tabsShowServerData() {
        String out = ClientSession.run("click galaxy.welcome.skip", "server bob: /party invite Alice", "key open_menu",
                "click galaxy.screen.tab.party", "click galaxy.screen.tab.auction", "click galaxy.screen.tab.stats");
        assertTrue(out.contains("GALAXY.PARTY.INVITES\n  bob\n"), out);
        assertTrue(out.contains("galaxy.auction.title"), out);
        assertTrue(out.contains("galaxy.stats.title"), out);
    }

    @Test
    void clanCreateWithoutTagIsRefused() {
        String out = ClientSession.run("click galaxy.welcome.skip", "key open_menu", "click galaxy.screen.tab.clan",
                "type Alpha", "click galaxy.clan.create");
        assertTrue(out.contains("[Alice] galaxy.clan.error.bad_tag"), out);
    }
}
