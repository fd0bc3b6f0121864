package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2487;
import net.minecraft.class_2499;

/**
 * The inventory's shift-click through ScreenHandlerExtraSlotsMixin (internalOnSlotClick): with a
 * quiver worn, fire arrows in the hotbar go into the quiver; without one they stay in the inventory.
 */
class QuiverShiftTest {

    /** A world where Alice's saved inventory holds 16 fire arrows in the hotbar's first slot, and her equipment a quiver if asked. */
    private static Path world(boolean quiver) throws IOException {
        // The arrows go into slot 0 of the saved inventory. Both tests rely on the inventory
        // screen showing that slot as 36.
        class_2487 player = ClientSession.savedAlice(ClientSession.stack(0, "galaxy-mod:arrow_fire", 16));
        if (quiver) {
            class_2499 worn = new class_2499();
            // The quiver goes into equipment slot 4. The with-quiver case depends on the quiver
            // being there and not anywhere else.
            worn.add(ClientSession.stack(4, "galaxy-mod:quiver", 1)); // EquipSlot.QUIVER
            class_2487 equipment = new class_2487();
            equipment.method_10566("Items", worn);
            // Without this key the equipment stays empty, which gives the no-quiver world.
            player.method_10566("GalaxyEquipment", equipment);
        }
        return ClientSession.worldWith(player);
    }

    private static String afterShift(String out) {
        // Cuts to the last inventory frame, so the frame drawn before the shift-click, which still
        // shows the arrows, is ignored. If no such frame was printed, substring(-1) throws instead
        // of failing an assertion.
        return out.substring(out.lastIndexOf("=== screen class_490"));
    }

    @Test
    void arrowsGoIntoWornQuiver() throws IOException {
        // the hotbar's first slot is 36 in the inventory screen
        String out = ClientSession.run(world(true), "click Welcome skip", "key inventory", "slot 36 shift", "screen");
        // The arrows must show before the shift-click, so their absence afterwards means they
        // moved and did not simply fail to load.
        assertTrue(out.contains("Item arrow fire"), out);
        assertFalse(afterShift(out).contains("Item arrow fire"), out);
    }

    @Test
    void withoutQuiverArrowsStay() throws IOException {
        String out = ClientSession.run(world(false), "click Welcome skip", "key inventory", "slot 36 shift", "screen", "slot 46");
        assertTrue(afterShift(out).contains("Item arrow fire"), out);
        // the player's inventory has no slots past the offhand (45)
        assertTrue(out.contains("[client] no slot 46 (the screen has 46)"), out);
    }
}
