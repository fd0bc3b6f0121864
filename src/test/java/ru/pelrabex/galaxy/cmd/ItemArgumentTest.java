package ru.pelrabex.galaxy.cmd;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** /galaxy gate and /recycler take an item id; an unknown id is refused by the argument, as a position of two coordinates is. */
class ItemArgumentTest {

    @Test
    void gateAndRecyclerTakeAnItem() {
        String out = HostSession.run("op: /galaxy gate galaxy-mod:rtg", "op: /recycler galaxy-mod:gravity_glove");
        assertTrue(out.contains("[op] galaxy-mod:rtg: "), out);
        assertTrue(out.contains("[op] Recycler preview none: Item gravity glove"), out);
    }

    @Test
    void unknownItemIsRefused() {
        String out = HostSession.run("op: /galaxy gate galaxy-mod:no_such_item");
        assertTrue(out.contains("[op] argument.item.id.invalid at position 12"), out);
    }

    @Test
    void incompletePositionIsRefused() {
        String out = HostSession.run("op: /galaxy halloween spawn 1 ~2");
        assertTrue(out.contains("[op] argument.pos3d.incomplete at position 23"), out);
    }
}
