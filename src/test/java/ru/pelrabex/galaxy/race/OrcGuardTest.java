package ru.pelrabex.galaxy.race;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** A race's damage rule on the hit path: an orc takes half of a hit from a new attacker (OrcGuardMixin). */
class OrcGuardTest {

    @Test
    void orcHalvesTheFirstHitOfANewAttackerOnly() {
        String out = HostSession.run("alice: hi", "bob: hi", "op: /galaxy give build 100000 alice", "op: /galaxy give build 100000 bob",
                "op: /galaxy race orc bob", "alice: /newland", "bob: /newland", "alice hit bob", "tick 11", "alice hit bob");
        assertTrue(out.contains("[Server] alice hit bob: health 20.0 -> 19.5"), out);
        assertTrue(out.contains("[Server] alice hit bob: health 19.5 -> 18.5"), out);
    }
}
