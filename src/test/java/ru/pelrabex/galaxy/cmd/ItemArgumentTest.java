/*
 * Checks that two commands each accept an item id argument.
 */
package ru.pelrabex.galaxy.cmd;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** /galaxy gate and /recycler take an item id. */
class ItemArgumentTest {

    @Test
    void gateAndRecyclerTakeAnItem() {
        String out = HostSession.run("op: /galaxy gate galaxy-mod:rtg", "op: /recycler galaxy-mod:gravity_glove");
        // Only the reply's prefix is checked, not what the gate reports for the item.
        assertTrue(out.contains("[op] galaxy-mod:rtg: "), out);
        // The recycler preview reports none for the glove and names it.
        assertTrue(out.contains("[op] Recycler preview none: Item gravity glove"), out);
    }
}
