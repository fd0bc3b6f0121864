package ru.pelrabex.galaxy.trade;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** The trade's 10-block rule as players move (/tp, the server line "nick move x y z"): an offer from afar is refused; walking off closes the trade screen, which ends the session. */
class TradeReachTest {
    @Test
    void offerNeedsReachAndWalkingOffCancels() {
        // The offer from x 20 is refused. It goes through only after teo walks back to x 4. The
        // walk to x 13 breaks the reach, and the one tick lets the check run.
        String out = HostSession.run("tia: hi", "teo: hi", "op: /tp teo 20 64 0", "tia: /trade teo",
                "teo move 12 64 0", "teo move 4 64 0", "tia: /trade teo", "teo: /trade accept tia", "teo move 13 64 0", "tick 1");
        assertTrue(out.contains("[tia] Error far: teo"), out);
        assertTrue(out.contains("[tia] Trade sent: teo"), out);
        // the trade screen's canUse (10 blocks) closes tia's at her tick, before the session's own end-of-tick check
        assertTrue(out.contains("[tia] Trade cancelled by: tia"), out);
        // Both sides are told, and both name tia, whose screen closed first.
        assertTrue(out.contains("[teo] Trade cancelled by: tia"), out);
    }
}
