/*
 * Runs a scripted host session through HostSteps.run and checks the transcript it returns with
 * substring and regex matches. The first test summons two penguins two blocks from the player and
 * gives him two of one item. The player interacts with each penguin found in the world, then uses
 * what he holds on the ground, and the test asks where the penguin stands. The second test offers
 * a moose its meat and expects the offer to be passed, with the meat still held.
 */
package ru.pelrabex.galaxy.entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;

/** Penguins fed raw fish fall in love, find each other and lay an egg (PenguinEntity.breed); the egg hatches a baby; a moose takes no food. */
class PenguinBreedingTest {

    @Test
    void twoPenguinsFedFishLayAnEggThatHatchesABaby() {
        String out = HostSteps.run("bre: hi", "op: /tp bre -1700 64 -2800", "op: /summon galaxy-mod:penguin -1698 64 -2800", "op: /summon galaxy-mod:penguin -1700 64 -2798",
                "op: /give bre minecraft:field_8429 2", "tick 2", HostSteps.act(s -> {
                    // This runs as an act step after the two ticks, so both summoned penguins are
                    // already in the world's entity list. It adds one interact line per
                    // PenguinEntity, so two items are offered, matching the two accepted lines
                    // asserted below.
                    for (var e : s.method_30002().method_27909()) if (e instanceof PenguinEntity) s.line("bre interact " + e.method_5628());
                }), "tick 100", "bre status", "bre use ~3 ~-1 ~0", "tick 1", "bre where Entity penguin");
        assertTrue(out.contains("[Server] bre used Entity penguin: accepted\n[Server] bre used Entity penguin: accepted"), out);
        assertTrue(out.contains("holds 1 galaxy-mod:penguin_egg"), out);
        // The target ~3 ~-1 ~0 from the player's -1700 64 -2800 resolves to -1697 63 -2800, the
        // ground block beside both penguins.
        assertTrue(out.contains("[Server] bre used 1 galaxy-mod:penguin_egg on minecraft:field_10219 at -1697 63 -2800: CONSUME"), out);
        // The hatched penguin is one tick old and stands on that block. Its x of -1696.something
        // lies inside block -1697, which spans -1697 to -1696, and y 64.0 sits on top of ground at
        // 63.
        assertTrue(out.matches("(?s).*\\[Server\\] Entity penguin \\(\\d+\\) is at -1696\\.\\d 64\\.0 -2799\\.\\d, a baby.*"), out);
    }

    @Test
    void aMooseTakesNoFood() {
        String out = HostSteps.run("moo: hi", "op: /tp moo -1700 64 -2900", "op: /summon galaxy-mod:moose -1698 64 -2900", "op: /give moo galaxy-mod:moose_meat",
                "tick 2", "moo interact Entity moose", "moo status");
        assertTrue(out.contains("[Server] moo used Entity moose: passed") && out.contains("holds 1 galaxy-mod:moose_meat"), out);
        // The entities are read from HostSession.last, the world left by the run above. Every
        // MooseEntity in it must return false from method_6479.
        for (var e : HostSession.last.method_30002().method_27909()) if (e instanceof MooseEntity moose) assertTrue(!moose.method_6479());
    }
}
