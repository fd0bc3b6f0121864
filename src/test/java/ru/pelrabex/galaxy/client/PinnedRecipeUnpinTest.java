/*
 * Gives a world a one-recipe data file, pins silicon from the wiki, and opens a chest. A right
 * click is made where the card is drawn, and the chest screen's frames from before and after the
 * click are compared.
 */
package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** A recipe pinned from the wiki shows its card over a chest's screen; a right click on the card unpins it (Fabric's allowMouseClick). */
class PinnedRecipeUnpinTest {

    @Test
    void aRightClickOnTheCardUnpinsIt() {
        // The shapeless recipe makes silicon from the obsidian pickaxe, so the wiki has a recipe
        // to pin.
        Path world = HostSession.worldWithData("test/recipe/silicon.json", """
                {"type": "minecraft:crafting_shapeless", "ingredients": [{"item": "galaxy-mod:obsidian_pickaxe"}],
                 "result": {"id": "galaxy-mod:silicon"}}""");
        // The chest is placed on the block at ~2 ~-1 and then used at ~2 ~; the right click lands
        // on the card.
        String out = ClientSession.run(world, "click Welcome skip", "/wiki silicon", "click +", "press ESCAPE",
                "server op: /tp Alice 3000 64 3000", "server op: /give Alice minecraft:chest", "hold 0", "use ~2 ~-1 ~0", "use ~2 ~ ~0",
                "mouse 950 270 right", "screen");
        String opened = out.substring(out.indexOf("=== screen class_476"));
        // The first chest frame ends at the next header, and searching from index 3 skips its own.
        assertTrue(opened.substring(0, opened.indexOf("===", 3)).contains("Where pro: Profession miner"), out);
        // The last chest frame, printed by screen after the click, must lack the card.
        assertFalse(out.substring(out.lastIndexOf("=== screen class_476")).contains("Where pro"), out);
    }
}
