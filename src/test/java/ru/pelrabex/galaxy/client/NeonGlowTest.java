package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The neon light's pass (NeonGlow, its core shader from the resource reload) runs after the world over a placed neon lamp. */
class NeonGlowTest {
    /**
     * The newline and indent make the pass count only as a line of its own in the frame.
     */
    private static final String PASS = "\n  (shader galaxy-mod:neon_glow)\n";

    @Test
    void lampLightsTheFrame() {
        assertTrue(hudFrame("server op: /give Alice galaxy-mod:neon_lamp_cyan", "use ~2 ~-1 ~1").contains(PASS));
    }

    @Test
    void noNeonNoPass() {
        // Stone placed the same way shows that placing a block alone does not bring the pass.
        assertFalse(hudFrame("server op: /give Alice minecraft:stone", "use ~2 ~-1 ~1").contains("(shader galaxy-mod:neon_glow)"));
    }

    /** A player who stands still: the lamp placed beside him once the volume is built (the block update, NeonGlow.blockChanged) glows, and stops when broken. */
    @Test
    void lampPlacedAndBrokenBesideAStandingPlayer() {
        String out = ClientSession.run("click Welcome skip", "server op: /tp Alice -2400 64 1800", "server op: /give Alice galaxy-mod:neon_lamp_pink",
                "tick 10", "screen", "use ~2 ~-1 ~1", "tick 10", "screen", "server Alice break ~2 ~ ~1", "tick 10", "screen");
        // the three "screen" frames after the give: before the lamp, with it, after its break
        List<Boolean> lit = new ArrayList<>();
        // The search starts after the give's success, so frames before the lamp was in hand are
        // skipped. At most three frames are taken.
        for (int at = out.indexOf("=== no screen (HUD)", out.indexOf("commands.give.success")); at >= 0 && lit.size() < 3; at = out.indexOf("=== no screen (HUD)", at + 1)) {
            // A frame ends at the next header or at the end of the output.
            int end = out.indexOf("\n===", at + 1);
            lit.add(out.substring(at, end < 0 ? out.length() : end).contains(PASS));
        }
        // The order matters: unlit before the place, lit after it, unlit after the break.
        assertEquals(List.of(false, true, false), lit, out);
    }

    /**
     * A lamp 50 blocks off a player who stands where the server just put him: its chunk reaches the client ticks after
     * the nearest ones (9 a tick), after the volume was built; its CHUNK_LOAD has the volume built again: the lamp glows.
     */
    @Test
    void lampInAChunkThatComesLaterGlows() {
        // The lamp is 50 blocks along x and 50 along z from where Alice is put.
        String out = ClientSession.run("click Welcome skip", "server op: /setblock 5250 64 -1750 galaxy-mod:neon_lamp_pink",
                "server op: /tp Alice 5200 64 -1800", "tick 3", "screen", "tick 10", "screen");
        // Both frames are searched after the teleport, so frames from the spawn do not count.
        int before = out.indexOf("=== no screen (HUD)", out.indexOf("commands.teleport")), after = out.indexOf("=== no screen (HUD)", before + 1);
        // After 3 ticks the lamp's chunk has not reached the client.
        assertFalse(out.substring(before, after).contains(PASS), out);
        assertTrue(out.substring(after, out.indexOf("=== no screen (HUD)", after + 1)).contains(PASS), out);
    }

    /** The HUD frame of "screen" after these lines (away from the spawn) and 10 ticks (the volume built around the player). */
    private static String hudFrame(String... lines) {
        // Four more entries than the lines: two go before them, and the tick and the screen go
        // after.
        String[] all = new String[lines.length + 4];
        all[0] = "click Welcome skip";
        all[1] = "server op: /tp Alice -2600 64 1800"; // away from the spawn's roads
        System.arraycopy(lines, 0, all, 2, lines.length);
        all[lines.length + 2] = "tick 10";
        all[lines.length + 3] = "screen";
        String out = ClientSession.run(all);
        // The last HUD frame is the one printed by the trailing "screen".
        int at = out.lastIndexOf("=== no screen (HUD)");
        assertTrue(at >= 0, out);
        return out.substring(at);
    }
}
