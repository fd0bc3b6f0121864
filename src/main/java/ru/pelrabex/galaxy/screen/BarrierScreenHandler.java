/*
 * Menu for a barrier's three accumulator cells. Each cell takes only accumulator items, one per
 * slot, and shift-clicking moves stacks between the cells and the player's 36 slots. Closing the
 * menu notifies the cell inventory and marks it changed.
 */
package ru.pelrabex.galaxy.screen;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

import ru.pelrabex.galaxy.item.AccumulatorItem;

/** Barrier screen: three accumulator slots and the player inventory. */
public class BarrierScreenHandler extends class_1703 {
    private final class_1263 cells;

    public BarrierScreenHandler(int syncId, class_1661 playerInventory) {
        this(syncId, playerInventory, new class_1277(3));
    }

    public BarrierScreenHandler(int syncId, class_1661 playerInventory, class_1263 inventory) {
        super(GalaxyScreenHandlers.BARRIER, syncId);
        this.cells = inventory;
        // Fails on an inventory smaller than three stacks, then tells the inventory that this
        // player opened it.
        method_17359(inventory, 3);
        inventory.method_5435(playerInventory.field_7546);

        for (int i = 0; i < 3; i++) {
            // Cells sit 24 pixels apart, at x 56, 80 and 104.
            this.method_7621(new class_1735(inventory, i, 56 + i * 24, 32) {
                @Override
                public boolean method_7680(class_1799 stack) {
                    return AccumulatorItem.isAccumulator(stack);
                }

                @Override
                public int method_7675() {
                    return 1;
                }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.method_7621(new class_1735(playerInventory, col, 8 + col * 18, 142));
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return cells.method_5443(player);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = this.field_7761.get(index);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 stack = slot.method_7677();
        class_1799 copy = stack.method_7972();
        // Cells are menu slots 0 to 2. Their stacks go to the player slots, with the hotbar end
        // tried first.
        if (index < 3) {
            if (!this.method_7616(stack, 3, this.field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (!this.method_7616(stack, 0, 3, false)) {
            return class_1799.field_8037;
        }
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
        // After the menu's own close work, tells the inventory that this player left and then
        // marks it changed.
        cells.method_5432(player);
        cells.method_5431();
    }
}
