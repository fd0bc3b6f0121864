package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The uranium furnace placed from the client's hand (the use line's interact-block path: BlockItem.place) and
 * opened by use: its block entity's tick counts the plutonium beside it (UraniumReactor) and the screen shows it;
 * without the reactor frame it reports the missing frame.
 */
class UraniumFurnaceScreenTest {

    private static String furnace(String... beside) {
        List<String> lines = new ArrayList<>(List.of("click Welcome skip", "server op: /galaxy give build 100000 Alice", "/newland",
                "server op: /give Alice galaxy-mod:uranium_furnace", "use ~2 ~-1 ~0"));
        lines.addAll(List.of(beside));
        // The 25 ticks let the block entity's tick count what is beside the furnace before the
        // screen opens.
        lines.addAll(List.of("tick 25", "use ~2 ~ ~0"));
        return ClientSession.run(lines.toArray(String[]::new));
    }

    @Test
    void plutoniumBesideIsCounted() {
        // The plutonium block is used at ~3 ~-1 ~0, one block east of where the furnace was used.
        String out = furnace("server op: /give Alice galaxy-mod:plutonium_block", "use ~3 ~-1 ~0");
        assertTrue(out.contains("=== screen UraniumFurnaceScreen: Container uranium furnace"), out);
        assertTrue(out.contains("  Uranium furnace plutonium: "), out);
    }

    @Test
    void noFrameNoPlutonium() {
        // With nothing placed beside it, there is no frame and no plutonium count.
        String out = furnace();
        assertTrue(out.contains("  Error no frame\n"), out);
        assertTrue(out.contains("  Plutonium none: "), out);
        assertFalse(out.contains("  Uranium furnace plutonium: "), out);
    }
}
