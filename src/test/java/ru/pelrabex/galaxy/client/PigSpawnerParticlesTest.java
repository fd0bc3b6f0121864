/*
 * Places a spawner beside Alice, uses a pig spawn egg on it, and checks the particle log of the
 * next ticks.
 */
package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A spawner of pigs sheds green sparks (happy villager) instead of its smoke and flame. */
class PigSpawnerParticlesTest {
    @Test
    void pigSpawnerSparks() {
        String out = ClientSession.run("click Welcome skip", "server op: /tp Alice 3000 64 3000",
                "server op: /give Alice minecraft:field_10260", "use ~2 ~-1 ~0",
                "server op: /give Alice minecraft:pig_spawn_egg", "use ~2 ~ ~0", "tick 1", "screen", "tick 30");
        // The particle must appear at x 3002, the spawner's column, two blocks from where Alice
        // stands at 3000.
        assertTrue(out.contains("[particle] minecraft:field_11211 at 3002."), out);
        // Neither of the two other particle kinds may appear anywhere.
        assertFalse(out.contains("[particle] minecraft:field_11251") || out.contains("[particle] minecraft:field_11240"), out);
    }
}
