package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** An elf's camera (scale 0.45) draws the world with the near plane brought in as much (0.05 to 0.0225). */
class SmallCameraNearPlaneTest {
    @Test
    void elfNearPlane() {
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy race elf Alice", "screen");
        // 0.05 × 0.45 = 0.0225.
        int at = out.indexOf("=== no screen (HUD)", out.indexOf("Cmd set race")); // the frame of "screen"
        // The frame ends at the next "===" header; starting at + 3 skips this frame's own header.
        assertTrue(out.substring(at, out.indexOf("===", at + 3)).contains("\n  (near plane 0.0225)\n"), out);
    }
}
