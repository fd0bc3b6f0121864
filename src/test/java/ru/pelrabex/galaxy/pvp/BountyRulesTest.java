/*
 * Runs scripted /bounty commands and asserts on the chat log. The second test runs two sessions on
 * one world directory, so the board placed in the first must be read back in the second.
 */
package ru.pelrabex.galaxy.pvp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** Bounties.place: minimum sum (the command's bound) and self refused for free, sums add up; the board is saved with the world. */
class BountyRulesTest {

    @Test
    void refusalsCostNothingAndSumsAddUp() {
        // Alice gets 110 in all: 49 is below the command's bound, the self bounty is refused, and
        // 50 and 60 spend exactly 110.
        String out = HostSession.run("bob: hi", "alice: hi", "op: /galaxy money 110 alice", "alice: /bounty bob 49",
                "alice: /bounty alice 100", "alice: /bounty bob 50", "alice: /bounty bob 60");
        assertTrue(out.contains("[alice] Integer must not be less than 50, found 49"), out);
        assertTrue(out.contains("[alice] Bounty self"), out);
        assertTrue(out.contains("[bob] Bounty placed: alice, 50, bob, 50"), out);
        // The last number is bob's running total, 50 + 60 = 110.
        assertTrue(out.contains("[bob] Bounty placed: alice, 60, bob, 110"), out);
    }

    @Test
    void boardSurvivesARestart() throws Exception {
        // A fresh directory makes sure the board in the second run can only have come from the
        // first.
        Path world = Files.createTempDirectory("galaxy-world");
        HostSession.run(world, "bob: hi", "alice: hi", "op: /galaxy money 100 alice", "alice: /bounty bob 100");
        // Carl joins only after the restart, so what he sees comes from the saved board.
        String out = HostSession.run(world, "carl: /bounty");
        assertTrue(out.contains("[carl] • bob - 100$"), out);
    }
}
