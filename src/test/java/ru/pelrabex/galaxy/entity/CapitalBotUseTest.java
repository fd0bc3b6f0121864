package ru.pelrabex.galaxy.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** Capital bots used by a player (the server line "nick interact target", reaching the bot's interactMob). */
class CapitalBotUseTest {
    /** The casino doorman: out of reach nothing; then the free pass, then a welcome. */
    @Test
    void doormanGivesTheFreePassThenWelcomes() {
        String out = HostSession.run("dora: hi", "op: /galaxy casino here", "dora interact Швейцар",
                "op: /tp dora 3 64 -20", "dora interact Швейцар", "dora interact Швейцар");
        // The teleport's line splits the output: before it dora is out of the doorman's reach.
        int near = out.indexOf("commands.teleport.success");
        assertTrue(out.substring(0, near).contains("[Server] dora used Швейцар: passed"), out);
        assertFalse(out.substring(0, near).contains("[dora] Швейцар:"), out);
        // Once dora is in reach, the first use gives the free pass and only the next one gives the
        // welcome.
        assertTrue(out.indexOf("[dora] Швейцар: Doorman first: 60") > near, out);
        assertTrue(out.indexOf("[dora] Швейцар: Doorman welcome: 60") > out.indexOf("Doorman first"), out);
    }

    /** Portal at the spawn plaza (built by the capital builder): a greeting; a second click at once is let pass unanswered. */
    @Test
    void portalGreetsOncePerClickGap() {
        String out = HostSession.run("pim: hi", "tick 200", "op: /tp pim -6 65 -7", "pim interact Portal", "pim interact Portal");
        // Both uses are accepted, but only the first gets a speech.
        assertTrue(out.contains("[pim] Portal: Speech 0\n[Server] pim used Portal: accepted\n[Server] pim used Portal: accepted\n"), out);
        // The portal's speech appears just once in the whole output.
        assertEquals(out.indexOf("[pim] Portal:"), out.lastIndexOf("[pim] Portal:"), out);
    }
}
