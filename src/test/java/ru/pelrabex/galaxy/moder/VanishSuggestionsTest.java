package ru.pelrabex.galaxy.moder;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** /kick's nick suggestions come from the source's player names, which PlayerNamesVanishMixin filters. */
class VanishSuggestionsTest {

    @Test
    void vanishedPlayerIsNotSuggested() {
        // vanish is kept for the JVM's life: the second /galaxy vanish shows op again for the other tests
        String out = HostSession.run("odo: hi", "op: /galaxy vanish", "suggest op: /kick o", "op: /galaxy vanish");
        // The trailing \n pins the whole list: odo alone, op left out.
        assertTrue(out.contains("[op] Suggestions: odo\n"), out);
    }

    @Test
    void visiblePlayerIsSuggested() {
        String out = HostSession.run("odo: hi", "suggest op: /kick o");
        // Both names, in this order, while op is visible.
        assertTrue(out.contains("[op] Suggestions: odo, op\n"), out);
    }
}
