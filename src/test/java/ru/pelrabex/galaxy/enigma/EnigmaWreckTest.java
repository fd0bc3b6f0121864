/*
 * Places the wreck feature twice by command and then looks at the block entity left at 0 64 20,
 * which must hold loot whose item id paths are all among four mod items. The second placement, at
 * y 40, is expected to fail.
 */
package ru.pelrabex.galaxy.enigma;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1263;
import net.minecraft.class_2338;
import net.minecraft.class_7923;
import ru.pelrabex.galaxy.HostSession;

/** The Enigma world is made from its dimension data; the wreck's chest is filled from chests/enigma_wreck. */
class EnigmaWreckTest {

    @Test
    void wreckChestHoldsItsLootWreckUnderY50IsRefused() {
        String out = HostSession.run("/place feature galaxy-mod:enigma_wreck 0 64 20", "/place feature galaxy-mod:enigma_wreck 0 40 20");
        assertTrue(out.contains("[Server] Placed feature \"galaxy-mod:enigma_wreck\" at 0, 64, 20"), out);
        assertTrue(out.contains("[Server] Failed to place feature"), out);
        assertNotNull(HostSession.last.method_3847(Enigma.WORLD));
        class_1263 chest = (class_1263) HostSession.last.method_30002().method_8321(new class_2338(0, 64, 20));
        List<String> loot = new ArrayList<>();
        // Empty stacks are skipped so only real loot is collected; a chest with no loot at all
        // fails the isEmpty check below.
        for (int slot = 0; slot < chest.method_5439(); slot++) {
            if (!chest.method_5438(slot).method_7960()) loot.add(class_7923.field_41178.method_10221(chest.method_5438(slot).method_7909()).method_12832());
        }
        assertTrue(!loot.isEmpty() && List.of("raw_niobium", "copper_wire", "niobium", "galaxy_crystal").containsAll(loot), loot.toString());
    }
}
