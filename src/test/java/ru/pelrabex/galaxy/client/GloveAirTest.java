package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The gravity glove's air placement (GlovePreview.useInAir, then GloveAirPlacePayload's GloveMechanics.placeInAir): a
 * builder of level 21 or more, wearing the glove (put on in a closet) with a charged cell in it, who looks at nothing
 * places the held block into the air along his look, and the glove's line of 3 more on along it (afterPlace); looking at
 * a block, the use is the block item's own.
 */
class GloveAirTest {

    /**
     * Sets up a builder with the glove worn and a charged cell in it, then uses the planks looking
     * at `look`. The 101 ticks charge the carried cell. The breaks probe ~-4 and ~-7, three cells
     * apart on the line.
     */
    private static String placeLookingAt(String look) {
        return ClientSession.run("click Welcome skip", "server op: /galaxy profession builder Alice", "server op: /galaxy give build 1000000 Alice",
                "/newland", "tick 2", "server op: /give Alice galaxy-mod:gravity_glove", "server op: /give Alice minecraft:oak_planks 8",
                "server op: /give Alice galaxy-mod:closet", "server op: /give Alice galaxy-mod:bio_accumulator", "tick 101", "hold 0", "use",
                "slot 33", "slot 0", "press ESCAPE", "hold 2", "use ~2 ~-1 ~0", "use ~2 ~ ~0", "slot 61", "slot 33", "press ESCAPE",
                "hold 1", look, "use", "server Alice break ~-4 ~2 ~0", "server Alice break ~-7 ~2 ~0");
    }

    @Test
    void gloveAirPlacementFollowsTheLook() {
        // Four cells west and two up is open air, so the look hits no block.
        String out = placeLookingAt("look ~-4 ~2 ~0");
        assertTrue(out.contains("[client] use: SUCCESS, holds 4 minecraft:oak_planks"), out);
        // the placed plank and the line's last, three cells on along the look (west)
        assertTrue(out.matches("(?s).*\\[Server\\] Alice broke minecraft:oak_planks at -?\\d+ 66 -?\\d+ .*"
                + "\\[Server\\] Alice broke minecraft:oak_planks at -?\\d+ 66 -?\\d+ .*"), out);
    }

    @Test
    void lookingAtTheGroundPlacesNothingInTheAir() {
        // At the ground, the plank's own use passes. The stack stays at 8, and the air spot at ~-4
        // ~2 has nothing to break.
        String out = placeLookingAt("look ~-2 ~-1 ~0");
        assertTrue(out.contains("[client] use: PASS, holds 8 minecraft:oak_planks"), out);
        assertTrue(out.contains("[Server] Alice cannot break minecraft:air"), out);
    }
}
