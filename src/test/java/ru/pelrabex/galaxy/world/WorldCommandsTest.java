/*
 * Each test runs one host session and checks its text output. The op-only commands /spawnwipe now,
 * /galaxy spawns and /galaxy races are refused for a plain player with the unknown-command error
 * at position 0, while the op gets the wipe's start and done lines, the biome at 0, 0 and the
 * resident count. The last test samples the overworld twice during one session and counts
 * text-display entities carrying the hologram tag: none before the capital's build tick, some
 * after it.
 */
package ru.pelrabex.galaxy.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;

/** Admin commands and builds that go through the world's chunks, biomes, blocks and entities. */
class WorldCommandsTest {

    @Test
    void spawnWipeNowRunsForAnOpOnly() {
        // The 40 ticks give the wipe time to print its done line after the now line, and both must
        // appear for the op.
        String out = HostSession.run("wipa: /spawnwipe now", "op: /spawnwipe now", "tick 40");
        assertTrue(out.contains("[wipa] Unknown command at position 0: <--[HERE]"), out);
        assertTrue(out.contains("[op] Wipe now: "), out);
        assertTrue(out.contains("[op] Wipe done: "), out);
    }

    @Test
    void spawnsNamesTheBiomeForAnOpOnly() {
        String out = HostSession.run("spina: /galaxy spawns", "op: /galaxy spawns");
        assertTrue(out.contains("[spina] Unknown command at position 0: <--[HERE]"), out);
        // The op's lines are the mod's own Russian messages, matched exactly, so a changed wording
        // breaks the test.
        assertTrue(out.contains("[op] биом на 0, 0: minecraft:plains"), out);
    }

    @Test
    void racesQuarterIsBuiltWithItsResidents() {
        String out = HostSession.run("rasa: /galaxy races", "op: /galaxy races");
        assertTrue(out.contains("[rasa] Unknown command at position 0: <--[HERE]"), out);
        assertTrue(out.contains("[op] Квартал рас построен, жителей: 7"), out);
    }

    /** The capital is built 140 ticks after the start, and its holograms (text displays) with it. */
    @Test
    void capitalHologramsArePlacedWithTheBuild() {
        // Holds the two samples in order: the first after "tick 100", before the 140-tick build,
        // must be zero, and the second after "tick 200" must be positive.
        List<Integer> counts = new ArrayList<>();
        HostSteps.run("holo: hi", "tick 100", HostSteps.act(s -> counts.add(holograms(s))), "tick 200", HostSteps.act(s -> counts.add(holograms(s))));
        assertEquals(0, counts.get(0));
        assertTrue(counts.get(1) > 0, counts.toString());
    }

    /**
     * Counts overworld entities whose type is field_42457 and whose command tags include
     * Hologram.TAG, so untagged displays and other tagged entities are left out.
     */
    private static int holograms(net.minecraft.class_3176 server) {
        int n = 0;
        for (class_1297 e : server.method_30002().method_27909())
            if (e.method_5864() == class_1299.field_42457 && e.method_5752().contains(Hologram.TAG)) n++;
        return n;
    }
}
