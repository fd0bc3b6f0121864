package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

/** The server's permission level reaches the client: an op opens the admin panel and the admin screen from the G menu; a player sees no admin buttons. */
class AdminButtonsTest {
    @Test
    void opOpensAdminScreens() {
        String out = ClientSession.runWithOps(Set.of("alice"), "click Welcome skip", "key open_menu", "click Panel button",
                "press ESCAPE", "click Admin button");
        assertTrue(out.contains("=== screen AdminScreen: Admin title\n  Admin title"), out);
    }

    @Test
    void playerSeesNoAdminButtons() {
        String out = ClientSession.run("click Welcome skip", "key open_menu", "click Admin button");
        assertFalse(out.contains("[Admin button]"), out);
        assertTrue(out.contains("[client] nothing to click: Admin button"), out);
    }
}
