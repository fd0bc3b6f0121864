/*
 * Builds a world whose data pack replaces the Enigma biome with one that has only the spawners
 * given, then has the op ask /galaxy spawns for a spot in Enigma and later, after moving, for the
 * spot where the op stands. The output lists each spawn category with every entry's weight and its
 * share of the category's total weight.
 */
package ru.pelrabex.galaxy.world.biome;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/**
 * /galaxy spawns in Enigma: the world's biome is its dimension's fixed biome, and the pools are that biome's
 * spawners as its data gives them (a data pack's Enigma biome here).
 */
class BiomeSpawnsTest {

    /**
     * Writes the biome JSON with fixed climate fields and empty effects, spawn costs, carvers and
     * features, so only the spawners vary from test to test.
     */
    private static Path enigmaWithSpawners(String spawners) {
        return HostSession.worldWithData("galaxy-mod/worldgen/biome/enigma.json", "{\"has_precipitation\": false, \"temperature\": 2.0,"
                + " \"downfall\": 0.0, \"effects\": {}, \"spawners\": " + spawners + ", \"spawn_costs\": {}, \"carvers\": {}, \"features\": []}");
    }

    @Test
    void enigmaNamesItsBiomeAndItsSpawners() {
        String out = HostSession.run(enigmaWithSpawners("{\"water_creature\": [{\"type\": \"galaxy-mod:acid_jellyfish\", \"weight\": 4,"
                + " \"minCount\": 1, \"maxCount\": 2}, {\"type\": \"galaxy-mod:acid_piranha\", \"weight\": 12, \"minCount\": 2, \"maxCount\": 3}]}"),
                "op: hi", "tick 170", "op: /tp -16.5 64 -50", "op move -16.5 64 -54.5", "op move -16.5 63 -54.5", "tick 1",
                "op: /galaxy spawns -70 33", "op move 0.5 101 0.5", "tick 60", "op move 0.5 100 0.5", "tick 1", "op: /galaxy spawns");
        // Shares come from the weights: 4 of 4 + 12 = 16 is 25%, and 12 of 16 is 75%.
        assertTrue(out.contains("[op] биом на -70, 33: galaxy-mod:enigma\n[op] water_creature: acid_jellyfish 4 (25%), acid_piranha 12 (75%)\n"), out);
        // Each category here has one entry, so its share is 100%; the lines must run straight on
        // to the server's stop line.
        assertTrue(out.contains("[op] Enigma home\n[op] биом на -17, -50: minecraft:plains\n[op] monster: varan 25 (100%)\n[op] water_creature: piranha 20 (100%)\n[Server] Stopped"), out);
    }
}
