package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * A biome shaper built from the client's hand: without the plutonium block above its core the frame is refused;
 * with it the core's use opens the screen of the overworld generator's biomes (plains and the TerraBlender
 * region's), and the one chosen there reshapes the 3x3 chunks around the core (what /galaxy spawns reads, with that
 * biome's pools).
 */
class BiomeShaperTest {
    @Test
    void frameAboveAndBelowOpensTheScreenAndShapesTheChunks() {
        // The first core use, before the plutonium above is placed, gets "Error frame". The top
        // block goes on with a sneaking use so the screen does not open, and the use after that,
        // with an empty slot held, opens it.
        String out = ClientSession.runWithOps(Set.of("op", "alice"), "click Welcome skip",
                "/give Alice galaxy-mod:plutonium_block 2", "/give Alice galaxy-mod:superconductor 4",
                "/give Alice galaxy-mod:biome_shaper", "/tp Alice 5000 64 4996", "use 5000 63 5000", "hold 2", "use 5000 64 5000",
                "hold 1", "use 4999 65 4999", "use 5001 65 4999", "use 4999 65 5001", "use 5001 65 5001", "hold 3", "use 5000 65 5000",
                "server Alice sneak", "hold 0", "use 5000 65 5000", "server Alice sneak off", "hold 3", "use 5000 65 5000",
                "click Biome mahogany grove", "click Biome shaper apply", "/galaxy spawns 5010 4990", "/galaxy spawns 5030 5000");
        assertTrue(out.contains("[Alice] Error frame\n"), out);
        // The screen lists the region's three biomes, each with its weather, then plains.
        assertTrue(out.contains("=== screen BiomeShaperScreen: Biome shaper title\n  [Biome shaper apply none]\n  [gui.cancel]\n"
                + "  Biome shaper title\n  Biome shaper hint\n  Biome bamboo forest\n  Weather dry\n  Biome mahogany grove\n  Weather dry\n"
                + "  Biome palm forest\n  Weather dry\n  biome.minecraft.plains\n"), out);
        assertTrue(out.contains("[Alice] Biome shaper done: Biome mahogany grove\n"), out);
        // 5000 is in the chunk at x 4992 to 5007, so the 3x3 covers 4976 to 5023 on both axes.
        // 5010 4990 is inside and takes the chosen biome's pools, while 5030 5000 is outside and
        // keeps plains.
        assertTrue(out.contains("[Alice] биом на 5010, 4990: galaxy-mod:mahogany_grove\n[Alice] monster: goblin 45 (50%), ogre 45 (50%)\n"
                + "[Alice] creature: bear 8 (44%), elfik 10 (55%)\n[Alice] биом на 5030, 5000: minecraft:plains\n[Alice] monster: varan 25 (100%)\n"
                + "[Alice] water_creature: piranha 20 (100%)\n"), out);
    }
}
