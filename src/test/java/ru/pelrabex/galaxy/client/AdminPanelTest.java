package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

/** An admin's /galaxy panel (LoadPanel's sample through the payload) opens the admin panel with the load figures; a plain player's is refused. */
class AdminPanelTest {

    @Test
    void adminOpensPanel() {
        // Alice is an op here, so /galaxy panel opens the screen with the load figures.
        String out = ClientSession.runWithOps(Set.of("alice"), "click Welcome skip", "/galaxy panel");
        assertTrue(out.contains("=== screen AdminPanelScreen: Panel title"), out);
        assertTrue(out.contains("TPS 20.0"), out);
        assertTrue(out.contains("Alice · Minecraft overworld"), out);
    }

    @Test
    void playerIsRefused() {
        String out = ClientSession.run("click Welcome skip", "/galaxy panel");
        // To a plain player, /galaxy panel does not exist.
        assertTrue(out.contains("[Alice] Unknown command"), out);
        assertFalse(out.contains("AdminPanelScreen"), out);
    }
}
