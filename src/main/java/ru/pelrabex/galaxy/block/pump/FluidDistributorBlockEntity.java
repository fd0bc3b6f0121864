/*
 * Holds an 18-slot canister inventory that players open as a two-row chest screen and that callers
 * search for the first canister they can fill or drain. The search methods hand back the stack
 * object stored in the inventory, so changes a caller makes to it land directly in this block's
 * slots. The contents are rebuilt from NBT on load and written back on save, and the slot check
 * admits only canisters.
 */
package ru.pelrabex.galaxy.block.pump;

import net.minecraft.class_1262;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.item.CanisterItem;

// Fluid distributor storage: 18 slots (2 rows of 9) for fluid canisters. The pump
// fills and drains the canisters kept here.
//
// The items are stored in the block entity's NBT.
public class FluidDistributorBlockEntity extends class_2621 {
    public static final int SLOTS = 18;

    /**
     * Stays null until register() runs, and the constructor passes it to the parent, so
     * registration must come before any distributor is created.
     */
    public static class_2591<FluidDistributorBlockEntity> TYPE;

    /**
     * Starts with SLOTS empty stacks. Loading swaps in a fresh list, which is why the field is not
     * final.
     */
    private class_2371<class_1799> inventory = class_2371.method_10213(SLOTS, class_1799.field_8037);

    public FluidDistributorBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    public static void register() {
        TYPE = class_2378.method_10230(class_7923.field_41181, class_2960.method_60655("galaxy-mod", "fluid_distributor"),
                class_2591.class_2592.method_20528(FluidDistributorBlockEntity::new, GalaxyBlocks.FLUID_DISTRIBUTOR)
                        .method_11034(null));
    }

    /** First canister that is not yet full. */
    public class_1799 firstFillable() {
        // Slots are scanned in order, so the lowest matching slot wins. For example, if slot 0
        // holds a full canister and slot 3 a half-full one, slot 3's stack is returned as the live
        // object, not a copy.
        for (class_1799 stack : inventory) {
            if (CanisterItem.isCanister(stack) && !CanisterItem.isFull(stack)) {
                return stack;
            }
        }
        // An empty stack rather than null means nothing matched, so callers test it for emptiness.
        return class_1799.field_8037;
    }

    /** First canister that is not empty. */
    public class_1799 firstDrainable() {
        for (class_1799 stack : inventory) {
            if (CanisterItem.isCanister(stack) && !CanisterItem.isEmpty(stack)) {
                return stack;
            }
        }
        return class_1799.field_8037;
    }

    @Override
    public int method_5439() {
        return SLOTS;
    }

    @Override
    protected class_2371<class_1799> method_11282() {
        return inventory;
    }

    @Override
    protected void method_11281(class_2371<class_1799> stacks) {
        inventory = stacks;
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.galaxy-mod.fluid_distributor");
    }

    @Override
    protected class_1703 method_5465(int syncId, class_1661 playerInventory) {
        // The 2 passed here is the row count. Two rows of 9 give exactly SLOTS = 18 slots on
        // screen.
        return new class_1707(class_3917.field_18665, syncId, playerInventory, this, 2);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);

        // The list is reset before reading so that any slot missing from the NBT ends up empty
        // instead of keeping its old stack.
        inventory = class_2371.method_10213(SLOTS, class_1799.field_8037);

        if (!this.method_54871(nbt)) {
            class_1262.method_5429(nbt, inventory, registries);
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);

        if (!this.method_54872(nbt)) {
            class_1262.method_5426(nbt, inventory, registries);
        }
    }

    // Only canisters go into the distributor.
    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        // The slot index is ignored, so every slot follows the same canister-only rule.
        return CanisterItem.isCanister(stack);
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // The player may use the screen only while the world still holds this exact entity at its
        // position, and while the squared distance to the block centre is at most 64, that is
        // within 8 blocks.
        return this.field_11863 != null
                && this.field_11863.method_8321(this.field_11867) == this
                && player.method_5707(this.field_11867.method_46558()) <= 64.0;
    }
}
