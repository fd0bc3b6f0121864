package ru.pelrabex.galaxy.forbes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/**
 * /galaxy forbes price: an item of the forbes_mechanisms tag (the mod's, plus what a world data pack
 * adds to it) is priced by its recipe (from the pack), an unknown id is refused, an item neither
 * traded nor tagged has no price; the recycler plans from the same recipes.
 */
class ForbesPriceTest {

    /**
     * A temporary world whose data pack holds a shaped rtg recipe (three cobblestone in the "##",
     * "# " pattern), a shapeless glove recipe of stone and dirt, and the glove added to
     * forbes_mechanisms.
     */
    static Path worldWithRecipes() throws IOException {
        Path world = Files.createTempDirectory("galaxy-world");
        Path recipes = Files.createDirectories(world.resolve("datapacks/test/data/test/recipe"));
        Files.writeString(recipes.resolve("rtg.json"), """
                {"type": "minecraft:crafting_shaped", "pattern": ["##", "# "],
                 "key": {"#": {"item": "minecraft:cobblestone"}}, "result": {"id": "galaxy-mod:rtg"}}""");
        Files.writeString(recipes.resolve("glove.json"), """
                {"type": "minecraft:crafting_shapeless", "ingredients": [{"item": "minecraft:stone"}, {"item": "minecraft:dirt"}],
                 "result": {"id": "galaxy-mod:gravity_glove"}}""");
        Files.writeString(Files.createDirectories(world.resolve("datapacks/test/data/galaxy-mod/tags/item")).resolve("forbes_mechanisms.json"),
                "{\"values\": [\"galaxy-mod:gravity_glove\"]}");
        return world;
    }

    @Test
    void mechanismIsPricedByItsRecipe() throws IOException {
        String out = HostSession.run(worldWithRecipes(), "op: /galaxy forbes price galaxy-mod:rtg",
                "op: /galaxy forbes price galaxy-mod:gravity_glove", "op: /galaxy forbes price galaxy-mod:nails",
                "op: /recycler galaxy-mod:gravity_glove");
        // Both are priced by recipe: rtg through the mod's own tag, the glove only through the
        // pack's tag.
        assertEquals(2, out.lines().filter(l -> l.startsWith("[op] Forbes price recipe: ")).count(), out);
        // Nails are neither traded nor tagged, so they show a price of none and 0.00.
        assertTrue(out.contains("[op] Forbes price none: galaxy-mod:nails, 0.00"), out);
        // The recycler reads the same shapeless recipe and gives back each ingredient 0 or 1
        // times, at half share.
        assertTrue(out.contains("[op] Recycler preview: Item gravity glove, 0-1 x block.minecraft.stone, 0-1 x item.minecraft.dirt, Share half\n"), out);
    }

    @Test
    void unknownItemIsRefused() {
        String out = HostSession.run("op: /galaxy forbes price galaxy-mod:no_such_item");
        assertTrue(out.contains("[op] Cmd forbes price unknown: galaxy-mod:no_such_item"), out);
    }
}
