package ru.pelrabex.galaxy.equip;

import net.minecraft.class_1657;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

import ru.pelrabex.galaxy.item.QuiverItem;

/**
 * A single quiver slot, enabled only while the owner wears a quiver. Accepts only ammunition, with
 * per-stack limits from {@link QuiverItem#maxCount}.
 */
public class QuiverSlot extends class_1735 {

    /** Y position of the quiver row. */
    public static final int ROW_Y = -26;

    private final class_1657 owner;

    public QuiverSlot(QuiverInventory quiver, int index, class_1657 owner) {
        // Slots sit in one row 18 pixels apart starting at x 8: index 8 is at x 152.
        super(quiver, index, 8 + index * 18, ROW_Y);
        this.owner = owner;
    }

    @Override
    public boolean method_7682() {
        return !QuiverItem.worn(owner).method_7960();
    }

    @Override
    public boolean method_7680(class_1799 stack) {
        // A hidden slot accepts nothing, so taking off the quiver also blocks inserts.
        return method_7682() && QuiverItem.ammo(stack);
    }

    @Override
    public boolean method_7674(class_1657 player) {
        // Items can't be taken out while no quiver is worn.
        return method_7682();
    }

    @Override
    public int method_7675() {
        return 99;
    }

    @Override
    public int method_7676(class_1799 stack) {
        return QuiverItem.maxCount(stack);
    }
}
