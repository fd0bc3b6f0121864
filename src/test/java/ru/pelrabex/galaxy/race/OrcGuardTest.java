package ru.pelrabex.galaxy.race;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** A race's damage rule on the hit path: an orc takes half of a hit from a new attacker (OrcGuardMixin). */
class OrcGuardTest {

    @Test
    void orcHalvesTheFirstHitOfANewAttackerOnly() {
        // Both players are sent to /newland before the hits. Between the hits, 11 ticks let the
        // second one through the hurt cooldown.
        String out = HostSession.run("olga: hi", "orin: hi", "op: /galaxy give build 100000 olga", "op: /galaxy give build 100000 orin",
                "op: /galaxy race orc orin", "olga: /newland", "orin: /newland", "olga hit orin", "tick 11", "olga hit orin");
        // The first hit by a new attacker is halved: 1.0 becomes 0.5.
        assertTrue(out.contains("[Server] olga hit orin: health 20.0 -> 19.5"), out);
        // Olga is no longer new, so the second hit is taken in full.
        assertTrue(out.contains("[Server] olga hit orin: health 19.5 -> 18.5"), out);
    }
}
