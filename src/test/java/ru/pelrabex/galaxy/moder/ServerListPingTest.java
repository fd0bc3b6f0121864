package ru.pelrabex.galaxy.moder;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** The server list status through ServerListPingMixin: a vanished player is left out of the sample. */
class ServerListPingTest {

    private static String status(String out) {
        // The first status line. orElseThrow fails the test if ping logged none.
        return out.lines().filter(l -> l.startsWith("[Server] Status: ")).findFirst().orElseThrow();
    }

    @Test
    void vanishedPlayerIsLeftOut() {
        // vanish is kept for the JVM's life: the second /galaxy vanish shows op again for the other tests
        String out = HostSession.run("ada: hi", "op: /galaxy vanish", "ping", "op: /galaxy vanish");
        assertTrue(status(out).contains("ada"), out);
        // \b makes only "op" as a whole word count.
        assertFalse(status(out).matches(".*\\bop\\b.*"), out);
    }
}
