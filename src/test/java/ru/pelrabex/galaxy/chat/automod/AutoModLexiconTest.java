package ru.pelrabex.galaxy.chat.automod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** The shipped lexicon: chat with an insult or a threat is held, a plain or negated line goes out. */
class AutoModLexiconTest {

    @Test
    void insultAndThreatAreHeldPlainLineGoesOut() {
        // A held line is echoed back only to its sender. The negated "ты не дебил" goes out as
        // local chat.
        String out = HostSession.run("lexa: привет всем", "lexb: lexa ты дебил", "lexa: я тебя убью",
                "lexc: ты не дебил");
        assertTrue(out.contains("[lexa] Tag local lexa: привет всем"), out);
        assertTrue(out.contains("[lexb] Automod your text: lexa ты дебил"), out);
        assertTrue(out.contains("[lexa] Automod your text: я тебя убью"), out);
        assertTrue(out.contains("[lexc] Tag local lexc: ты не дебил"), out);
        assertFalse(out.contains("[lexb] Tag local lexb: lexa ты дебил"), out);
    }
}
