package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

/** The server's permission level reaches the client: an op opens the admin panel (the server's load) and the admin screen (its log) from the G menu; a player sees no admin buttons. */
class AdminButtonsTest {
    @Test
    void opOpensAdminScreens() {
        // ESCAPE closes the panel so the G menu's Admin button can be clicked next.
        String out = ClientSession.runWithOps(Set.of("alice"), "click Welcome skip", "key open_menu", "click Panel button",
                "press ESCAPE", "click Admin button");
        assertTrue(out.contains("=== screen AdminScreen: Admin title\n  Admin title"), out);
        String panel = out.substring(out.indexOf("=== screen AdminPanelScreen"));
        // Only the panel's part of the output is searched. The trailing newline tells the world's
        // own line apart from the player's line.
        assertTrue(panel.contains("  TPS 20.0") && panel.contains("  Minecraft overworld\n") && panel.contains("  Alice · Minecraft overworld\n"), panel);
    }

    /** The admin screen's world section announces (a blank text is not sent), and its log section shows the entry. The section buttons' labels are cut short, so they are clicked by place: the panel is centred at 210,100, its buttons 23 apart. */
    @Test
    void opAnnouncesAndReadsTheLog() {
        // The first send comes before any text and must send nothing. 258 159 is the world
        // section's button, and 258 251 is four buttons (4 × 23 = 92) further down, the log
        // section.
        String out = ClientSession.runWithOps(Set.of("alice"), "click Welcome skip", "key open_menu", "click Admin button",
                "mouse 258 159", "click Admin send all", "type Admin test notice", "click Admin send all", "mouse 258 251");
        assertTrue(out.contains("[Alice] [Объявление] Admin test notice\n"), out);
        // The split keeps trailing empty parts, so parts minus one counts the announcements; only
        // the typed one was sent.
        assertEquals(1, out.split("\\[Alice\\] \\[Объявление\\]", -1).length - 1, out);
        assertTrue(out.substring(out.lastIndexOf("=== screen AdminScreen")).contains("  Alice: объявление (both): Admin test notice\n"), out);
    }

    @Test
    void playerSeesNoAdminButtons() {
        String out = ClientSession.run("click Welcome skip", "key open_menu", "click Admin button");
        assertFalse(out.contains("[Admin button]"), out);
        assertTrue(out.contains("[client] nothing to click: Admin button"), out);
    }
}
