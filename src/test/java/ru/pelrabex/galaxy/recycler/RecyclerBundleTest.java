/*
 * Checks the recycler's preview command in a world that carries a shaped bundle recipe: the bundle
 * gets a preview, while leather gets none.
 */
package ru.pelrabex.galaxy.recycler;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** The recycler takes an empty bundle as any other item with a recipe; a stackable item it refuses. */
class RecyclerBundleTest {

    @Test
    void emptyBundleIsRecyclableAStackableItemIsNot() {
        // The recipe is added as world data under test/recipe/bundle.json, which gives the
        // recycler a crafting recipe for minecraft:bundle.
        String out = HostSession.run(HostSession.worldWithData("test/recipe/bundle.json",
                "{\"type\": \"minecraft:crafting_shaped\", \"pattern\": [\"-#-\", \"# #\", \"###\"], \"key\": {\"-\": {\"item\": \"minecraft:string\"},"
                        + " \"#\": {\"item\": \"minecraft:leather\"}}, \"result\": {\"id\": \"minecraft:bundle\"}}"),
                "op: /recycler minecraft:bundle", "op: /recycler minecraft:leather");
        assertTrue(out.contains("[op] Recycler preview: item.minecraft.bundle"), out);
        assertTrue(out.contains("[op] Recycler preview none: item.minecraft.leather"), out);
    }
}
