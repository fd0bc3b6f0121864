package ru.pelrabex.galaxy.pvp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** FleeGuard: a player who leaves with a combat tag drops his things and everyone is told; one who leaves without a fight does not. */
class FleeGuardTest {

    @Test
    void leavingAFightIsAnnounced() {
        // fgb is given things to drop. fgc never fights, so his leaving must go unannounced.
        String out = HostSession.run("fga: hi", "fgb: hi", "fgc: hi", "op: /galaxy give build 100000 fga", "op: /galaxy give build 100000 fgb",
                "op: /tp fga 6000 64 6000", "op: /tp fgb 6000 64 6001", "op: /give fgb galaxy-mod:bear_meat 3",
                "fga hit fgb", "leave fgb", "leave fgc");
        assertTrue(out.contains("[fga] Flee fled combat: fgb"), out);
        assertFalse(out.contains("Flee fled combat: fgc"), out);
    }

    /** The server stopping right after a fight is no flight: nobody drops his things or is announced. */
    @Test
    void serverStopIsNoFlight() {
        // The stop comes right after the hit, while the combat tag is still open.
        String out = HostSession.run("fsa: hi", "fsb: hi", "op: /galaxy give build 100000 fsa", "op: /galaxy give build 100000 fsb",
                "op: /tp fsa 6100 64 6100", "op: /tp fsb 6100 64 6101", "fsa hit fsb", "stop");
        // Proves the tag was open when the server stopped.
        assertTrue(out.contains("[fsb] Combat open: 20"), out);
        assertFalse(out.contains("Flee fled combat"), out);
    }
}
