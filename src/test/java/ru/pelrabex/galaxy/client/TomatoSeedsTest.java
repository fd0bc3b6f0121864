package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The tomato seeds (an AliasedBlockItem of the bush) show their own name in the inventory, not the bush's. */
class TomatoSeedsTest {
    @Test
    void seedsShowTheirOwnName() {
        String out = ClientSession.run("click Welcome skip", "server op: /give Alice galaxy-mod:tomato_seeds 3", "key inventory");
        // The trailing newline stops a larger count such as x30 from matching.
        assertTrue(out.contains("  Item tomato seeds x3\n"), out);
        assertFalse(out.contains("Block tomato bush"), out);
    }
}
