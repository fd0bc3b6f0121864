/*
 * Summons a varan and an android near two players and finds the varan after one tick, then moves
 * both players 200 blocks off and ticks again: the varan is gone, and the android still stands
 * where it was summoned.
 */
package ru.pelrabex.galaxy.entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSteps;

/** A mob with no player within 128 blocks despawns at once; the android, which says it cannot despawn, stays. */
class MobDespawnTest {

    @Test
    void aVaranFarFromPlayersIsGoneTheAndroidStays() {
        String out = HostSteps.run("des: hi", "op: /tp des -1700 64 -3000", "op: /tp op -1700 64 -3000", "op: /summon galaxy-mod:varan -1697 64 -3000",
                "op: /summon galaxy-mod:android -1703 64 -3000", "tick 1", "des where Entity varan", "op: /tp des -1500 64 -3000", "op: /tp op -1500 64 -3000",
                "tick 1", "des where Entity varan", "des where Entity android");
        assertTrue(out.contains("[Server] Entity varan ("), out);
        assertTrue(out.contains("[Server] Nothing to find: Entity varan"), out);
        // The summon at -1703 64 -3000 is reported at -1702.5 64.0 -2999.5, so the android has not
        // moved.
        assertTrue(out.matches("(?s).*\\[Server\\] Entity android \\(\\d+\\) is at -1702\\.5 64\\.0 -2999\\.5.*"), out);
    }
}
