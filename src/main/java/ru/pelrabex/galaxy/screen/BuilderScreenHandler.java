/*
 * Menu that pairs a builder's 27-slot cargo grid with the player's 36 slots. Shift-clicking moves
 * stacks between the two halves. The start button reaches the builder only on the server, when the
 * menu's inventory is a BuilderBlockEntity. Closing the menu notifies the inventory and marks it
 * changed.
 */
package ru.pelrabex.galaxy.screen;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.block.builder.BuilderBlockEntity;

/**
 * The builder's 27-slot cargo grid plus the player's inventory. Button 0
 * starts the builder.
 */
public class BuilderScreenHandler extends class_1703 {
    private final class_1263 inventory;

    public static final int START_BUTTON = 0;

    /**
     * Shared layout coordinates: the grid starts at x 8, y 18, the player rows sit at y 108, 126
     * and 144, and the hotbar at y 166.
     */
    public static final int SLOT_X = 8;
    public static final int SLOT_Y = 18;
    public static final int INVENTORY_Y = 108;
    public static final int HOTBAR_Y = 166;

    // Client-side constructor
    public BuilderScreenHandler(int syncId, class_1661 playerInventory) {
        // The client gets a blank 27-slot inventory, which is never a BuilderBlockEntity, so start
        // clicks from it return false.
        this(syncId, playerInventory, new class_1277(27));
    }

    public BuilderScreenHandler(int syncId, class_1661 playerInventory, class_1263 inventory) {
        super(GalaxyScreenHandlers.BUILDER, syncId);
        this.inventory = inventory;
        // Fails if the inventory has fewer than 27 stacks, then tells it that this player opened
        // it.
        method_17359(inventory, 27);
        inventory.method_5435(playerInventory.field_7546);

        // The builder's 3×9 cargo grid.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Index col + row * 9 covers 0 to 26, matching menu slots 0 to 26.
                this.method_7621(new class_1735(inventory, col + row * 9, SLOT_X + col * 18, SLOT_Y + row * 18));
            }
        }
        // The player's main inventory (3×9).
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.method_7621(new class_1735(playerInventory, col + row * 9 + 9, SLOT_X + col * 18, INVENTORY_Y + row * 18));
            }
        }
        // The player's hotbar (9 slots).
        for (int col = 0; col < 9; col++) {
            this.method_7621(new class_1735(playerInventory, col, SLOT_X + col * 18, HOTBAR_Y));
        }
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Starting needs this button id, a server player, and an inventory that is itself the
        // builder's block entity. Anything else returns false.
        if (id == START_BUTTON
                && player instanceof class_3222 serverPlayer
                && inventory instanceof BuilderBlockEntity builder) {
            builder.start(serverPlayer);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return inventory.method_5443(player);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        class_1735 slot = this.field_7761.get(slotIndex);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 stack = slot.method_7677();
        class_1799 copy = stack.method_7972();
        // Menu slots 0 to 26 are cargo and 27 to 62 belong to the player. A cargo stack goes to
        // the player side with the hotbar end first, and a player stack goes into the cargo grid.
        if (slotIndex < 27) {
            if (!this.method_7616(stack, 27, this.field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (!this.method_7616(stack, 0, 27, false)) {
            return class_1799.field_8037;
        }
        // An emptied source slot is cleared, and a partly moved one is marked changed.
        if (stack.method_7960()) {
            slot.method_53512(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        return copy;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        inventory.method_5432(player);
        inventory.method_5431();
    }
}
