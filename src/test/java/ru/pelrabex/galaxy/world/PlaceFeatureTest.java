package ru.pelrabex.galaxy.world;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** Minecraft's /place feature runs the configured features of the mod's data: the palm (its own feature type). */
class PlaceFeatureTest {

    @Test
    void palmIsPlacedPalmInTheAirIsNot() {
        // Height 64 should be ground and 90 air; both placements run in one session, so only the
        // second may fail.
        String out = HostSession.run("/place feature galaxy-mod:palm 0 64 0", "/place feature galaxy-mod:palm 0 90 0");
        assertTrue(out.contains("[Server] Placed feature \"galaxy-mod:palm\" at 0, 64, 0"), out);
        assertTrue(out.contains("[Server] Failed to place feature"), out);
    }
}
