package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;

/**
 * The inventory's shift-click through ScreenHandlerExtraSlotsMixin (internalOnSlotClick): with a
 * quiver worn, fire arrows in the hotbar go into the quiver; without one they stay in the inventory.
 */
class QuiverShiftTest {

    private static class_2487 stack(int slot, String id, int count) {
        class_2487 stack = new class_2487();
        stack.method_10567("Slot", (byte) slot);
        stack.method_10582("id", id);
        stack.method_10569("count", count);
        return stack;
    }

    /** A world where Alice's saved inventory holds 16 fire arrows in the hotbar's first slot, and her equipment a quiver if asked. */
    private static Path world(boolean quiver) throws IOException {
        Path world = Files.createTempDirectory("galaxy-client");
        class_2487 player = new class_2487();
        player.method_10582("Dimension", "minecraft:overworld");
        class_2499 inventory = new class_2499();
        inventory.add(stack(0, "galaxy-mod:arrow_fire", 16));
        player.method_10566("Inventory", inventory);
        if (quiver) {
            class_2499 worn = new class_2499();
            worn.add(stack(4, "galaxy-mod:quiver", 1)); // EquipSlot.QUIVER
            class_2487 equipment = new class_2487();
            equipment.method_10566("Items", worn);
            player.method_10566("GalaxyEquipment", equipment);
        }
        // Alice's UUID: the offline one, unless the identity registry holds her nick under another
        class_2507.method_30614(player, Files.createDirectories(world.resolve("playerdata")).resolve(ru.pelrabex.galaxy.auth.Identity.of("Alice", java.util.UUID.fromString("10920508-d5d8-3eed-93d2-92f193afe7d7")) + ".dat"));
        return world;
    }

    private static String afterShift(String out) {
        return out.substring(out.lastIndexOf("=== screen class_490"));
    }

    @Test
    void arrowsGoIntoWornQuiver() throws IOException {
        // the hotbar's first slot is 36 in the inventory screen
        String out = ClientSession.run(world(true), "click Welcome skip", "key inventory", "slot 36 shift", "screen");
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
