/*
 * Scripts HostSession sessions and checks private delivery and /ignore by the bracketed recipient
 * on each output line.
 */
package ru.pelrabex.galaxy.chat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** Chat channels (GalaxyChat) and /ignore (Ignore). */
class GalaxyChatTest {

    @Test
    void privateMessageReachesOnlyItsTarget() {
        // "@bob" makes a private message: the sender sees an arrow line and bob receives it, carol
        // gets nothing; /pm to a name not online reports it offline.
        String out = HostSession.run("bob: /chat", "carol: /chat", "alice: @bob secret", "op: /pm zed hi");
        assertTrue(out.contains("[alice] Tag private → bob: secret"), out);
        assertTrue(out.contains("[bob] Tag private alice: secret"), out);
        assertFalse(out.contains("[carol] Tag private"), out);
        assertTrue(out.contains("[op] Chat pm offline: zed"), out);
    }

    @Test
    void ignoredPlayerCannotWhisper() {
        // Once bob ignores carol, her /pm is refused with a notice to her; ignoring an unknown
        // name is refused.
        String out = HostSession.run("carol: /chat", "bob: /ignore carol", "carol: /pm bob yo",
                "bob: /ignore nobody_here");
        assertTrue(out.contains("[bob] Ignore added: carol"), out);
        assertTrue(out.contains("[carol] Ignore pm blocked: bob"), out);
        assertFalse(out.contains("[bob] Tag private carol"), out);
        assertTrue(out.contains("[bob] Ignore unknown: nobody_here"), out);
    }
}
