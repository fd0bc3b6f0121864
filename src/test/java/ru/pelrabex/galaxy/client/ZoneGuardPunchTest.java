package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The client's zone guard (its AttackBlockCallback): a newcomer's punch in the capital is refused on the client, with the
 * zone's message and the capital's dig hint (CapitalDigHint); the guard's zones come with the server's ZoneGuardPayload (each 40 ticks).
 */
class ZoneGuardPunchTest {
    @Test
    void punchInTheCapitalIsRefused() {
        // Waiting 41 ticks lets the first ZoneGuardPayload, sent each 40 ticks, reach the client
        // before the punch.
        String out = ClientSession.run("click Welcome skip", "tick 41", "punch ~20 ~-2 ~25");
        assertTrue(out.contains("[Alice] (action bar) Zone protected: Default name spawn: Server"), out);
        assertTrue(out.contains("[Alice] First capital: Way east"), out);
        // The refusal happens on the client, so the stone stays.
        assertTrue(out.contains("[client] Alice did not punch minecraft:stone at 20 62 25"), out);
    }
}
