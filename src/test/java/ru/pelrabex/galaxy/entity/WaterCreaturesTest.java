package ru.pelrabex.galaxy.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSteps;

/** The mod's water creatures breathe in water: a jellyfish and a mermaid in a pool 4 deep live on (swimming about in it); a jellyfish on land drowns. */
class WaterCreaturesTest {

    @Test
    void jellyfishAndMermaidsLiveInWaterAndDrownOnLand() {
        List<Object> lines = new ArrayList<>(List.of("wes: hi", "op: /tp wes -1730 64 -3200"));
        // Fills a 5 by 5 pool 4 deep: x -1702 to -1698, z -3202 to -3198, y 60 to 63.
        for (int x = -1702; x <= -1698; x++) for (int z = -3202; z <= -3198; z++) for (int y = 60; y <= 63; y++) lines.add("op: /setblock " + x + " " + y + " " + z + " minecraft:field_10382");
        // The third jellyfish is on land, 15 blocks off the pool; 800 ticks give it time to drown.
        lines.addAll(List.of("op: /summon galaxy-mod:jellyfish -1700 61 -3201", "op: /summon galaxy-mod:mermaid -1700 61 -3199",
                "op: /summon galaxy-mod:jellyfish -1715 64 -3200", "tick 800", "wes where Entity jellyfish", "wes where Entity mermaid"));
        String out = HostSteps.run(lines.toArray());
        // in the pool still (they swim about in it)
        String pool = " \\(\\d+\\) is at -1(69[7-9]|70[0-2])\\.\\d 6[0-3]\\.\\d -3(19[7-9]|20[0-2])\\.\\d.*";
        // A position such as -1697.4 lies in block -1698, so the ranges reach one past the pool's
        // last block on the negative side.
        assertTrue(out.matches("(?s).*\\[Server\\] Entity jellyfish" + pool), out);
        assertTrue(out.matches("(?s).*\\[Server\\] Entity mermaid" + pool), out);
        // Only one jellyfish is still reported: the one on land has died.
        assertEquals(1, out.split("\\[Server\\] Entity jellyfish \\(", -1).length - 1, out);
    }
}
