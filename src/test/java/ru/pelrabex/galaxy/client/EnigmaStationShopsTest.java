package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Enigma's station, reached through the portal (the server's `move` lines): the cargo capsule (its screen, a stack
 * shift-clicked into the hold, the launch button to CargoCapsuleScreenHandler.onButtonClick, refused while the
 * balance is short) and the suit vendor's shop (the ration bought, the suit beyond the balance not sold).
 */
class EnigmaStationShopsTest {
    /**
     * Each run first waits 200 ticks, walks Alice through the portal, then gives the server a tick
     * to move her onto the station.
     */
    private static String run(String... lines) {
        List<String> all = new ArrayList<>(List.of("click Welcome skip", "server tick 200", "server op: /tp Alice -16.5 64 -50",
                "server Alice move -16.5 64 -54.5", "server Alice move -16.5 63 -54.5", "server tick 1"));
        all.addAll(List.of(lines));
        return ClientSession.runWithOps(Set.of("op", "alice"), all.toArray(String[]::new));
    }

    @Test
    void cargoCapsuleLaunchesItsHoldOnceThePriceIsCovered() {
        // The shift-click moves the diamonds into the hold. Taking 24 leaves the balance below the
        // launch price, and the screen shows it as poor. Giving the 24 back covers the launch
        // again.
        String out = run("server op: /give Alice minecraft:diamond 64", "use 6 101 0", "slot 36 shift", "tick 2",
                "server op: /galaxy money -24 Alice", "tick 2", "screen", "server op: /galaxy money 24 Alice", "tick 2",
                "click Ui launch: 5.00", "tick 2");
        assertTrue(out.contains("=== screen CargoCapsuleScreen: Block cargo capsule"), out);
        assertTrue(out.contains("  [Ui poor: 4.00]\n"), out);
        assertTrue(out.contains("[Alice] Capsule launched: 5.00, 5\n"), out);
    }

    @Test
    void suitVendorSellsTheRationButNotTheSuitBeyondTheBalance() {
        // Alice is moved beside the vendor. The 75.00 suit is tried first, then the 7.69 ration.
        String out = run("server Alice move 0.5 101 -2.5", "interact Снабженец", "click Vendor buy: 75.00", "tick 2",
                "click Vendor buy: 7.69", "tick 2", "screen");
        assertTrue(out.contains("=== screen SuitShopScreen: Vendor title"), out);
        assertFalse(out.contains("Vendor sold: Item acid suit"), out);
        assertTrue(out.contains("[Alice] Vendor sold: item.minecraft.field_8229, 7.69\n"), out);
        // 17.31 plus the 7.69 ration gives 25.00 before the sale, below the 75.00 suit.
        assertTrue(out.contains("  Vendor balance: 17.31\n"), out);
    }
}
