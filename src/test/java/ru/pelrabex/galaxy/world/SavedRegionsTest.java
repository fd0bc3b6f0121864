package ru.pelrabex.galaxy.world;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/**
 * The world's chunks saved as region files (world/region/r.X.Z.mca) at the stop and read back: blocks placed in the
 * wild are there after a restart, until `/spawnwipe map now` (SpawnWipe.mapChunks lists the region files) wipes their
 * chunks, which then regenerate; a player without the permission cannot start it.
 */
class SavedRegionsTest {

    @Test
    void placedBlocksOutliveARestartUntilTheMapWipe() throws Exception {
        Path world = Files.createTempDirectory("galaxy-world");
        String first = HostSession.run(world, "kit: /newland", "op: /give kit minecraft:obsidian 2", "kit use ~2 ~-1 ~0", "kit use ~3 ~-1 ~0");
        // The first use holds 2 obsidian, so this matches the block set at ~2; the second lies at
        // x + 1.
        Matcher m = Pattern.compile("kit used 2 minecraft:obsidian on minecraft:field_10219 at (-?\\d+) 63 (-?\\d+)").matcher(first);
        assertTrue(m.find(), first);
        int x = Integer.parseInt(m.group(1)), z = Integer.parseInt(m.group(2));
        // kit's wipe is refused, then kit breaks the first block to show it was saved; only op's
        // wipe runs.
        String second = HostSession.run(world, "kit: /spawnwipe map now", "kit break " + x + " 64 " + z, "op: /spawnwipe map now", "tick 40");
        assertTrue(second.contains("[Server] kit broke minecraft:obsidian at " + x + " 64 " + z), second);
        assertTrue(second.contains("[kit] Unknown command at position 0"), second);
        assertTrue(second.matches("(?s).*\\[op\\] Wipe now: \\d+\n.*\\[op\\] Wipe done: \\d+\n.*"), second);
        // The wiped chunk regenerated, so the second block, never broken, is gone: air at x + 1.
        String third = HostSession.run(world, "kit break " + (x + 1) + " 64 " + z);
        assertTrue(third.contains("[Server] kit cannot break minecraft:air at " + (x + 1) + " 64 " + z), third);
    }
}
