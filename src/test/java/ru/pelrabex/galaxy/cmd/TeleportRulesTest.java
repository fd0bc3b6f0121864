package ru.pelrabex.galaxy.cmd;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** TeleportRules on /newland: a player in lava off the ground is not in the air and goes; one in the air is refused. */
class TeleportRulesTest {

    @Test
    void playerInLavaMayTeleportOneInTheAirMayNot() {
        // lav is put in the block set at y 64, with another under it, so he is off the ground. air
        // is put at y 70, away from any block.
        String out = HostSession.run("lav: hi", "air: hi", "op: /setblock 3000 63 3000 minecraft:field_10164", "op: /setblock 3000 64 3000 minecraft:field_10164",
                "op: /tp lav 3000.5 64 3000.5", "op: /tp air 3010.5 70 3000.5", "tick 1", "lav: /newland", "air: /newland");
        assertTrue(out.contains("[lav] Newland done: "), out);
        assertFalse(out.contains("[lav] Teleport in air"), out);
        assertTrue(out.contains("[air] Teleport in air"), out);
    }
}
