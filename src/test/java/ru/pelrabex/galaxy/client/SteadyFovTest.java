package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** An elf's race speed (the mod's own modifier, synced to the client's player) does not widen the field of view. */
class SteadyFovTest {
    @Test
    void raceSpeedKeepsTheView() {
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy race elf Alice", "tick 20", "screen");
        int at = out.indexOf("=== no screen (HUD)", out.indexOf("Cmd set race")); // the frame of "screen"
        String hud = out.substring(at, out.indexOf("===", at + 3));
        assertFalse(hud.contains("(field of view"), out);
    }
}
