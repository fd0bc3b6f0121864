/*
 * Drives scripted server sessions through the Enigma portal and checks per-world inventories, the
 * starter crate's single kit, the cargo locker's refusal of shift-clicked items, and meteors that
 * land only on the planet. A helper joins shared step arrays for going to Enigma and coming home
 * with each test's own lines, so every script enters the portal the same way.
 */
package ru.pelrabex.galaxy.enigma;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;

/**
 * On Enigma, reached by walking into the portal (the server's `move` lines): the inventory is kept per world
 * (Enigma.ensureProfile on the world change), the station's starter crate gives its kit once, and the operator's
 * meteor falls near him on the planet only.
 */
class EnigmaStationTest {
    /**
     * After a wait of 170 ticks, the operator steps over the portal pool and then down into it;
     * the last tick lets the travel queued by the portal block run.
     */
    private static final String[] TO_ENIGMA = {"op: hi", "tick 170", "op: /tp -16.5 64 -50", "op move -16.5 64 -54.5",
            "op move -16.5 63 -54.5", "tick 1"};
    /**
     * From the station spot, waits out the 60-tick portal cooldown before stepping down into the
     * return portal.
     */
    private static final String[] HOME = {"op move 0.5 101 0.5", "tick 60", "op move 0.5 100 0.5", "tick 1"};

    /**
     * Concatenates before and then each part, in order, into one script; with no parts, before
     * runs alone.
     */
    private static String run(String[] before, String[]... parts) {
        List<String> lines = new ArrayList<>(List.of(before));
        for (String[] part : parts) lines.addAll(List.of(part));
        return HostSession.run(lines.toArray(String[]::new));
    }

    @Test
    void theInventoryIsKeptPerWorld() {
        // Diamonds are given in the overworld before travel and coal on Enigma, so after returning
        // only the diamonds should be held.
        String out = run(new String[] {"op: /give op minecraft:diamond 3"}, TO_ENIGMA,
                new String[] {"op status", "op: /give op minecraft:coal 2", "op status"}, HOME, new String[] {"op status"});
        assertTrue(out.contains("[op] Enigma arrived\n"), out);
        assertTrue(out.contains("holds 0 minecraft:air, offhand 0 minecraft:air, wears [], in galaxy-mod:enigma"), out);
        assertTrue(out.contains("holds 2 minecraft:coal, offhand 0 minecraft:air, wears [], in galaxy-mod:enigma"), out);
        assertTrue(out.contains("[op] Enigma home\n"), out);
        assertTrue(out.contains("holds 3 minecraft:diamond, offhand 0 minecraft:air, wears [], in minecraft:overworld at -17 64 -50"), out);
    }

    @Test
    void theStarterCrateGivesItsKitOnce() {
        String out = run(TO_ENIGMA, new String[] {"op use -6 101 0", "op status", "op use -6 101 0"});
        assertTrue(out.contains("[op] Kit taken\n[Server] op used 0 minecraft:air on galaxy-mod:starter_crate at -6 101 0: CONSUME"), out);
        assertTrue(out.contains("holds 1 minecraft:field_8387, offhand 0 minecraft:air, wears [], in galaxy-mod:enigma"), out);
        // The second use of the crate reports a wait of 30 instead of giving another kit.
        assertTrue(out.contains("[op] Kit wait: 30\n"), out);
    }

    @Test
    void theCargoLockerTakesNothingByShiftClick() {
        // a parcel of 5 cobblestone in gruz's locker; a shift-click on his 16 does not merge them into it
        String out = HostSteps.run("gruz: hi", "tick 200", "op: /give gruz minecraft:cobblestone 16",
                HostSteps.act(s -> EnigmaCargo.get(s).openLocker(HostSteps.player(s, "gruz").method_5667())
                        .method_5447(0, HostSteps.player(s, "gruz").method_6047().method_46651(5))),
                "op: /tp gruz -18.5 64 -61.5", "gruz hold 1", "gruz use -19 64 -63", "gruz click 54 shift", "gruz screen");
        // Slot 0 keeps the parcel's 5 and slot 54 still holds all 16, so the shift-click moved
        // nothing.
        assertTrue(out.contains("slots [0: 5 minecraft:cobblestone, 54: 16 minecraft:cobblestone]"), out);
    }

    @Test
    void aSummonedMeteorFallsOnThePlanetOnly() {
        // The first meteor call runs in the overworld and must be refused; the second, on Enigma,
        // gets 100 ticks to fall.
        String out = run(new String[] {"op: /galaxy meteor"}, TO_ENIGMA, new String[] {"op: /galaxy meteor", "tick 100"});
        assertTrue(out.contains("[op] Meteor not here\n"), out);
        assertTrue(out.matches("(?s).*\\[op\\] Meteor incoming: -?\\d+, \\d+, -?\\d+\n.*"), out);
        assertTrue(out.matches("(?s).*\\[op\\] Meteor landed: Kind \\w+, -?\\d+, \\d+, -?\\d+\n.*"), out);
    }
}
