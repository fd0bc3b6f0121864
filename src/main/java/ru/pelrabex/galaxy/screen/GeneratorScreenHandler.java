/*
 * Backs a menu with four single-item machine slots above the player's inventory and two synced
 * integers that the screen reads as charge and a lit flag. The server passes the real inventory
 * and property delegate. The client uses the two-argument constructor, which builds empty
 * placeholders that slot and property sync then fill. Shift-click moves stacks between machine
 * slots 0 to 3 and player slots 4 onward.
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

public class GeneratorScreenHandler extends class_1703 {
    private final class_1263 inventory;
    private final class_3913 properties;

    public GeneratorScreenHandler(int syncId, class_1661 playerInventory) {
        // The placeholder sizes, 4 slots and 2 properties, must match the server's, or synced
        // indices would land on the wrong slots or properties.
        this(syncId, playerInventory, new class_1277(4), new class_3919(2));
    }

    public GeneratorScreenHandler(int syncId, class_1661 playerInventory, class_1263 inventory, class_3913 properties) {
        super(GalaxyScreenHandlers.GENERATOR, syncId);
        this.inventory = inventory;
        this.properties = properties;
        // Registering the delegate makes the handler sync property 0 (charge) and property 1 (lit)
        // to the client.
        method_17360(properties);
        // Fails early if the supplied inventory has fewer than 4 slots.
        method_17359(inventory, 4);
        inventory.method_5435(playerInventory.field_7546);
        for (int i = 0; i < 4; i++) {
            // Machine slots sit 24 pixels apart, at x = 35, 59, 83, 107, and each accepts only one
            // item.
            method_7621(new class_1735(inventory, i, 35 + i * 24, 52) {
                @Override
                public int method_7675() {
                    return 1;
                }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player main rows use inventory indices 9 to 35 and become menu slots 4 to 30;
                // the hotbar (indices 0 to 8) follows as menu slots 31 to 39.
                method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, 104 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(playerInventory, col, 8 + col * 18, 162));
        }
    }

    public int charge() {
        return this.properties.method_17390(0);
    }

    public boolean lit() {
        // Any nonzero value counts as lit.
        return this.properties.method_17390(1) != 0;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return this.inventory.method_5443(player);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        class_1735 from = this.field_7761.get(slot);
        if (!from.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 stack = from.method_7677();
        class_1799 before = stack.method_7972();
        int generator = 4;
        if (slot < generator) {
            // From a machine slot, the stack goes into the player slots, filled from the end
            // because the last argument is true.
            if (!method_7616(stack, generator, this.field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (!method_7616(stack, 0, generator, false)) {
            return class_1799.field_8037;
        }
        // An emptied source slot is cleared without slot callbacks, and a partly moved one is only
        // marked dirty.
        if (stack.method_7960()) {
            from.method_53512(class_1799.field_8037);
        } else {
            from.method_7668();
        }
        // Returning the pre-move copy reports a move, while EMPTY on either failed insert reports
        // that nothing moved.
        return before;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        // The inventory is told the player closed the menu only after the base close handling has
        // run.
        this.inventory.method_5432(player);
    }
}
