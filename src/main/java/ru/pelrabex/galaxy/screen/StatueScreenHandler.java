/*
 * Statue screen with a 3×3 container grid (indices 0–8) followed by 27 main and 9 hotbar slots
 * (9–44), plus two synced properties. Property 0 picks a Statue one-based, with 0 meaning none,
 * and property 1 picks a StatueMaterial zero-based. method_7601 moves stacks between the grid and
 * the player slots. After the superclass's method_7595, the inventory gets method_5432 and then
 * method_5431.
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

import ru.pelrabex.galaxy.block.builder.Statue;
import ru.pelrabex.galaxy.block.builder.StatueMaterial;

/** 3×3 grid; slot indices are grid indices. */
public class StatueScreenHandler extends class_1703 {
    public static final int GRID_X = 62;
    public static final int GRID_Y = 17;
    private final class_1263 inventory;
    private final class_3913 properties;

    /** Client side: contents arrive from the server. */
    public StatueScreenHandler(int syncId, class_1661 playerInventory) {
        // Nine grid cells and two properties, matching the indices used below.
        this(syncId, playerInventory, new class_1277(9), new class_3919(2));
    }

    public StatueScreenHandler(int syncId, class_1661 playerInventory, class_1263 inventory, class_3913 properties) {
        super(GalaxyScreenHandlers.STATUE, syncId);
        this.inventory = inventory;
        this.properties = properties;
        method_17360(properties);
        method_17359(inventory, 9);
        inventory.method_5435(playerInventory.field_7546);

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // For example, row 1, column 2 gives grid index 5 at (62 + 36, 17 + 18) = (98,
                // 35).
                method_7621(new class_1735(inventory, column + row * 3, GRID_X + column * 18, GRID_Y + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                method_7621(new class_1735(playerInventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            method_7621(new class_1735(playerInventory, column, 8 + column * 18, 142));
        }
    }

    public Statue statue() {
        int index = this.properties.method_17390(0);
        // One-based: 0 gives null, 1 gives values()[0], and anything above values().length or
        // below 1 gives null.
        return index > 0 && index <= Statue.values().length ? Statue.values()[index - 1] : null;
    }

    public StatueMaterial material() {
        int index = this.properties.method_17390(1);
        // Zero-based, and any out-of-range value, negatives included, falls back to STONE rather
        // than null.
        return index >= 0 && index < StatueMaterial.values().length ? StatueMaterial.values()[index] : StatueMaterial.STONE;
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
        class_1799 original = stack.method_7972();
        // Grid stacks go to 9..end with true as the last argument, and player stacks go to grid
        // 0–8. A failed merge returns empty and the slot is left untouched.
        if (slotIndex < 9) {
            if (!method_7616(stack, 9, this.field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (!method_7616(stack, 0, 9, false)) {
            return class_1799.field_8037;
        }
        if (stack.method_7960()) {
            slot.method_53512(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        // Returns the copy taken before the merge.
        return original;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        inventory.method_5432(player);
        inventory.method_5431();
    }
}
