package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A pump placed from the client's hand and opened by use; started with its power button, its block entity scans
 * the pipe network (PumpStructure) each tick and the screen shows the first problem: a pipe beside it moves the
 * problem on to the missing distributors.
 */
class PumpScreenTest {

    private static String pump(String... beside) {
        // The pump is placed at ~2 ~-1 ~0. The lines in "beside" come next, then the pump is
        // opened at ~2 ~ ~0.
        List<String> lines = new ArrayList<>(List.of("click Welcome skip", "server op: /galaxy give build 100000 Alice", "/newland",
                "server op: /give Alice galaxy-mod:pump", "use ~2 ~-1 ~0"));
        lines.addAll(List.of(beside));
        // The 30 ticks after power let the block entity scan before the screen is printed.
        lines.addAll(List.of("use ~2 ~ ~0", "click Button power", "tick 30", "screen"));
        return ClientSession.run(lines.toArray(String[]::new));
    }

    @Test
    void pipeBesideIsFound() {
        // The pipe at ~3 is next to the pump at ~2.
        String out = pump("server op: /give Alice galaxy-mod:pipe", "use ~3 ~-1 ~0");
        assertTrue(out.contains("=== screen PumpScreen: Block pump"), out);
        assertTrue(out.contains("Pump statePump on"), out);
        assertTrue(out.contains("  Problem 2\n"), out);
    }

    @Test
    void noPipeIsReported() {
        String out = pump();
        assertTrue(out.contains("  Problem 1\n"), out);
        // Without a pipe the scan stops at problem 1.
        assertFalse(out.contains("  Problem 2\n"), out);
    }
}
