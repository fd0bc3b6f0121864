package ru.pelrabex.galaxy.cmd;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** Minecraft's /setblock and /execute in, as the mod's jobs need them: the recycler set by an operator, a player put on the nether's roof. */
class BlockCommandsTest {

    /** The recycler set with /setblock (its frame around it): rented, it takes a glove and gives half its recipe's dirt; an item with no recipe it refuses. */
    @Test
    void recyclerSetWithSetblockRecyclesAGlove() {
        // The glove's recipe takes four dirt, so recycling it gives back two. The biocard has no
        // recipe and is refused.
        String out = HostSession.run(HostSession.worldWithData("test/recipe/glove.json", """
                {"type": "minecraft:crafting_shapeless", "ingredients": [{"item": "minecraft:dirt"}, {"item": "minecraft:dirt"},
                 {"item": "minecraft:dirt"}, {"item": "minecraft:dirt"}], "result": {"id": "galaxy-mod:gravity_glove"}}"""),
                "rita: hi", "op: /galaxy money 100 rita", "op: /setblock 3000 64 3000 galaxy-mod:recycler", "op: /tp rita 3000.5 64 2997.5",
                "op: /give rita galaxy-mod:gravity_glove", "op: /give rita galaxy-mod:biocard_human", "rita hold 2", "rita use 3000 64 3000",
                "rita use 3000 64 3000", "rita click 54", "rita click 0", "tick 80", "rita screen", "rita click 55", "rita click 1");
        assertTrue(out.contains("[rita] Recycler rented: 10"), out);
        // Half of the recipe's four dirt gives the 2 dirt in slot 9.
        assertTrue(out.contains("[Server] rita in RecyclerScreenHandler, slots [9: 2 minecraft:dirt, 55: 1 galaxy-mod:biocard_human], cursor 0 minecraft:air"), out);
        // Slot 1 refuses the biocard, which stays on the cursor.
        assertTrue(out.contains("[Server] rita in RecyclerScreenHandler clicked slot 1: slot 0 minecraft:air, cursor 1 galaxy-mod:biocard_human"), out);
    }

    /** /execute in the nether runs /tp there: a player put on the nether's roof is brought down under it; one put below the roof stays. */
    @Test
    void executeInTheNetherPutsAPlayerOnItsRoof() {
        // A player put at y 130 is on the roof. One put at y 127 is below it.
        String out = HostSession.run("nera: hi", "op: /execute in minecraft:the_nether run tp nera 10 130 10", "tick 20", "nera status",
                "op: /execute in minecraft:the_nether run tp nera 20 127 20", "tick 20", "nera status");
        assertTrue(out.contains("[nera] Nether roof"), out);
        // The player on the roof is brought down to y 64.
        assertTrue(out.contains("in minecraft:the_nether at 10 64 10,"), out);
        assertTrue(out.contains("in minecraft:the_nether at 20 127 20,"), out);
    }
}
