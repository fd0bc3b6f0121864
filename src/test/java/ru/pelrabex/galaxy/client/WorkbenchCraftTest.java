package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/**
 * The profession workbench of the unions quarter: with a data pack recipe (obsidian pickaxe into
 * silicon, a miner's item), a miner crafts it; for a hunter the craft gate leaves the result empty.
 */
class WorkbenchCraftTest {

    /**
     * The last two clicks move the result from slot 0 into slot 37. A refused craft leaves the
     * pickaxe in the grid.
     */
    private static String craft(String profession) {
        // This data pack recipe turns one obsidian pickaxe into silicon.
        Path world = HostSession.worldWithData("test/recipe/silicon.json", """
                {"type": "minecraft:crafting_shapeless", "ingredients": [{"item": "galaxy-mod:obsidian_pickaxe"}],
                 "result": {"id": "galaxy-mod:silicon"}}""");
        // the pickaxe from the shop goes to the hotbar's first slot (37 in the workbench), then into the grid (1)
        return ClientSession.run(world, "click Welcome skip", "server op: /galaxy gold 100 Alice", "key shop",
                "click Category items", "click Shop buy short", "click gui.ok", "press escape",
                "server op: /galaxy unions", "server op: /galaxy profession " + profession + " Alice",
                "server op: /tp Alice 24 64 19", "use 24 64 17", "slot 37", "slot 1", "slot 0", "slot 37", "screen");
    }

    @Test
    void minerCraftsSilicon() {
        String out = craft("miner");
        String last = out.substring(out.lastIndexOf("=== screen ProfessionWorkbenchScreen"));
        assertTrue(last.contains("Item silicon"), out);
        // The craft consumes the pickaxe.
        assertFalse(last.contains("Item obsidian pickaxe"), out);
    }

    @Test
    void hunterGetsNoResult() {
        String out = craft("hunter");
        String last = out.substring(out.lastIndexOf("=== screen ProfessionWorkbenchScreen"));
        assertFalse(last.contains("Item silicon"), out);
        // With no result to take, the pickaxe stays in the grid.
        assertTrue(last.contains("Item obsidian pickaxe"), out);
    }
}
