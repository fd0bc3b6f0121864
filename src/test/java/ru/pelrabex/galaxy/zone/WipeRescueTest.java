package ru.pelrabex.galaxy.zone;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** WipeRescue, 40 ticks after a join: a player whose eyes are in the ground is carried to the spawn's surface; one in creative is left. */
class WipeRescueTest {

    @Test
    void playerStuckInTheGroundIsCarriedToTheSurfaceUnlessInCreative() {
        // Both stand at y 60, in the ground; after the 40 ticks only wip, in survival, is carried
        // to 0 64 0.
        String out = HostSession.run("wip: hi", "wic: hi", "op: /tp wip 3000 60 3000", "op: /tp wic 3010 60 3000", "op: /gamemode creative wic",
                "tick 40", "wip status", "wic status");
        assertTrue(out.contains("[wip] Wipe rescued"), out);
        assertTrue(out.contains("in minecraft:overworld at 0 64 0, xp 0 0.0"), out);
        assertFalse(out.contains("[wic] Wipe rescued"), out);
        assertTrue(out.contains("in minecraft:overworld at 3010 60 3000, xp 0 0.0"), out);
    }
}
