package ru.pelrabex.galaxy.prof;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

import ru.pelrabex.galaxy.item.AccumulatorItem;

/**
 * The three accumulator cell slots of an engineer's chestplate.
 *
 * <p>Only accumulators fit in. A newly placed cell is armed, and on every change the cells
 * are stored back into the chestplate.
 */
public class BarrierCellsInventory extends class_1277 {
    private final class_1799 chest;
    private final class_1657 owner;

    public BarrierCellsInventory(class_1799 chest, class_1657 owner) {
        super(3);
        this.chest = chest;
        this.owner = owner;
        List<class_1799> stored = EngineerBarrier.cells(chest);
        // Extra stored cells beyond the three slots are ignored; missing ones leave slots empty.
        for (int i = 0; i < stored.size() && i < method_5439(); i++) {
            super.method_5447(i, stored.get(i));
        }
    }

    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        return stack.method_7960() || AccumulatorItem.isAccumulator(stack);
    }

    @Override
    public int method_5444() {
        return 1; // one cell per slot
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        // Only a stack that differs from what the slot holds is armed, so putting back the same
        // cell does not re-arm it.
        if (!stack.method_7960() && !class_1799.method_7973(stack, method_5438(slot))) {
            // Armed with the current world time of the owner's world.
            EngineerBarrier.armCell(stack, owner.method_37908().method_8510());
        }
        super.method_5447(slot, stack);
    }

    @Override
    public void method_5431() {
        // Every change writes all three slots, empty ones included, back into the chestplate.
        super.method_5431();
        List<class_1799> cells = new ArrayList<>();
        for (int i = 0; i < method_5439(); i++) {
            cells.add(method_5438(i));
        }
        EngineerBarrier.store(chest, cells);
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return player == owner;
    }
}
