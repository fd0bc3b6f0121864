package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The pawnshop built at the spawn (PawnScreenHandler.atPawn: within reach): a shop-bought pickaxe is sold from the tray; an empty tray sells nothing. */
class PawnShopTest {

    private static String sell(String... inTray) {
        // Alice buys the pickaxe with 100 gold from the shop's items, then the pawnshop is built
        // and opened from 0 64 -4.
        java.util.List<String> lines = new java.util.ArrayList<>(java.util.List.of("click Welcome skip",
                "server op: /galaxy gold 100 Alice", "key shop", "click Category items",
                "click Shop buy short", "click gui.ok", "press escape", "server op: /galaxy pawnshop here", "use 0 64 -4"));
        lines.addAll(java.util.List.of(inTray));
        lines.add("click Pawn sell");
        return ClientSession.run(lines.toArray(String[]::new));
    }

    @Test
    void pickaxeIsSold() {
        // the pickaxe is in the hotbar's first slot: 33 in the pawnshop screen (6 tray slots, then 27)
        String out = sell("slot 33 shift");
        // The shift click moves the pickaxe into the tray; one pickaxe sells for 1.00.
        assertTrue(out.contains("[Alice] Pawn sold: 1, Item obsidian pickaxe, 1.00"), out);
    }

    @Test
    void emptyTraySellsNothing() {
        // No tray lines are given, so the sell finds nothing.
        String out = sell();
        assertTrue(out.contains("[Alice] Pawn empty"), out);
        assertFalse(out.contains("[Alice] Pawn sold: "), out);
    }
}
