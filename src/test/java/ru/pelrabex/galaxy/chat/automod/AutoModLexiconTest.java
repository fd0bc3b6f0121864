package ru.pelrabex.galaxy.chat.automod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** The shipped lexicon: chat with an insult or a threat is held, a plain or negated line goes out. */
class AutoModLexiconTest {

    @Test
    void insultAndThreatAreHeldPlainLineGoesOut() {
        String out = HostSession.run("alice: привет всем", "bob: alice ты дебил", "alice: я тебя убью",
                "bob: ты не дебил");
        assertTrue(out.contains("[alice] galaxy.chat.tag.local alice: привет всем"), out);
        assertTrue(out.contains("[bob] Automod your text: alice ты дебил"), out);
        assertTrue(out.contains("[alice] Automod your text: я тебя убью"), out);
        assertTrue(out.contains("[bob] galaxy.chat.tag.local bob: ты не дебил"), out);
        assertFalse(out.contains("[bob] galaxy.chat.tag.local bob: alice ты дебил"), out);
    }
}
