/*
 * Two players each found a clan, one declares war on the other, and on their own land he hits the
 * other player until he dies. The log must show the war kill tally and per-player stats, which are
 * checked by adding one more through the stat command.
 */
package ru.pelrabex.galaxy.pvp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** A kill between clans at war (AFTER_DEATH): the war's tally, the killer's and the victim's stats (PlayerStats). */
class ClanWarKillTest {

    @Test
    void killCountsForTheWarAndTheStats() {
        // The first war declaration names a clan that does not exist, which yields the error line
        // before the real one against WRB.
        List<String> lines = new ArrayList<>(List.of("wara: hi", "warb: hi", "op: /galaxy gold 500 wara", "op: /galaxy gold 500 warb",
                "op: /galaxy give build 100000 wara", "op: /galaxy give build 100000 warb",
                "wara: /clan create WRA Reds", "warb: /clan create WRB Blues", "wara: /clan war WRZ", "wara: /clan war WRB",
                "wara: /newland", "warb: /newland"));
        // Hits are spaced 11 ticks apart so each one lands after the previous hit's hurt cooldown,
        // and 40 of them bring the victim down.
        for (int i = 0; i < 40; i++) lines.addAll(List.of("wara hit warb", "tick 11"));
        // Each stat command adds 1 and prints the new total, so "= 2" proves the kill had already
        // counted once.
        lines.addAll(List.of("op: /galaxy stat wara player_kills 1", "op: /galaxy stat warb deaths 1"));
        String out = HostSession.run(lines.toArray(String[]::new));
        assertTrue(out.contains("[wara] Error no such clan"), out);
        assertTrue(out.contains("[warb] War declared: [WRA] Reds, [WRB] Blues"), out);
        assertTrue(out.contains("[warb] War kill: [WRA] Reds, wara, [WRB] Blues, warb, 1, 0"), out);
        assertTrue(out.contains("[op] wara: player_kills +1 = 2"), out);
        assertTrue(out.contains("[op] warb: deaths +1 = 2"), out);
    }
}
