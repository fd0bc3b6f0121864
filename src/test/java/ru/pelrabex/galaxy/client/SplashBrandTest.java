package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The client's start draws the loading overlay before the title screen: SplashBrandMixin's room art in place of Minecraft's logo. */
class SplashBrandTest {
    @Test
    void overlayDrawsTheRoomBeforeTitle() {
        // "stop" alone is enough, because started holds what the client printed while starting.
        ClientSession.run("stop");
        String start = ClientSession.started;
        int overlay = start.indexOf("=== overlay class_425\n  (textures galaxy-mod:splash/room)\n");
        // The >= 0 test also catches an overlay frame that was never printed.
        assertTrue(overlay >= 0 && start.indexOf("=== screen StartScreen", overlay) > overlay, start);
    }
}
