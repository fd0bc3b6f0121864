/*
 * Stores uranium for the barrier in a one-row, nine-slot container block entity that is saved to
 * and loaded from NBT, with the usual loot-table handling. Other code reads the total with
 * uranium() and consumes fuel one unit at a time with takeUranium(). register() must run before
 * any tank is created, because the constructor passes the static TYPE, which is null until then.
 */
package ru.pelrabex.galaxy.block.barrier;

import net.minecraft.class_1262;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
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
import ru.pelrabex.galaxy.item.GalaxyItems;

/**
 * Хранилище урана для силового барьера. Принимает только уран.
 */
public class UraniumTankBlockEntity extends class_2621 {

    /** Девять слотов — один ряд. */
    public static final int SLOTS = 9;

    public static class_2591<UraniumTankBlockEntity> TYPE;

    /**
     * A fixed-size list of SLOTS empty stacks; loading replaces it wholesale.
     */
    private class_2371<class_1799> stacks = class_2371.method_10213(SLOTS, class_1799.field_8037);

    public UraniumTankBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    public static void register() {
        // Registers the type bound to the uranium tank block; the constructor relies on this
        // assignment.
        TYPE = class_2378.method_10230(class_7923.field_41181,
                class_2960.method_60655("galaxy-mod", "uranium_tank"),
                class_2591.class_2592.method_20528(UraniumTankBlockEntity::new,
                        GalaxyBlocks.URANIUM_TANK).method_11034(null));
    }

    /** Сколько урана лежит во всём хранилище. */
    public int uranium() {
        int count = 0;
        for (class_1799 stack : stacks) {
            // Only uranium stacks are counted; anything else in a slot adds nothing.
            if (stack.method_31574(GalaxyItems.URANIUM)) count += stack.method_7947();
        }
        return count;
    }

    /** Забирает одну единицу урана, начиная с последнего слота; false, если урана нет. */
    public boolean takeUranium() {
        // Scanning from slot 8 down to 0 drains the last stacks first. Decrementing a stack of 1
        // leaves it empty, so the next call moves on to an earlier slot.
        for (int slot = SLOTS - 1; slot >= 0; slot--) {
            class_1799 stack = stacks.get(slot);
            if (stack.method_31574(GalaxyItems.URANIUM)) {
                stack.method_7934(1);
                // Marks the entity dirty so the reduced count is saved.
                method_5431();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        // The slot index is ignored: every slot accepts uranium and nothing else.
        return stack.method_31574(GalaxyItems.URANIUM);
    }

    @Override
    public int method_5439() {
        return SLOTS;
    }

    @Override
    protected class_2371<class_1799> method_11282() {
        return stacks;
    }

    @Override
    protected void method_11281(class_2371<class_1799> list) {
        stacks = list;
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.galaxy-mod.uranium_tank");
    }

    @Override
    protected class_1703 method_5465(int syncId, class_1661 playerInventory) {
        // A generic one-row container screen, matching the nine slots.
        return new class_1707(class_3917.field_18664, syncId,
                playerInventory, this, 1);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        // Resets to empty before reading, so slots absent from the NBT keep no old items. When a
        // loot table is stored, the slots stay empty until it is rolled.
        stacks = class_2371.method_10213(SLOTS, class_1799.field_8037);
        if (!method_54871(nbt)) {
            class_1262.method_5429(nbt, stacks, registries);
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        // Items are written only when no loot table is pending, which mirrors the read side.
        if (!method_54872(nbt)) {
            class_1262.method_5426(nbt, stacks, registries);
        }
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // Usable only while this entity is still the one at its position and the player is within
        // 8 blocks (squared distance 64).
        return field_11863 != null
                && field_11863.method_8321(field_11867) == this
                && player.method_5707(field_11867.method_46558()) <= 64.0;
    }

}
