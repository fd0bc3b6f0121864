package ru.pelrabex.galaxy.block.collider;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/**
 * A new cell is empty (its damage is its capacity): used on the collider generator it gives nothing, and in the generator
 * under a pylon the pylon has no charge; the lit generator charges it, a unit a second, and then it powers the pylon.
 */
class CellChargeTest {

    @Test
    void aNewCellPowersThePylonOnlyOnceTheGeneratorChargedIt() {
        List<String> lines = new ArrayList<>(List.of("op: hi", "op: /zone bypass", "op: /time set noon", "op: /tp op 153 64 -150"));
        // Superconductor arms of two blocks on each side in x and z, at y 63 and 64.
        for (int d : new int[] {-2, -1, 1, 2}) {
            for (int y = 63; y <= 64; y++) lines.addAll(List.of("op: /setblock " + (150 + d) + " " + y + " -150 galaxy-mod:superconductor",
                    "op: /setblock 150 " + y + " " + (-150 + d) + " galaxy-mod:superconductor"));
        }
        // The synthesizer at y 64 reports the pylon, and the generator above it gets the new cell.
        lines.addAll(List.of("op: /setblock 150 63 -150 galaxy-mod:superconductor", "op: /setblock 150 65 -150 galaxy-mod:superconductor",
                "op: /setblock 150 64 -150 galaxy-mod:synthesizer", "op: /setblock 150 66 -150 galaxy-mod:collider_generator",
                "op: /give op galaxy-mod:plutonium_accumulator", "op use 150 66 -150", "op click 31", "op click 0", "op close",
                "op use 150 64 -150", "tick 400", "op use 150 64 -150"));
        String out = HostSession.run(lines.toArray(String[]::new));
        // The new cell reports 0 of its 1400.
        assertTrue(out.contains("[op] Generator charged: 0, 1400"), out);
        int empty = out.indexOf("[op] Pylon no charge");
        // The empty report must come first. 400 ticks are 20 seconds, at a unit a second a charge
        // of 20.
        assertTrue(empty >= 0 && out.indexOf("[op] Pylon active") > empty && out.indexOf("[op] Pylon charge: 20") > empty, out);
    }
}
