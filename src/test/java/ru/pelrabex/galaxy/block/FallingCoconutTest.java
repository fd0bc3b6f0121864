package ru.pelrabex.galaxy.block;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** A hanging coconut (CoconutBlock) whose crown is gone falls as a falling block and lands lying on the ground. */
class FallingCoconutTest {

    /**
     * The coconut is hung under the stone at 2100 69 -2500. HUNG ends with that stone, its crown,
     * broken.
     */
    private static final String[] HUNG = {"cora: hi", "op: /tp cora 2103 64 -2500", "op: /setblock 2100 70 -2500 minecraft:stone",
            "op: /give cora galaxy-mod:coconut 2", "cora use 2100 70 -2500 down", "cora break 2100 70 -2500"};

    @Test
    void coconutFallsAndLands() {
        // Two ticks after the break it has left 69. Thirty more let it fall to the ground at 64.
        String out = HostSession.run(concat(HUNG, "tick 2", "cora use 2100 69 -2500", "tick 30", "cora use 2100 64 -2500"));
        assertTrue(out.contains("on minecraft:air at 2100 69 -2500"), out);
        assertTrue(out.contains("on galaxy-mod:coconut at 2100 64 -2500"), out);
    }

    /** Its crown back before its tick, it stays hanging. */
    @Test
    void crownBackKeepsItHanging() {
        // The stone is set back before the coconut's tick, so it must still hang at 69 after 40
        // ticks.
        String out = HostSession.run(concat(HUNG, "op: /setblock 2100 70 -2500 minecraft:stone", "tick 40", "cora use 2100 69 -2500", "cora use 2100 64 -2500"));
        assertTrue(out.contains("on galaxy-mod:coconut at 2100 69 -2500"), out);
        assertTrue(out.contains("on minecraft:air at 2100 64 -2500"), out);
    }

    private static String[] concat(String[] a, String... b) {
        // copyOf pads the tail with nulls, which the arraycopy then fills with b.
        String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
