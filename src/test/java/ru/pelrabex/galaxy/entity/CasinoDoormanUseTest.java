package ru.pelrabex.galaxy.entity;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** The casino doorman used by a player (the server line "nick interact target"): the free pass first, then a welcome; out of reach nothing. */
class CasinoDoormanUseTest {
    @Test
    void freePassThenWelcome() {
        String out = HostSession.run("dora: hi", "op: /galaxy casino here", "dora interact Швейцар",
                "op: /tp dora 3 64 -20", "dora interact Швейцар", "dora interact Швейцар");
        int near = out.indexOf("commands.teleport.success");
        assertTrue(out.substring(0, near).contains("[Server] dora used Швейцар: passed"), out);
        assertFalse(out.substring(0, near).contains("[dora] Швейцар:"), out);
        assertTrue(out.indexOf("[dora] Швейцар: Doorman first: 60") > near, out);
        assertTrue(out.indexOf("[dora] Швейцар: Doorman welcome: 60") > out.indexOf("Doorman first"), out);
    }
}
