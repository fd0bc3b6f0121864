package ru.pelrabex.galaxy.item;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** GoldenAppleGateMixin's cooldown (900 ticks) counts the player's ticks: the next apple is refused at once, eaten after them. */
class GoldenAppleCooldownTest {

    @Test
    void nextAppleAfterTheCooldownsTicks() {
        // The second use comes 32 ticks after the first, inside the 900-tick cooldown, and must be
        // refused. The third, 900 ticks later, eats the second apple.
        String out = HostSession.run("gap: hi", "op: /give gap minecraft:golden_apple 2", "gap use", "tick 32", "gap use", "tick 900", "gap use", "tick 32", "gap status");
        assertTrue(out.contains("[Server] gap used 1 minecraft:golden_apple, holds 1 minecraft:golden_apple"), out);
        assertTrue(out.contains("[Server] gap is using 1 minecraft:golden_apple (32 ticks)"), out);
        // the second apple's effects, fresh
        String status = out.substring(out.indexOf("[Server] gap: "));
        // status starts at the only status line, so these effect times are the second apple's.
        // Effects from the first apple would have run down by then.
        assertTrue(status.contains("minecraft:field_5898 2400") && status.contains("minecraft:field_5924 100") && status.contains("holds 0 minecraft:air"), out);
    }
}
