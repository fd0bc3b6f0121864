/*
 * Writes a throwaway world with a data pack of two recipes, starts a host session on it, and
 * queries the loaded recipe manager by recipe id.
 */
package ru.pelrabex.galaxy.world;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** A data pack's recipe for a banned item (RemovedContent) is dropped as the recipes load (RecipeManagerMixin); the others stay. */
class BannedRecipeTest {

    @Test
    void bannedItemsRecipeIsGone() throws IOException {
        Path world = Files.createTempDirectory("galaxy-world");
        Path recipes = Files.createDirectories(world.resolve("datapacks/test/data/test/recipe"));
        // File names give the recipe ids test:rtg and test:banned, under the pack's test
        // namespace.
        Files.writeString(recipes.resolve("rtg.json"), """
                {"type": "minecraft:crafting_shaped", "pattern": ["##", "# "],
                 "key": {"#": {"item": "minecraft:cobblestone"}}, "result": {"id": "galaxy-mod:rtg"}}""");
        // Its result, the enchanting table, is the banned item whose recipe the test expects gone.
        Files.writeString(recipes.resolve("banned.json"), """
                {"type": "minecraft:crafting_shapeless", "ingredients": [{"item": "minecraft:stone"}],
                 "result": {"id": "minecraft:enchanting_table"}}""");
        // Only the start matters: the recipes load with the server, which HostSession.last exposes
        // after the run.
        HostSession.run(world, "tick 1");
        var loaded = HostSession.last.method_3772();
        // The lookup returns an empty Optional for the dropped recipe and a present one for the
        // kept recipe.
        assertFalse(loaded.method_8130(class_2960.method_60655("test", "banned")).isPresent());
        assertTrue(loaded.method_8130(class_2960.method_60655("test", "rtg")).isPresent());
    }
}
