package ru.pelrabex.galaxy.halloween;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** Count Dracula takes hits through his own damage rule (a share of the hit on his true health scale). */
class DraculaHitTest {

    @Test
    void draculasHealthFallsWhenHit() {
        String out = HostSession.run("op: hi", "op hit Entity count dracula", "op: /galaxy arena", "op: /galaxy dracula start",
                "op hit Entity count dracula", "op: /galaxy dracula status");
        assertTrue(out.contains("[Server] Nothing to hit: Entity count dracula"), out);
        assertTrue(out.contains("здоровье 3599 / 3600"), out);
        assertTrue(out.contains("    op: 1"), out);
    }
}
