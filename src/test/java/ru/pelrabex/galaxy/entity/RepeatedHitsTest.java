package ru.pelrabex.galaxy.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.item.GalaxyItems;

/** Plain hits wear a summoned crab and a Halloween ghost down to death; each drops what the mod gives it. */
class RepeatedHitsTest {

    @Test
    void summonedCrabAndGhostDieOfRepeatedHitsAndDropTheirLoot() {
        // The season is switched on and the time set to night before the ghost is summoned, and
        // the last step sets the season back to auto. 11 ticks between rounds outlast the hurt
        // cooldown, so each hit counts.
        List<Object> lines = new ArrayList<>(List.of("op: hi", "op: /galaxy halloween on", "op: /time set night", "op: /tp op 4000 64 4000",
                "op: /summon galaxy-mod:crab 4002 64 4000", "op: /summon galaxy-mod:ghost 3998 64 4000", "op hit Entity crab", "tick 11"));
        // the crab and the ghost strike back: the player is healed each round so that he outlives them
        for (int i = 0; i < 16; i++) lines.addAll(List.of("op hit Entity crab", "op hit Entity ghost", "tick 11",
                HostSteps.act(s -> HostSteps.player(s, "op").method_6033(20.0F))));
        // The lambda can't assign a local, so the counts come out of the session through this
        // array.
        int[] picked = new int[2];
        lines.addAll(List.of("tick 20", HostSteps.walkToItems("op"),
                HostSteps.act(s -> {
                    picked[0] = HostSteps.player(s, "op").method_31548().method_18861(GalaxyItems.CRAB_MEAT);
                    picked[1] = HostSteps.player(s, "op").method_31548().method_18861(GalaxyItems.HELLCOIN);
                }), "op: /galaxy halloween auto"));
        String out = HostSteps.run(lines.toArray());
        // the crab's one or two meat (a claw may come too), the ghost's hellcoin, picked up where they fell (the mobs move about as they fight)
        assertTrue(picked[0] == 1 || picked[0] == 2, out);
        assertEquals(1, picked[1], out);
    }
}
