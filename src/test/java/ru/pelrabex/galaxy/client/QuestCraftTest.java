package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;

/**
 * A crafted item counts for the quest (QuestCraftCountMixin on the result slot's onCrafted): Alice,
 * who took the engineers' quest (first step: craft gears), crafts a gear from a data pack recipe at
 * the crafting table of the unions quarter's workshop; without the quest the same craft counts for nothing.
 */
class QuestCraftTest {

    private static String craft(boolean quest) throws IOException {
        Path world = Files.createTempDirectory("galaxy-client");
        Files.writeString(Files.createDirectories(world.resolve("datapacks/test/data/test/recipe")).resolve("gear.json"), """
                {"type": "minecraft:crafting_shapeless", "ingredients": [{"item": "galaxy-mod:silicon"}],
                 "result": {"id": "galaxy-mod:gear"}}""");
        class_2487 silicon = new class_2487();
        silicon.method_10567("Slot", (byte) 0);
        silicon.method_10582("id", "galaxy-mod:silicon");
        silicon.method_10569("count", 2);
        class_2499 inventory = new class_2499();
        inventory.add(silicon);
        class_2487 player = new class_2487();
        player.method_10582("Dimension", "minecraft:overworld");
        player.method_10566("Inventory", inventory);
        if (quest) {
            class_2487 state = new class_2487();
            state.method_10582("questProfession", "engineer");
            state.method_10569("questVersion", 2);
            player.method_10566("GalaxyData", state);
        }
        // Alice's offline UUID
        class_2507.method_30614(player, Files.createDirectories(world.resolve("playerdata")).resolve("10920508-d5d8-3eed-93d2-92f193afe7d7.dat"));
        // the crafting table beside the profession workbench; the silicon is in the hotbar's
        // first slot (37), then in the grid (1); the result is slot 0
        return ClientSession.run(world, "click galaxy.welcome.skip", "server op: /galaxy unions", "use 24 64 18",
                "slot 37", "slot 1", "slot 0", "slot 37", "screen");
    }

    @Test
    void craftedGearCounts() throws IOException {
        String out = craft(true);
        assertTrue(out.contains("=== screen class_479: container.crafting"), out);
        assertTrue(out.contains("[Alice] galaxy.quest.tick"), out);
    }

    @Test
    void withoutQuestNothingCounts() throws IOException {
        String out = craft(false);
        assertTrue(out.substring(out.lastIndexOf("=== screen class_479")).contains("item.galaxy-mod.gear"), out);
        assertFalse(out.contains("galaxy.quest.tick"), out);
    }
}
