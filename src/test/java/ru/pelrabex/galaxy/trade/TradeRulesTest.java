/*
 * Checks how long an offer lasts and what crossed offers do, by running scripted sessions and
 * reading the messages in the returned transcript.
 */
package ru.pelrabex.galaxy.trade;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** TradeManager: an offer lives 200 ticks, a return offer accepts (the reach: TradeReachTest). */
class TradeRulesTest {

    @Test
    void offerLivesTwoHundredTicks() {
        // At 199 ticks the offer still stands; at 200 it expires, tina is told, and tom's accept
        // finds nothing.
        String kept = HostSession.run("tina: hi", "tom: hi", "tina: /trade tom", "tick 199", "tom: /trade accept tina");
        assertFalse(kept.contains("Trade expired"), kept);
        assertFalse(kept.contains("Error no offer"), kept);
        String gone = HostSession.run("tina: hi", "tom: hi", "tina: /trade tom", "tick 200", "tom: /trade accept tina");
        assertTrue(gone.contains("[tina] Trade expired: tom"), gone);
        assertTrue(gone.contains("[tom] Error no offer: tina"), gone);
    }

    @Test
    void returnOfferOpensTheSession() {
        // tom's /trade tina, sent while tina's offer is pending, opens the session instead of
        // making an offer, so tina never sees one and her next /trade tom is refused as busy.
        String out = HostSession.run("tina: hi", "tom: hi", "tina: /trade tom", "tom: /trade tina", "tina: /trade tom");
        assertFalse(out.contains("[tina] Trade offer: tom"), out);
        assertTrue(out.contains("[tina] Error busy self"), out);
    }
}
