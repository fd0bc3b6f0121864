package ru.pelrabex.galaxy.pvp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** FleeGuard: a player who leaves with a combat tag drops his things and everyone is told; one who leaves without a fight does not. */
class FleeGuardTest {

    @Test
    void leavingAFightIsAnnounced() {
        String out = HostSession.run("fga: hi", "fgb: hi", "fgc: hi", "op: /galaxy give build 100000 fga", "op: /galaxy give build 100000 fgb",
                "op: /tp fga 6000 64 6000", "op: /tp fgb 6000 64 6001", "op: /give fgb galaxy-mod:bear_meat 3",
                "fga hit fgb", "leave fgb", "leave fgc");
        assertTrue(out.contains("[fga] Flee fled combat: fgb"), out);
        assertFalse(out.contains("Flee fled combat: fgc"), out);
    }
}
