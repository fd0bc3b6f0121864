package ru.pelrabex.galaxy.block;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.HostSteps;

/**
 * A uranium factory (UraniumFactory, SynthesizerBlock's report) built by a player in his home zone: a 3x3 lake with
 * five plasma sources poured from containers, a synthesizer two above its middle with placed obsidian at its four
 * sides (on obsidian columns), redstone blocks on the obsidian; used with an empty hand it reports active, and with
 * one obsidian broken, inactive for the obsidian. The zone's factory tax is off (factoryRentDiamonds 0, as in the
 * config), else the factory stands idle for it.
 */
class UraniumFactoryTest {

    @Test
    void placedObsidianMakesTheFactoryActive() {
        List<String> lines = factoryLines();
        lines.addAll(List.of("zed use ~2 ~1 ~0", "zed break ~3 ~1 ~0", "zed use ~2 ~1 ~0"));
        List<Object> steps = new ArrayList<>(List.of(HostSteps.act(s -> GalaxyConfig.get().factoryRentDiamonds = 0)));
        steps.addAll(lines);
        String out;
        try {
            out = HostSteps.run(steps.toArray());
        } finally {
            GalaxyConfig.get().factoryRentDiamonds = 10;
        }
        assertTrue(out.contains("[zed] Factory header\n[zed] Factory active\n[zed] Factory progress: 0\n"), out);
        assertTrue(out.contains("[zed] Factory inactive\n[zed] Error obsidian\n"), out);
    }

    /**
     * A synthesizer zed placed first in the nether, at a spot whose coordinates lie in his home zone, is no factory of that
     * zone (FactoryLimits counts the zone's own world): with one factory allowed per home, the overworld one works.
     */
    @Test
    void netherSynthesizerTakesNoSlotOfTheHomeZone() {
        List<String> lines = factoryLines("op: /execute in minecraft:the_nether run tp zed 1400 64 -1500", "op: /give zed galaxy-mod:synthesizer",
                "zed use ~2 ~-1 ~0", "op: /execute in minecraft:overworld run tp zed 1400 64 -1500");
        lines.add("zed use ~2 ~1 ~0");
        List<Object> steps = new ArrayList<>(List.of(HostSteps.act(s -> {
            GalaxyConfig.get().factoryRentDiamonds = 0;
            GalaxyConfig.get().factoriesPerHome = 1;
        })));
        steps.addAll(lines);
        String out;
        try {
            out = HostSteps.run(steps.toArray());
        } finally {
            GalaxyConfig.get().factoryRentDiamonds = 10;
            GalaxyConfig.get().factoriesPerHome = 10;
        }
        assertTrue(out.contains("zed used 1 galaxy-mod:synthesizer on minecraft:"), out);
        assertTrue(out.contains("[zed] Factory header\n[zed] Factory active\n"), out);
    }

    /**
     * A synthesizer zed placed in the nether, at a spot whose coordinates lie in his home zone, holds no chunk of the
     * overworld (MachineChunks matches it with zones of its own world): with zed there, that overworld chunk stays unloaded.
     */
    @Test
    void netherSynthesizerHoldsNoOverworldChunk() {
        boolean[] loaded = new boolean[1];
        String out = HostSteps.run("zed status", "op: /galaxy give build 100000 zed", "op: /tp zed 1400 64 -1500", "zed: /zone home",
                "op: /execute in minecraft:the_nether run tp zed 1400 64 -1500", "op: /give zed galaxy-mod:synthesizer", "zed use ~2 ~-1 ~0", "tick 20",
                HostSteps.act(s -> loaded[0] = s.method_30002().method_14178().method_12123(1402 >> 4, -1500 >> 4)));
        assertTrue(out.contains("zed used 1 galaxy-mod:synthesizer on minecraft:"), out);
        assertFalse(loaded[0], out);
    }

    /** Zed's home zone at 1400 64 -1500, the given lines, then the factory built there, with the synthesizer in hand. */
    private static List<String> factoryLines(String... before) {
        List<String> lines = new ArrayList<>(List.of("zed status", "op: /galaxy give build 100000 zed", "op: /tp zed 1400 64 -1500", "zed: /zone home"));
        lines.addAll(List.of(before));
        lines.addAll(List.of("op: /give zed galaxy-mod:plasma_container_filled 5", "op: /give zed minecraft:obsidian 12",
                "op: /give zed minecraft:redstone_block 4", "op: /give zed galaxy-mod:synthesizer"));
        for (int x = 1; x <= 3; x++) for (int z = -1; z <= 1; z++) lines.add("zed break ~" + x + " ~-1 ~" + z);
        int[][] plasma = {{1, -1}, {1, 1}, {3, -1}, {3, 1}, {2, 0}};
        for (int i = 0; i < plasma.length; i++) lines.addAll(List.of("zed hold " + i, "zed look ~" + plasma[i][0] + " ~-2 ~" + plasma[i][1], "zed use"));
        lines.add("zed hold 5");
        int[][] sides = {{1, 0}, {3, 0}, {2, -1}, {2, 1}};
        for (int[] s : sides) for (int y = -2; y <= 0; y++) lines.add("zed use ~" + s[0] + " ~" + y + " ~" + s[1]);
        lines.addAll(List.of("zed hold 7", "zed use ~1 ~1 ~0 east", "zed hold 6"));
        for (int[] s : sides) lines.add("zed use ~" + s[0] + " ~1 ~" + s[1]);
        lines.add("zed hold 8");
        return lines;
    }
}
