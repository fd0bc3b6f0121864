package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The neon light's pass (NeonGlow, its core shader from the resource reload) runs after the world over a placed neon lamp. */
class NeonGlowTest {
    @Test
    void lampLightsTheFrame() {
        assertTrue(hudFrame("server op: /give Alice galaxy-mod:neon_lamp_cyan", "use ~2 ~-1 ~1").contains("\n  (shader galaxy-mod:neon_glow)\n"));
    }

    @Test
    void noNeonNoPass() {
        assertFalse(hudFrame("server op: /give Alice minecraft:stone", "use ~2 ~-1 ~1").contains("(shader galaxy-mod:neon_glow)"));
    }

    /** The HUD frame of "screen" after these lines (away from the spawn) and 10 ticks (the volume built around the player). */
    private static String hudFrame(String... lines) {
        String[] all = new String[lines.length + 4];
        all[0] = "click Welcome skip";
        all[1] = "server op: /tp Alice -2600 64 1800"; // away from the spawn's roads
        System.arraycopy(lines, 0, all, 2, lines.length);
        all[lines.length + 2] = "tick 10";
        all[lines.length + 3] = "screen";
        String out = ClientSession.run(all);
        int at = out.lastIndexOf("=== no screen (HUD)");
        assertTrue(at >= 0, out);
        return out.substring(at);
    }
}
