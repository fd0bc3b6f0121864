package ru.pelrabex.galaxy.screen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSteps;

/** A closet's screen whose player is taken away: its handler can no longer be used (canUse), so clicks do nothing and the next tick closes it. */
class ClosetTakenAwayTest {

    @Test
    void theScreenClosesAndItsClicksDoNothing() {
        // The first use places the closet and the second opens it. Then the teleport takes the
        // player far from it while the screen is open.
        String out = HostSteps.run("cal: hi", "op: /galaxy give build 100000 cal", "cal: /newland", "op: /give cal galaxy-mod:closet",
                "cal use ~2 ~-1 ~0", "op: /give cal minecraft:leather_leggings", "cal use ~2 ~ ~0", "op: /tp cal 7700 64 7700",
                "cal click 61", "cal click 28", "tick 1", "cal screen", "cal status");
        // The leggings are still in slot 36 of the player's own handler: the clicks moved nothing.
        assertTrue(out.contains("cal in class_1723, slots [36: 1 minecraft:leather_leggings]"), out);
        // Nothing is worn: click 28 did not put the leggings on.
        assertTrue(out.contains("holds 1 minecraft:leather_leggings, offhand 0 minecraft:air, wears []"), out);
    }
}
