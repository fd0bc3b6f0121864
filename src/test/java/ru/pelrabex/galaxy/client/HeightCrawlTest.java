package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * HeightLimits' rule at the overworld's floor (containerMinY -60): an amphibian crawling (the swimming pose out of water) at
 * -59 is sent back where he last was not crawling (requestTeleport, which his client takes) and told; two blocks higher he
 * crawls on.
 */
class HeightCrawlTest {
    /** A two-high tunnel along +z from (x, y, 3000), the amphibian in it, laid down (the sit key twice), then forward 20 ticks. */
    private static String crawl(int x, int y) {
        List<String> lines = new ArrayList<>(List.of("click Welcome skip", "server op: /galaxy race amphibian Alice"));
        // Cells from z 3000 to 3004 are cleared. The higher run ends at 3004, the last of them.
        for (int z = 3000; z <= 3004; z++) {
            lines.add("server op: /setblock " + x + " " + y + " " + z + " minecraft:air");
            lines.add("server op: /setblock " + x + " " + (y + 1) + " " + z + " minecraft:air");
        }
        lines.addAll(List.of("server op: /tp Alice " + x + ".5 " + y + " 3000.5", "tick 20", "key sit", "tick 1", "key sit",
                "key forward down", "tick 20", "key forward up", "server Alice status"));
        return ClientSession.run(lines.toArray(String[]::new));
    }

    @Test
    void crawlingAtTheFloorIsSentBack() {
        // -59 is one block above the floor of -60.
        String out = crawl(3000, -59);
        assertTrue(out.contains("[Alice] Height no crawl: -59"), out);
        // Alice is back at her start, 3000 -59 3000, yet still in the swimming pose.
        assertTrue(out.contains(" at 3000 -59 3000, xp 0 0.0, pose swimming 0.6"), out);
    }

    @Test
    void crawlingHigherGoesOn() {
        String out = crawl(3002, -57);
        assertFalse(out.contains("Height no crawl"), out);
        // Two blocks higher she crawls the whole cleared tunnel, to z 3004.
        assertTrue(out.contains(" at 3002 -57 3004, xp 0 0.0, pose swimming 0.6"), out);
    }
}
