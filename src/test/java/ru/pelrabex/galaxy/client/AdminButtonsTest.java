package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

/** The server's permission level reaches the client: an op opens the admin panel and the admin screen from the G menu; a player sees no admin buttons. */
class AdminButtonsTest {
    @Test
    void opOpensAdminScreens() {
        String out = ClientSession.runWithOps(Set.of("alice"), "click galaxy.welcome.skip", "key open_menu", "click galaxy.panel.button",
                "press ESCAPE", "click galaxy.admin.button");
        assertTrue(out.contains("=== screen AdminScreen: galaxy.admin.title\n  galaxy.admin.title"), out);
    }

    @Test
    void playerSeesNoAdminButtons() {
        String out = ClientSession.run("click galaxy.welcome.skip", "key open_menu", "click galaxy.admin.button");
        assertFalse(out.contains("[galaxy.admin.button]"), out);
        assertTrue(out.contains("[client] nothing to click: galaxy.admin.button"), out);
    }
}
