package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** An elf's race speed (the mod's own modifier, synced to the client's player) does not widen the field of view. */
class SteadyFovTest {
    @Test
    void raceSpeedKeepsTheView() {
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy race elf Alice", "tick 20", "screen");
        int at = out.indexOf("=== no screen (HUD)", out.indexOf("Cmd set race")); // the frame of "screen"
        // Only the frame printed for "screen" is searched, from its header to the next "===".
        // Passing when no line is found covers the plain 70, and 70.5 allows a zoom that is still
        // easing back.
        Matcher fov = Pattern.compile("\n  \\(field of view ([0-9.]+)\\)").matcher(out.substring(at, out.indexOf("===", at + 3)));
        // the option's 70 (printed only when off it, as a zoom eases back); without the rule 105.0
        assertTrue(!fov.find() || Double.parseDouble(fov.group(1)) < 70.5, out);
    }
}
