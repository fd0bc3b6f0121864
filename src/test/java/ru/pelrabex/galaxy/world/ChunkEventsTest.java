package ru.pelrabex.galaxy.world;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.block.terraformer.TerraformerTest;

/**
 * The server's chunk events: a capital chunk loaded for the first time is cleaned once (CapitalCleanup, CHUNK_LOAD), and
 * stone placed in a chunk made afresh counts as natural again (ArtificialStone, CHUNK_GENERATE).
 */
class ChunkEventsTest {

    private static class_3218 overworld() {
        return HostSession.last.method_30002();
    }

    private static boolean obsidian(int x, int y, int z) {
        return overworld().method_8320(new class_2338(x, y, z)).method_27852(class_2246.field_10540);
    }

    /** Blocks hanging in a capital chunk first loaded with a player near go, the road's stay; set again after a restart, they stay. */
    @Test
    void capitalChunkIsCleanedOnce() throws Exception {
        Path world = Files.createTempDirectory("galaxy-world");
        // The obsidian at z 40 is a hanging block and goes. The one at z 2 is on the road and
        // stays. 300 ticks let the chunk load and be cleaned.
        HostSession.run(world, "cleo: hi", "op: /setblock 100 70 40 minecraft:obsidian", "op: /setblock 100 70 2 minecraft:obsidian", "tick 300");
        assertFalse(obsidian(100, 70, 40));
        assertTrue(obsidian(100, 70, 2));
        // Same world folder: the chunk was recorded as cleaned, so the block set again in the
        // second start stays.
        HostSession.run(world, "cleo: hi", "op: /setblock 100 70 40 minecraft:obsidian", "tick 300");
        assertTrue(obsidian(100, 70, 40));
    }

    /** A chunk loaded with no player near is not cleaned nor recorded: it is when it loads again (in the next start) with one near. */
    @Test
    void chunkLoadedWithNobodyNearWaits() throws Exception {
        Path world = Files.createTempDirectory("galaxy-world");
        // A line without a nick runs from the console, so the chunk loads with no player near and
        // is neither cleaned nor recorded.
        HostSession.run(world, "/setblock 100 70 40 minecraft:obsidian", "tick 300");
        assertTrue(obsidian(100, 70, 40));
        // In the next start cleo acts at the block, so its chunk loads with a player near and is
        // cleaned then.
        HostSession.run(world, "cleo: hi", "cleo use 100 70 40", "tick 300");
        assertFalse(obsidian(100, 70, 40));
    }

    /** Stone placed where the world has stone is artificial for the miner; after the terraformer's regeneration it is natural. */
    @Test
    void placedStoneIsNaturalAgainAfterTheTerraformer() {
        class_2338 placed = new class_2338(7012, 60, 7012);
        // Air first, then stone, so the stone at that spot is one the command placed. 2100 ticks
        // leave the terraformer time to regenerate.
        TerraformerTest.inCity("op: /setblock 7012 60 7012 minecraft:air", "op: /setblock 7012 60 7012 minecraft:stone", "tick 2100");
        assertTrue(overworld().method_8320(placed).method_27852(class_2246.field_10340));
        assertTrue(ArtificialStone.takeNatural(overworld(), placed));
    }

    /** A chunk read back from the save is no new one: its placed stone stays artificial. */
    @Test
    void placedStoneStaysArtificialAfterARestart() throws Exception {
        Path world = Files.createTempDirectory("galaxy-world");
        HostSession.run(world, "op: /setblock 7012 60 7012 minecraft:air", "op: /setblock 7012 60 7012 minecraft:stone");
        // The second start reads the chunk from the save, with no CHUNK_GENERATE, so the record of
        // placed stone holds.
        HostSession.run(world, "op: hi");
        assertFalse(ArtificialStone.takeNatural(overworld(), new class_2338(7012, 60, 7012)));
    }
}
