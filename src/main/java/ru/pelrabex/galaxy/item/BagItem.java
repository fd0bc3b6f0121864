package ru.pelrabex.galaxy.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.equip.EquipSlot;

/**
 * A bag worn in the backpack slot: a fixed number of storage cells, each
 * holding a limited stack, with the contents kept in the container component.
 */
public class BagItem extends class_1792 {

    /** Cells in one row. */
    public static final int ROW = 9;

    /** Most cells a bag can have. */
    public static final int MAX_SLOTS = 18;

    private final int slots;
    private final int stack;
    private final int level;

    /** A bag of one row of cells. */
    public BagItem(int stack, int level, int uses) {
        this(ROW, stack, level, uses);
    }

    /** A bag of {@code slots} cells, each holding up to {@code stack} items. */
    public BagItem(int slots, int stack, int level, int uses) {
        super(new class_1792.class_1793().method_7889(1).method_7895(uses));
        // The bag screen has only 18 slots, so more cells could not be shown.
        if (slots < 1 || slots > MAX_SLOTS) {
            throw new IllegalArgumentException("сумка на " + slots + " ячеек: слотов в окне только 18");
        }
        this.slots = slots;
        this.stack = stack;
        this.level = level;
    }

    public int slots() {
        return slots;
    }

    public int stackSize() {
        return stack;
    }

    public int level() {
        return level;
    }

    /** The wearer's carried bag (backpack slot), or empty air. */
    public static class_1799 worn(class_1657 player) {
        class_1799 stack = ((GalaxyPlayerDataHolder) player).galaxy$getEquipment().get(EquipSlot.BACKPACK);
        return stack.method_7909() instanceof BagItem ? stack : class_1799.field_8037;
    }

    /** Stack size of a bag; a non-bag holds like an ordinary item. */
    public static int stackOf(class_1799 bag) {
        // 64 is the ordinary stack limit used when the stack is not a bag.
        return bag.method_7909() instanceof BagItem item ? item.stackSize() : 64;
    }

    /** Slot count of a bag; a non-bag has none. */
    public static int slotsOf(class_1799 bag) {
        return bag.method_7909() instanceof BagItem item ? item.slots() : 0;
    }

    /** The bag's cells, padded to its own slot count. */
    public static List<class_1799> contents(class_1799 bag) {
        List<class_1799> cells = new ArrayList<>();
        // Cells are copied so the caller can edit the list without touching the stored component.
        class_9288 stored = bag.method_57824(class_9334.field_49622);
        if (stored != null) {
            stored.method_57489().forEach(cell -> cells.add(cell.method_7972()));
        }
        // Padding only grows the list; stored cells beyond the slot count are kept.
        while (cells.size() < slotsOf(bag)) {
            cells.add(class_1799.field_8037);
        }
        return cells;
    }

    /** One cell of the bag, or empty air. */
    public static class_1799 cell(class_1799 bag, int index) {
        class_9288 stored = bag.method_57824(class_9334.field_49622);
        // An index past the stored cells also yields empty air.
        if (stored == null || index < 0) {
            return class_1799.field_8037;
        }
        return stored.method_57489().skip(index).findFirst()
            .map(class_1799::method_7972).orElse(class_1799.field_8037);
    }

    /** Writes the bag's cells into the stack's component. */
    public static void store(class_1799 bag, List<class_1799> contents) {
        // Replaces the whole component, so the list must hold every cell in order.
        bag.method_57379(class_9334.field_49622, class_9288.method_57493(contents));
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> out, class_1836 type) {
        out.add(class_2561.method_43469("galaxy.bag.cells", slots, this.stack).method_27692(class_124.field_1075));
        if (level > 0) {
            out.add(class_2561.method_43469("galaxy.bag.level", level).method_27692(class_124.field_1080));
        }
        // Shows remaining uses as max damage minus damage.
        out.add(class_2561.method_43469("galaxy.bag.durability", stack.method_7936() - stack.method_7919(), stack.method_7936())
            .method_27692(class_124.field_1080));
        super.method_7851(stack, context, out, type);
    }
}
