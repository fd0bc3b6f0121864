/*
 * Backs a three-slot window whose slots accept only the uranium item, followed by the 27
 * player-inventory slots and 9 hotbar slots. It has no synced properties; state is entirely the
 * backing inventory. Shift-click moves stacks between the holder slots and the player inventory in
 * either direction.
 */
package ru.pelrabex.galaxy.screen;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

import ru.pelrabex.galaxy.item.GalaxyItems;

/**
 * Three uranium-only slots on the GUI row y=32, above the player inventory.
 */
public class UraniumHolderScreenHandler extends class_1703 {

    public static final int FIRST_SLOT_X = 58;
    public static final int SLOT_PITCH = 22;
    public static final int SLOT_Y = 32;

    private final class_1263 inventory;

    public UraniumHolderScreenHandler(int syncId, class_1661 playerInventory) {
        // Client-side constructor with an empty three-slot box that syncing fills in.
        this(syncId, playerInventory, new class_1277(3));
    }

    public UraniumHolderScreenHandler(int syncId, class_1661 playerInventory, class_1263 inventory) {
        super(GalaxyScreenHandlers.URANIUM_HOLDER, syncId);
        this.inventory = inventory;
        // Throws if the supplied inventory has fewer than 3 slots.
        method_17359(inventory, 3);
        inventory.method_5435(playerInventory.field_7546);

        for (int slot = 0; slot < 3; slot++) {
            // Slots sit at x=58, 80 and 102; the check compares item type only, so any uranium
            // stack passes whatever its data.
            method_7621(new class_1735(inventory, slot, FIRST_SLOT_X + slot * SLOT_PITCH, SLOT_Y) {
                @Override
                public boolean method_7680(class_1799 stack) {
                    return stack.method_31574(GalaxyItems.URANIUM);
                }
            });
        }

        int inventoryY = SLOT_Y + 52; // 84
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                method_7621(new class_1735(playerInventory, col + row * 9 + 9,
                        8 + col * 18,
                        inventoryY + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // The hotbar is placed at y=142, 58 below the grid top: three 18-pixel rows plus a
            // 4-pixel gap.
            method_7621(new class_1735(playerInventory, col,
                    8 + col * 18,
                    inventoryY + 58));
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return this.inventory.method_5443(player);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        class_1735 slot = this.field_7761.get(slotIndex);
        if (!slot.method_7681()) return class_1799.field_8037;

        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();
        int holderSlots = 3;

        if (slotIndex < holderSlots) {
            // Holder to player, tried from the end so the hotbar fills first.
            if (!this.method_7616(stack, holderSlots, this.field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (!this.method_7616(stack, 0, holderSlots, false)) {
            return class_1799.field_8037;
        }

        if (stack.method_7960()) {
            // Clear an emptied slot directly; otherwise mark it dirty.
            slot.method_53512(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        return original;
    }
}
