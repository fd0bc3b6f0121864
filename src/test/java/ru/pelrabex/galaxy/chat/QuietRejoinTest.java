/*
 * Counts the exact join and leave lines shown to an onlooker, bea, to check that a player's
 * repeated rejoins go quiet.
 */
package ru.pelrabex.galaxy.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** The player manager's join and leave lines through QuietRejoinMixin: the third join within three minutes is hidden. */
class QuietRejoinTest {

    private static long count(String out, String line) {
        // Lines must match whole, so a longer line holding the same text does not count.
        return out.lines().filter(line::equals).count();
    }

    @Test
    void thirdRejoinIsQuiet() {
        // finn joins three times, yet bea sees two joins and two leaves, so both the third join
        // and the leave after it are hidden.
        String out = HostSession.run("bea: hi", "finn: hi", "leave finn", "finn: hi", "leave finn", "finn: hi", "leave finn");
        assertEquals(2, count(out, "[bea] multiplayer.player.joined"), out);
        assertEquals(2, count(out, "[bea] multiplayer.player.left"), out);
    }

    @Test
    void firstJoinIsShown() {
        String out = HostSession.run("bea: hi", "gus: hi", "leave gus");
        assertEquals(1, count(out, "[bea] multiplayer.player.joined"), out);
        assertEquals(1, count(out, "[bea] multiplayer.player.left"), out);
    }
}
