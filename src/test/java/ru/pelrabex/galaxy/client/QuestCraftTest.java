package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2487;

/**
 * Crafted and smelted items count for the quest (QuestCraftCountMixin on the crafting result slot,
 * QuestSmeltCountMixin on the furnace output slot): Alice, who took the engineers' quest (first
 * step: craft gears), makes a gear from silicon by a data pack recipe at the crafting table and at
 * the furnace of the unions quarter; without the quest the same gear counts for nothing.
 */
class QuestCraftTest {

    /** A world with the data pack's recipe and Alice's saved hotbar: 2 silicon, then 1 coal; her quest if asked. */
    private static Path world(boolean quest, String recipe) throws IOException {
        class_2487 player = ClientSession.savedAlice(ClientSession.stack(0, "galaxy-mod:silicon", 2), ClientSession.stack(1, "minecraft:field_8713", 1)); // coal
        if (quest) {
            class_2487 state = new class_2487();
            state.method_10582("questProfession", "engineer");
            // The saved quest state for the engineers' quest, whose first step is crafting gears.
            state.method_10569("questVersion", 2);
            player.method_10566("GalaxyData", state);
        }
        Path world = ClientSession.worldWith(player);
        // The recipe goes into the world's data packs so the server loads it.
        Files.writeString(Files.createDirectories(world.resolve("datapacks/test/data/test/recipe")).resolve("gear.json"), recipe);
        return world;
    }

    private static String craft(boolean quest) throws IOException {
        // the crafting table beside the profession workbench; the silicon goes from the hotbar's
        // first slot (37) into the grid (1); the result is slot 0
        return ClientSession.run(world(quest, """
                {"type": "minecraft:crafting_shapeless", "ingredients": [{"item": "galaxy-mod:silicon"}],
                 "result": {"id": "galaxy-mod:gear"}}"""), "click Welcome skip", "server op: /galaxy unions",
                "server op: /tp Alice 24 64 20", "use 24 64 18", "slot 37", "slot 1", "slot 0", "slot 37", "screen");
    }

    private static String smelt(boolean quest) throws IOException {
        // the workshop's furnace, in the spawn zone (Alice, an operator, turns the zone protection
        // off for herself): the silicon (hotbar 30) into the input (0), the coal (31) into the
        // fuel slot (1); after the cooking time the gear is taken from the output (2)
        return ClientSession.run(world(quest, """
                {"type": "minecraft:smelting", "ingredient": {"item": "galaxy-mod:silicon"},
                 "result": {"id": "galaxy-mod:gear"}, "experience": 0.1, "cookingtime": 10}"""), java.util.Set.of("op", "alice"),
                "click Welcome skip", "server op: /galaxy unions", "/zone bypass", "server op: /tp Alice 25 64 6", "use 25 64 4", "slot 30", "slot 0", "slot 31", "slot 1", "tick 15",
                "slot 2", "slot 30", "screen");
    }

    @Test
    void craftedGearCounts() throws IOException {
        String out = craft(true);
        assertTrue(out.contains("=== screen class_479: container.crafting"), out);
        assertTrue(out.contains("[Alice] Quest tick: "), out);
    }

    @Test
    void craftWithoutQuestCountsNothing() throws IOException {
        String out = craft(false);
        // Only the last crafting frame is checked: the gear is made, yet the quest does not tick.
        assertTrue(out.substring(out.lastIndexOf("=== screen class_479")).contains("Item gear"), out);
        assertFalse(out.contains("Quest tick"), out);
    }

    @Test
    void smeltedGearCounts() throws IOException {
        String out = smelt(true);
        assertTrue(out.contains("=== screen class_3873: container.furnace"), out);
        assertTrue(out.contains("[Alice] Quest tick: "), out);
    }

    @Test
    void smeltWithoutQuestCountsNothing() throws IOException {
        String out = smelt(false);
        assertTrue(out.substring(out.lastIndexOf("=== screen class_3873")).contains("Item gear"), out);
        assertFalse(out.contains("Quest tick"), out);
    }
}
