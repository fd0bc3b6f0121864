/*
 * Backs the uranium furnace window with machine slots 0 to 2 (input, fuel, output) followed by
 * player slots 3 to 38. The seven synced integers are turned into GUI values by the accessors:
 * fractions for the progress bars, counts of remaining smelts, and stored totals. Taking from the
 * output, by hand or by shift-click, calls the block entity to hand out experience. Shift-click
 * routes fuel to the fuel slot, sends everything else to the input, and empties machine slots into
 * the player inventory.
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

import ru.pelrabex.galaxy.block.reactor.UraniumFurnaceBlockEntity;
import ru.pelrabex.galaxy.block.reactor.UraniumReactor;

/**
 * Layout mirrors a vanilla furnace:
 *   - one input stack, one fuel slot and a pull-only output;
 *   - seven synced integers: burn timer/length, cook timer/length,
 *     status, lead plates and plutonium.
 */
public class UraniumFurnaceScreenHandler extends class_1703 {

    private final class_1263 inventory;
    private final class_3913 properties;

    public UraniumFurnaceScreenHandler(int syncId, class_1661 playerInventory) {
        // Client-side constructor: a blank three-slot box and seven-value array that syncing fills
        // in.
        this(syncId, playerInventory, new class_1277(3), new class_3919(7));
    }

    public UraniumFurnaceScreenHandler(int syncId, class_1661 playerInventory,
                                       class_1263 inventory, class_3913 properties) {
        super(GalaxyScreenHandlers.URANIUM_FURNACE, syncId);
        this.inventory = inventory;
        this.properties = properties;
        // Throws if the inventory has fewer than 3 slots or the delegate fewer than 7 values.
        method_17359(inventory, 3);
        method_17361(properties, 7);

        inventory.method_5435(playerInventory.field_7546);

        // The input slot has no insert rule and accepts any item.
        method_7621(new class_1735(inventory, 0, 56, 48));
        method_7621(new class_1735(inventory, 1, 56, 84) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return UraniumFurnaceBlockEntity.isFuel(stack);
            }
        });
        // Output slot: nothing can be placed in it; items only leave it.
        method_7621(new class_1735(inventory, 2, 116, 66) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return false;
            }

            @Override
            public void method_7667(class_1657 player, class_1799 stack) {
                // Taking the output grants the stored experience.
                if (this.field_7871 instanceof UraniumFurnaceBlockEntity blockEntity) {
                    blockEntity.dropExperience(player);
                }
                super.method_7667(player, stack);
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // The player grid starts at y=151; the hotbar at 209 sits 58 below it, three
                // 18-pixel rows plus a 4-pixel gap.
                method_7621(new class_1735(playerInventory, col + row * 9 + 9,
                        8 + col * 18,
                        151 + row * 18));
            }
        }

        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(playerInventory, col,
                    8 + col * 18,
                    209));
        }

        method_17360(properties);
    }

    /** Remaining uranium burn fraction, 0..1; 0 when the reactor is cold. */
    public float burnLeft() {
        int total = properties.method_17390(1);
        // Dividing by zero is avoided when the length is 0 or negative, and min clamps overshoot;
        // burn 400 of 1600 gives 0.25, and 2000 of 1600 gives 1.
        return total <= 0 ? 0f : Math.min(1f, properties.method_17390(0) / (float) total);
    }

    /** Cook progress, 0..1. */
    public float cookProgress() {
        int total = properties.method_17390(3);
        return total <= 0 ? 0f : Math.min(1f, properties.method_17390(2) / (float) total);
    }

    public int errorCode() {
        return properties.method_17390(4);
    }

    public int leadPlates() {
        return this.properties.method_17390(5);
    }

    /** Smelts the remaining burn and cook time still cover. */
    public int smeltsLeft() {
        // Integer division truncates: burn 1200 plus cook 500 is 1700, which gives 2.
        return (properties.method_17390(0) + properties.method_17390(2)) / 800;
    }

    /** Stored plutonium. */
    public int plutonium() {
        return this.properties.method_17390(6);
    }

    /**
     * Items per uranium at current conditions. While burning this is
     * measured from the active batch; a cold reactor previews from its
     * stored plutonium.
     */
    public int smeltsPerUranium() {
        if (properties.method_17390(0) > 0) {
            // Burn length 4000 gives 5; when the burn timer is 0 the value comes from
            // ZoneRent-free plutonium preview instead.
            return properties.method_17390(1) / 800;
        }
        return UraniumReactor.itemsPerUranium(plutonium());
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
        int machine = 3;

        if (slotIndex < machine) {
            // Shift-clicking the output calls onTakeItem before moving, so experience is granted
            // just as when taking by hand.
            if (slotIndex == 2) slot.method_7667(player, stack);
            // fromLast = true fills the hotbar first, since it sits at the end of the slot list.
            if (!this.method_7616(stack, machine, this.field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (UraniumFurnaceBlockEntity.isFuel(stack)) {
            // A fuel item whose fuel slot is full returns EMPTY here and does not fall through to
            // the input slot.
            if (!this.method_7616(stack, 1, 2, false)) {
                return class_1799.field_8037;
            }
        } else if (!this.method_7616(stack, 0, 1, false)) {
            return class_1799.field_8037;
        }

        if (stack.method_7960()) {
            // Clear an emptied slot directly; otherwise mark it dirty so the remainder is saved.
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
