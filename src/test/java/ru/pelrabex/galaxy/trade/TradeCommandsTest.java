/*
 * Runs scripted sessions and checks the transcript for the /trade lines each side sees.
 */
package ru.pelrabex.galaxy.trade;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** /trade through TradeCommands and TradeManager. */
class TradeCommandsTest {

    @Test
    void acceptedOfferOpensSession() {
        // Once tom accepts, the open session makes his further /trade tina fail with busy self.
        String out = HostSession.run("tina: hi", "tom: hi", "tina: /trade tom", "tom: /trade accept tina", "tom: /trade tina", "leave tina");
        assertTrue(out.contains("[tom] Trade offer: tina"), out);
        assertTrue(out.contains("[tina] Trade sent: tom"), out);
        assertTrue(out.contains("[tom] Error busy self"), out);
    }

    @Test
    void acceptWithoutOfferIsRefused() {
        // rita never offered, so rob's accept finds no offer.
        String out = HostSession.run("rita: hi", "rob: /trade accept rita");
        assertTrue(out.contains("[rob] Error no offer: rita"), out);
    }
}
