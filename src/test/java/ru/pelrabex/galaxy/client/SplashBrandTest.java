package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The client's start draws the loading overlay (SplashOverlay, with the mod's hooks) before the title screen. */
class SplashBrandTest {
    @Test
    void overlayBeforeTitle() {
        ClientSession.run("stop");
        String start = ClientSession.started;
        int overlay = start.indexOf("=== overlay class_425");
        assertTrue(overlay >= 0 && start.indexOf("=== screen StartScreen", overlay) > overlay, start);
    }
}
