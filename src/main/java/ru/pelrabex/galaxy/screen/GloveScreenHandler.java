/*
 * Backs a menu with three module slots above the player's inventory. Each module slot holds one
 * item and accepts only stacks that GloveModulesInventory.accepts allows. The client builds it
 * with an empty three-slot placeholder that sync fills. On close, the module inventory is told the
 * player closed it and is then marked dirty, so its owner sees the final contents.
 */
package ru.pelrabex.galaxy.screen;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

import ru.pelrabex.galaxy.prof.GloveModulesInventory;

public class GloveScreenHandler extends class_1703 {
    /**
     * With a 24-pixel step, the three module slots sit at x = 62, 86, 110.
     */
    public static final int FIRST_SLOT_X = 62;
    public static final int SLOT_Y = 32;
    private final class_1263 modules;

    public GloveScreenHandler(int syncId, class_1661 playerInventory) {
        this(syncId, playerInventory, new class_1277(3));
    }

    public GloveScreenHandler(int syncId, class_1661 playerInventory, class_1263 modules) {
        super(GalaxyScreenHandlers.GLOVE, syncId);
        this.modules = modules;
        // Fails early if the supplied module inventory has fewer than 3 slots.
        method_17359(modules, 3);
        modules.method_5435(playerInventory.field_7546);
        for (int i = 0; i < 3; i++) {
            method_7621(new class_1735(modules, i, FIRST_SLOT_X + i * 24, SLOT_Y) {
                @Override
                public boolean method_7680(class_1799 stack) {
                    // This filter governs placing items by hand into a module slot.
                    return GloveModulesInventory.accepts(stack);
                }

                @Override
                public int method_7675() {
                    return 1;
                }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // The player grid sits at y = 84, 102, 120, with the hotbar at y = 142; the menu
                // places main rows at slots 3 to 29 and the hotbar at 30 to 38.
                method_7621(new class_1735(playerInventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            method_7621(new class_1735(playerInventory, column, 8 + column * 18, 142));
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return modules.method_5443(player);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 from = field_7761.get(index);
        if (!from.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 stack = from.method_7677();
        class_1799 before = stack.method_7972();
        if (index < 3) {
            // A stack in module slots 0 to 2 goes back to the player slots, filled from the end.
            if (!method_7616(stack, 3, field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (!GloveModulesInventory.accepts(stack)
                || !method_7616(stack, 0, 3, false)) {
            return class_1799.field_8037;
        }
        if (stack.method_7960()) {
            from.method_53512(class_1799.field_8037);
        } else {
            from.method_7668();
        }
        return before;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        modules.method_5432(player);
        // Marked dirty after the close notice so that any change made during the session is
        // flagged.
        modules.method_5431();
    }
}
