package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The gravity glove's area preview (GlovePreview on WorldRenderEvents.AFTER_ENTITIES, its readout on the HUD): with a
 * corner set (the first placed block, GloveCornerPayload), the block looked at shows how many cells the box would fill
 * against the level's limit; a box over the limit shows more than the limit (and is drawn red).
 */
class GlovePreviewTest {
    @Test
    void previewCountsTheBoxsCells() {
        // The first plank, placed at 2998 63 3003, becomes the corner. The two looks are taken
        // from different spots so their boxes differ in size.
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy profession builder Alice", "server op: /galaxy give build 1000000 Alice",
                "server op: /tp Alice 3000 64 3000", "tick 2", "server op: /give Alice galaxy-mod:gravity_glove", "server op: /give Alice minecraft:oak_planks 64",
                "server op: /give Alice galaxy-mod:closet", "server op: /give Alice galaxy-mod:bio_accumulator", "tick 101", "hold 0", "/gloveconf 1 3", "use",
                "slot 33", "slot 0", "press ESCAPE", "hold 2", "use ~2 ~-1 ~0", "use ~2 ~ ~0", "slot 61", "slot 33", "press ESCAPE", "hold 1",
                "use 2998 63 3003", "look 3000 63 3005", "screen", "server op: /tp Alice 3003 64 3006", "tick 1", "look 3004 63 3008", "screen");
        // 32 is the level's limit that every readout is measured against.
        assertTrue(out.contains("[Alice] Area corner: 32"), out);
        // 3 x 1 x 2 cells less the two corners
        assertTrue(out.contains("\n  4 / 32\n"), out);
        // From the second spot the box is too big for 32. Any count from 33 to 99 passes.
        assertTrue(out.matches("(?s).*\n  (3[3-9]|[4-9]\\d) / 32\n.*"), out);
    }
}
