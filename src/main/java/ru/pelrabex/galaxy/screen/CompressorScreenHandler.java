/*
 * Builds the compressor menu: two machine slots from the given inventory, then 27 main and 9
 * hotbar player slots, so indices 0–1 are the machine and 2–37 the player. The client double wraps
 * an empty two-slot SimpleInventory, while the server passes the machine's own inventory. The
 * inventory's open hook runs at construction and its close hook in onClosed, so the two calls pair
 * up.
 */
package ru.pelrabex.galaxy.screen;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

public class CompressorScreenHandler extends class_1703 {
    private final class_1263 inventory;

    /// Клиентский двойник.
    public CompressorScreenHandler(int syncId, class_1661 playerInventory) {
        this(syncId, playerInventory, new class_1277(2));
    }

    public CompressorScreenHandler(int syncId, class_1661 playerInventory, class_1263 inventory) {
        super(GalaxyScreenHandlers.COMPRESSOR, syncId);
        this.inventory = inventory;
        // Fails at construction if the supplied inventory has fewer than two slots.
        method_17359(inventory, 2);
        inventory.method_5435(playerInventory.field_7546);
        // Слоты машины: что в них можно положить, решает сам инвентарь. Слот 1 — по одному предмету.
        method_7621(new class_1735(inventory, 0, 44, 40) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return field_7871.method_5437(0, stack);
            }
        });
        method_7621(new class_1735(inventory, 1, 116, 40) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return field_7871.method_5437(1, stack);
            }

            @Override
            public int method_7675() {
                return 1;
            }
        });
        // Инвентарь игрока.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++)
            method_7621(new class_1735(playerInventory, col, 8 + col * 18, 142));
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return inventory.method_5443(player);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        class_1735 slot = field_7761.get(slotIndex);
        if (!slot.method_7681())
            return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();

        int machine = 2;
        // A shift-click from a machine slot fills player slots starting from the end, hotbar
        // first. From the player side it tries slots 0 and 1, whose insert rules can still refuse
        // the stack.
        if (slotIndex < machine) {
            if (!method_7616(stack, machine, field_7761.size(), true))
                return class_1799.field_8037;
        } else if (!method_7616(stack, 0, machine, false)) {
            return class_1799.field_8037;
        }

        // A fully moved stack leaves the slot empty; a partly moved one only marks the slot
        // changed. The copy taken before the move is the result.
        if (stack.method_7960())
            slot.method_53512(class_1799.field_8037);
        else
            slot.method_7668();
        return original;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        inventory.method_5432(player);
    }
}
