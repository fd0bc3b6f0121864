package ru.pelrabex.galaxy.entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** Plain hits, each after the hurt time, wear a summoned crab and a Halloween ghost down to death; each drops what the mod gives it. */
class RepeatedHitsTest {

    @Test
    void summonedCrabAndGhostDieOfRepeatedHitsAndDropTheirLoot() {
        List<String> lines = new ArrayList<>(List.of("op: hi", "op: /galaxy halloween on", "op: /time set night", "op: /tp op 4000 64 4000",
                "op: /summon galaxy-mod:crab 4002 64 4000", "op: /summon galaxy-mod:ghost 3998 64 4000",
                // within the hurt time only a bigger hit lands: the second plain hit does nothing
                "op hit Entity crab", "op hit Entity crab", "tick 11"));
        for (int i = 0; i < 16; i++) lines.addAll(List.of("op hit Entity crab", "op hit Entity ghost", "tick 11"));
        lines.addAll(List.of("tick 20", "op hit Entity crab", "op move 4002.5 64 4000.5", "tick 1", "op status", "op hold 1",
                "op move 3998.5 64 4000.5", "tick 1", "op status", "op: /galaxy halloween auto"));
        String out = HostSession.run(lines.toArray(String[]::new));
        assertTrue(out.contains("[Server] op hit Entity crab: health 15.0 -> 14.0\n[Server] op hit Entity crab: health 14.0 -> 14.0"), out);
        assertTrue(out.contains("[Server] op hit Entity crab: health 1.0 -> 0.0"), out);
        assertTrue(out.contains("[Server] op hit Entity ghost: health 1.0 -> 0.0"), out);
        // the dead are gone 20 ticks later
        assertTrue(out.contains("[Server] Nothing to hit: Entity crab"), out);
        assertTrue(out.matches("(?s).*holds [12] galaxy-mod:crab_meat.*"), out);
        assertTrue(out.contains("holds 1 galaxy-mod:hellcoin"), out);
    }
}
