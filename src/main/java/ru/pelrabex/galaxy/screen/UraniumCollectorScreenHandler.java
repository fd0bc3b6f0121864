/*
 * Backs the uranium collector window. The machine's four slots come first: two accumulator slots
 * that take one item each, a lead-plate slot, and an output slot that refuses insertion. The 27
 * player-inventory slots and 9 hotbar slots follow them. Four integers from the property delegate
 * are synced to the client and read back by fixed index through the accessors. Shift-click routing
 * relies on that slot order, so slot indices 0 to 3 are the machine and 4 to 39 are the player.
 */
package ru.pelrabex.galaxy.screen;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3913;
import net.minecraft.class_3919;

import ru.pelrabex.galaxy.block.factory.UraniumCollectorBlockEntity;
import ru.pelrabex.galaxy.item.AccumulatorItem;

/**
 * Layout:
 *   - player inventory at y=108
 *   - hotbar at y=166
 *   - accumulator A @ x=26, accumulator B @ x=44 (y=48)
 *   - lead-plate input @ x=80 (y=48)
 *   - output @ x=134 (y=48, pull-only)
 * Four synced integers: status, charge, capacity and lead-plate stock.
 */
public class UraniumCollectorScreenHandler extends class_1703 {

    public static final int SLOT_Y = 48;
    public static final int ACCUMULATOR_A_X = 26;
    public static final int ACCUMULATOR_B_X = 44;
    public static final int LEAD_X = 80;
    public static final int OUTPUT_X = 134;

    public static final int INVENTORY_Y = 108;
    public static final int HOTBAR_Y = 166;

    private final class_1263 inventory;
    private final class_3913 properties;

    public UraniumCollectorScreenHandler(int syncId, class_1661 playerInventory) {
        // Client-side constructor: an empty four-slot box and a four-value array stand in until
        // the screen handler's syncing fills them from the server.
        this(syncId, playerInventory, new class_1277(4), new class_3919(4));
    }

    public UraniumCollectorScreenHandler(int syncId, class_1661 playerInventory,
                                         class_1263 inventory, class_3913 properties) {
        super(GalaxyScreenHandlers.URANIUM_COLLECTOR, syncId);
        this.inventory = inventory;
        this.properties = properties;
        // Both checks throw if the supplied inventory or delegate is smaller than four, so a
        // server-side block entity must provide at least that many.
        method_17359(inventory, 4);
        method_17361(properties, 4);

        inventory.method_5435(playerInventory.field_7546);

        // The order of these addSlot calls fixes handler indices 0 to 3, which method_7601
        // hard-codes as machine = 4.
        method_7621(new AccumulatorSlot(inventory, 0, ACCUMULATOR_A_X, SLOT_Y));
        method_7621(new AccumulatorSlot(inventory, 1, ACCUMULATOR_B_X, SLOT_Y));
        method_7621(new class_1735(inventory, 2, LEAD_X, SLOT_Y) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return UraniumCollectorBlockEntity.isLead(stack);
            }
        });
        method_7621(new class_1735(inventory, 3, OUTPUT_X, SLOT_Y) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return false; // pull-only
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main-inventory indices start at 9 because 0 to 8 are the hotbar; for example,
                // row 1, col 2 gives player index 20 at x=44, y=126.
                method_7621(new class_1735(playerInventory, col + row * 9 + 9,
                        8 + col * 18,
                        INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar slots are added last, becoming handler slots 31 to 39, the end of the list.
            method_7621(new class_1735(playerInventory, col,
                    8 + col * 18, HOTBAR_Y));
        }

        // Registers the delegate so its four values are tracked and sent to the client; the
        // accessors below read whatever was last received.
        method_17360(properties);
    }

    /** Accumulator slots only, one item each. */
    private static final class AccumulatorSlot extends class_1735 {
        AccumulatorSlot(class_1263 inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            return AccumulatorItem.isAccumulator(stack);
        }

        @Override
        public int method_7675() {
            // Caps the slot at one item regardless of the stack's own maximum.
            return 1;
        }
    }

    public int status() {
        return properties.method_17390(0);
    }

    public int charge() {
        return properties.method_17390(1);
    }

    public int capacity() {
        return properties.method_17390(2);
    }

    public int leadStock() {
        return properties.method_17390(3);
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Access follows the backing inventory's own player check, for example distance to the
        // block.
        return this.inventory.method_5443(player);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        class_1735 slot = this.field_7761.get(slotIndex);
        if (!slot.method_7681()) return class_1799.field_8037;

        class_1799 stack = slot.method_7677();
        // The copy is returned so the caller sees what was moved; returning EMPTY ends the
        // shift-click.
        class_1799 original = stack.method_7972();
        int machine = 4;

        if (slotIndex < machine) {
            // fromLast = true fills from the end of the range, so hotbar slots 31 to 39 are tried
            // before the main inventory.
            if (!this.method_7616(stack, machine, this.field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (AccumulatorItem.isAccumulator(stack)) {
            // The range end is exclusive, so only accumulator slots 0 and 1 are targets.
            if (!this.method_7616(stack, 0, 2, false)) {
                return class_1799.field_8037;
            }
        } else if (UraniumCollectorBlockEntity.isLead(stack)) {
            if (!this.method_7616(stack, 2, 3, false)) {
                return class_1799.field_8037;
            }
        } else {
            return class_1799.field_8037;
        }

        if (stack.method_7960()) {
            // An emptied source slot is cleared directly; otherwise it is marked dirty so the
            // partial move is saved.
            slot.method_53512(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        return original;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        this.inventory.method_5432(player);
    }
}
