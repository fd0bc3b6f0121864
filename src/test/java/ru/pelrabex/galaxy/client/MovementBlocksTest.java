/*
 * Builds the mod's blocks with op commands and moves Alice into them by holding keys for set tick
 * counts. It then reads her block position from the server's status lines and compares where she
 * ends against a bare or differently entered run of the same length.
 */
package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Blocks that move the client's walking player (their onEntityCollision): oil, a force field and spikes slow him
 * (slowMovement: the next move multiplied), a jump vine throws a walker up but not one who sneaks (bypassesLandingEffects),
 * plasma lifts him, a jumping player (isPlayer) twice as fast.
 */
class MovementBlocksTest {
    @Test
    void oilForceFieldAndSpikesSlowAWalker() {
        List<String> lines = new ArrayList<>(List.of("click Welcome skip"));
        // There are eight rows, z 3301 to 3308, with one block kind per lane at x 3300, 3302 and
        // 3304; she starts at z 3300.5, just short of the first row.
        for (int z = 3301; z <= 3308; z++) {
            lines.addAll(List.of("server op: /setblock 3300 64 " + z + " galaxy-mod:oil", "server op: /setblock 3302 64 " + z + " galaxy-mod:force_field",
                    "server op: /setblock 3304 64 " + z + " galaxy-mod:spikes"));
        }
        // The bare lane at x 3306 runs first as the yardstick, and twenty ticks of walking carry
        // her to z 3304 there.
        for (int x : new int[] {3306, 3300, 3302, 3304}) {
            lines.addAll(List.of("server op: /tp Alice " + x + ".5 64 3300.5", "tick 5", "key forward down", "tick 20", "key forward up", "server Alice status"));
        }
        String out = ClientSession.run(lines.toArray(String[]::new));
        // four blocks on beside them, one into each
        assertTrue(out.contains(" at 3306 64 3304, "), out);
        assertTrue(out.contains(" at 3300 64 3301, ") && out.contains(" at 3302 64 3301, ") && out.contains(" at 3304 64 3301, "), out);
    }

    @Test
    void jumpVineThrowsAWalkerButNotASneaker() {
        // Each vine stands at z 3302 with stone at z 3303 behind it, so a walker who is not thrown
        // stays in the vine's block.
        String out = ClientSession.run("click Welcome skip", "server op: /setblock 3310 64 3303 minecraft:stone",
                "server op: /setblock 3310 64 3302 galaxy-mod:jump_vine", "server op: /setblock 3312 64 3303 minecraft:stone",
                "server op: /setblock 3312 64 3302 galaxy-mod:jump_vine", "server op: /tp Alice 3310.5 64 3300.5", "tick 5",
                "key forward down", "tick 12", "key forward up", "server Alice status", "server op: /tp Alice 3312.5 64 3300.5", "tick 5",
                "key sneak down", "key forward down", "tick 30", "key forward up", "key sneak up", "server Alice status");
        // Any height from 66 to 79 and any z from 3300 to 3309 passes, so the walker only has to
        // be at least two blocks above the floor.
        assertTrue(out.matches("(?s).*\\[Server\\] Alice: [^\\n]* at 3310 (6[6-9]|7\\d) 330\\d, .*"), out);
        assertTrue(out.contains(" at 3312 64 3302, xp 0 0.0, pose crouching 1.5"), out);
    }

    @Test
    void plasmaLiftsAJumperFaster() {
        List<String> lines = new ArrayList<>(List.of("click Welcome skip"));
        for (int y = 64; y <= 71; y++) lines.add("server op: /setblock 3320 " + y + " 3300 galaxy-mod:plasma");
        lines.addAll(List.of("server op: /tp Alice 3320.5 64 3300.5", "tick 20", "server Alice status", "server op: /tp Alice 3320.5 64 3300.5",
                "key jump down", "tick 20", "key jump up", "server Alice status"));
        String out = ClientSession.run(lines.toArray(String[]::new));
        // The standing run and the jumping run are expected to end at y 68 and y 69, below the
        // column's top at 71.
        assertTrue(out.contains(" at 3320 68 3300, ") && out.contains(" at 3320 69 3300, "), out);
    }
}
