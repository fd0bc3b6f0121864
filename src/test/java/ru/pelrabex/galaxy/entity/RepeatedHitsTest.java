package ru.pelrabex.galaxy.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.item.GalaxyItems;

/** Plain hits, each after the hurt time, wear a summoned crab and a Halloween ghost down to death; each drops what the mod gives it. */
class RepeatedHitsTest {

    @Test
    void summonedCrabAndGhostDieOfRepeatedHitsAndDropTheirLoot() {
        List<Object> lines = new ArrayList<>(List.of("op: hi", "op: /galaxy halloween on", "op: /time set night", "op: /tp op 4000 64 4000",
                "op: /summon galaxy-mod:crab 4002 64 4000", "op: /summon galaxy-mod:ghost 3998 64 4000",
                // within the hurt time only a bigger hit lands: the second plain hit does nothing
                "op hit Entity crab", "op hit Entity crab", "tick 11"));
        for (int i = 0; i < 16; i++) lines.addAll(List.of("op hit Entity crab", "op hit Entity ghost", "tick 11"));
        int[] picked = new int[2];
        lines.addAll(List.of("tick 20", "op hit Entity crab", "op move 4002.5 64 4000.5", "tick 1", "op move 3998.5 64 4000.5", "tick 1",
                HostSteps.act(s -> {
                    picked[0] = HostSteps.player(s, "op").method_31548().method_18861(GalaxyItems.CRAB_MEAT);
                    picked[1] = HostSteps.player(s, "op").method_31548().method_18861(GalaxyItems.HELLCOIN);
                }), "op: /galaxy halloween auto"));
        String out = HostSteps.run(lines.toArray());
        assertTrue(out.contains("[Server] op hit Entity crab: health 15.0 -> 14.0\n[Server] op hit Entity crab: health 14.0 -> 14.0"), out);
        assertTrue(out.contains("[Server] op hit Entity crab: health 1.0 -> 0.0"), out);
        assertTrue(out.contains("[Server] op hit Entity ghost: health 1.0 -> 0.0"), out);
        // the dead are gone 20 ticks later
        assertTrue(out.contains("[Server] Nothing to hit: Entity crab"), out);
        // the crab's one or two meat (a claw may come too), the ghost's hellcoin, picked up where they fell
        assertTrue(picked[0] == 1 || picked[0] == 2, out);
        assertEquals(1, picked[1], out);
    }
}
