/*
 * Moves, teleports and digs players by script lines, then reads their status lines and the op's
 * /galaxy guard report out of the transcript. Each test pairs a case the guards should catch with
 * one they should let pass. For the caught player it asserts the pulled-back position and his
 * report line; for the other it asserts that no report line appears. Status lines come after the
 * guard has acted, so a pulled-back player shows where he was set back to.
 */
package ru.pelrabex.galaxy.guard;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/**
 * The guards on a player's moves and digs, from the server start's act lines: MoveGuard (blinks, hanging in the air)
 * on the server tick, StrictClipMixin on the move packet's collision check, DigGuard on PlayerBlockBreakEvents.AFTER;
 * what they count shows in the op's /galaxy guard report.
 */
class MoveGuardsTest {

    @Test
    void threeBlinksInARowArePulledBackWhileAWalkIsNot() {
        // gwalk steps 3 blocks per tick (0.5, 3.5, 6.5, 9.5) and gblink 5 blocks (0.5, 5.5, 10.5,
        // 15.5), with one tick between moves. Only gblink passes 4 blocks per tick, and he does it
        // three times in a row.
        String out = HostSession.run("gwalk: hi", "gblink: hi", "tick 2",
                "gwalk move 3.5 64 0.5", "tick 1", "gwalk move 6.5 64 0.5", "tick 1", "gwalk move 9.5 64 0.5", "tick 1", "gwalk status",
                "gblink move 5.5 64 0.5", "tick 1", "gblink move 10.5 64 0.5", "tick 1", "gblink move 15.5 64 0.5", "tick 1",
                "gblink status", "op: /galaxy guard");
        // The third blink is first reported as taken at 15.5; the pull-back shows only in his
        // later status line.
        assertTrue(out.contains("[Server] gblink is at 15.5 64.0 0.5 in minecraft:overworld"), out);
        assertTrue(out.contains("[Server] gwalk: health 20.0, food 20, effects [], holds 0 minecraft:air, offhand 0 minecraft:air, wears [], in minecraft:overworld at 9 64 0"), out);
        // After the third blink gblink is set back to 0 64 0, his place before any blink, while
        // gwalk stays at 9 64 0 where his last step ended.
        assertTrue(out.contains("[Server] gblink: health 20.0, food 20, effects [], holds 0 minecraft:air, offhand 0 minecraft:air, wears [], in minecraft:overworld at 0 64 0"), out);
        // The report counts 3 jumps over 4 blocks per tick, the last of 5.0, which is the size of
        // each blink.
        assertTrue(out.matches("(?s).*\\[op\\] gblink +2  скорость: рывки: 3 раза больше 4 блоков за такт за 10 с, последний 5\\.0\n.*"), out);
        assertFalse(out.contains("[op] gwalk"), out);
    }

    @Test
    void hangingInTheAirIsPulledDownToTheGround() {
        // ghang is moved 4 blocks up into the air. He is still at y 68 after 30 ticks and is
        // expected back on the ground at 64 after 11 more.
        String out = HostSession.run("ghang: hi", "tick 2", "ghang move 0.5 68 0.5", "tick 30", "ghang status", "tick 11",
                "ghang status", "op: /galaxy guard");
        assertTrue(out.contains("[Server] ghang: health 20.0, food 20, effects [], holds 0 minecraft:air, offhand 0 minecraft:air, wears [], in minecraft:overworld at 0 68 0"), out);
        assertTrue(out.contains("[Server] ghang: health 20.0, food 20, effects [], holds 0 minecraft:air, offhand 0 minecraft:air, wears [], in minecraft:overworld at 0 64 0"), out);
        // The report line gives the 2-second window, a descent of 0.0 and the height 68.0 he hung
        // at.
        assertTrue(out.matches("(?s).*\\[op\\] ghang +1  полёт: планирует: за 2 с снизился на 0\\.0, y=68\\.0\n.*"), out);
    }

    @Test
    void aStepInsideABlockIsRefusedWhileOneInTheAirIsTaken() {
        // gclip is teleported to y 62, inside the ground, so the 0.1 step there must be refused.
        // At y 66 in the air the same step must be taken.
        String out = HostSession.run("gclip: hi", "op: /tp gclip 0.5 62 0.5", "gclip move 0.6 62 0.5", "gclip move 0.5 66 0.5",
                "gclip move 0.6 66 0.5");
        assertTrue(out.contains("[Server] gclip is at 0.5 62.0 0.5 in minecraft:overworld"), out);
        assertTrue(out.contains("[Server] gclip is at 0.6 66.0 0.5 in minecraft:overworld"), out);
    }

    /** A second of moves at 15 blocks a second: on ice (slippery, MoveGuard's waiver) it passes; on grass it is pulled back. */
    @Test
    void iceSpeedPassesOnIceButNotOnGrass() {
        List<String> lines = new ArrayList<>(List.of("gice: hi", "ggrass: hi", "op: /tp gice 3300.5 64 3300.5", "op: /tp ggrass 3300.5 64 3310.5"));
        // A row of 17 blocks at y 63 under gice's whole path, x 3300 to 3316. ggrass walks 10
        // blocks away on z, off this row.
        for (int x = 3300; x <= 3316; x++) lines.add("op: /setblock " + x + " 63 3300 minecraft:field_10295");
        lines.add("tick 2");
        // There are 20 moves of 0.75 blocks, one per tick. At 20 ticks a second that is 15 blocks
        // a second, above the 11.0 ceiling in the report, and the last move reaches x 3300.5 + 15
        // = 3315.5.
        for (int i = 1; i <= 20; i++) lines.addAll(List.of("gice move " + (3300.5 + 0.75 * i) + " 64 3300.5", "ggrass move " + (3300.5 + 0.75 * i) + " 64 3310.5", "tick 1"));
        lines.addAll(List.of("gice status", "ggrass status", "op: /galaxy guard"));
        String out = HostSession.run(lines.toArray(String[]::new));
        // gice keeps his last move and ends in block 3315; ggrass is pulled back to his start at
        // 3300.
        assertTrue(out.matches("(?s).*\\[Server\\] gice: [^\n]* at 3315 64 3300, .*"), out);
        assertTrue(out.matches("(?s).*\\[Server\\] ggrass: [^\n]* at 3300 64 3310, .*"), out);
        assertTrue(out.matches("(?s).*\\[op\\] ggrass +1  скорость: [\\d.]+ бл/с при потолке 11\\.0\n.*"), out);
        assertFalse(out.contains("[op] gice"), out);
    }

    @Test
    void twentyOneBreaksInASecondAreCountedTwentyAreNot() {
        List<String> lines = new ArrayList<>(List.of("gdig: /newland", "gdug: /newland"));
        // gdig breaks 21 blocks one apart in a row, all in one run of lines with no tick between
        // them, so they fall within a second.
        for (int i = 1; i <= 21; i++) lines.add("gdig break ~" + i + " ~-1 ~3");
        for (int i = 1; i <= 20; i++) lines.add("gdug break ~" + i + " ~-1 ~-3");
        lines.add("op: /galaxy guard");
        String out = HostSession.run(lines.toArray(String[]::new));
        // The breaks themselves take effect; only the count is reported.
        assertTrue(out.contains("[Server] gdig broke minecraft:field_10219"), out);
        assertTrue(out.matches("(?s).*\\[op\\] gdig +1  копка: 21 блоков в секунду при потолке 20\n.*"), out);
        // gdug's 20 breaks equal the ceiling, so he gets no report line.
        assertFalse(out.contains("[op] gdug"), out);
    }
}
