package ru.pelrabex.galaxy.equip;

import net.minecraft.class_1277;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.item.QuiverItem;

/**
 * The quiver's nine slots. The contents are stored on the quiver item and copied in and out with
 * {@link #loadFrom} and {@link #writeTo}. Only ammunition is accepted, with per-stack limits from
 * {@link QuiverItem#maxCount}.
 */
public class QuiverInventory extends class_1277 {

    public static final int SIZE = 9;

    public QuiverInventory() {
        super(SIZE);
    }

    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        // The slot index is ignored: every slot has the same ammo-only rule.
        return QuiverItem.ammo(stack);
    }

    @Override
    public int method_5444() {
        return 99;
    }

    @Override
    public int method_58350(class_1799 stack) {
        return QuiverItem.maxCount(stack);
    }

    /** Adds a stack, honoring {@link #method_58350(class_1799)}, and returns what did not fit. */
    @Override
    public class_1799 method_5491(class_1799 stack) {
        class_1799 rest = stack.method_7972();
        // Works on a copy, so the caller's stack is never changed; empty or non-ammo input comes
        // back whole.
        if (rest.method_7960() || !method_5437(0, rest)) return rest;

        int max = method_58350(rest);

        // Pour into existing ammo stacks first so the quiver consolidates
        for (int i = 0; i < SIZE && !rest.method_7960(); i++) {
            class_1799 cell = method_54454().get(i);
            // Only stacks of the same item and components are topped up, each to at most the
            // per-item limit.
            if (cell.method_7960() || cell.method_7947() >= max || !class_1799.method_31577(cell, rest)) continue;

            int moved = Math.min(rest.method_7947(), max - cell.method_7947());
            cell.method_7933(moved);
            rest.method_7934(moved);
        }
        // Any leftover goes into empty slots
        for (int i = 0; i < SIZE && !rest.method_7960(); i++) {
            if (!method_54454().get(i).method_7960()) continue;
            // method_7971 splits off up to max, so one oversized input can fill several empty
            // slots.
            method_54454().set(i, rest.method_7971(max));
        }

        // Marks the inventory dirty only when something actually moved.
        if (rest.method_7947() != stack.method_7947()) method_5431();
        return rest;
    }

    /** Refill the live slots from {@code quiver}'s component. */
    void loadFrom(class_1799 quiver) {
        // A non-quiver stack loads nine empty slots, clearing whatever was shown.
        class_2371<class_1799> contents = quiver.method_7909() instanceof QuiverItem
                ? QuiverItem.contents(quiver)
                : class_2371.method_10213(SIZE, class_1799.field_8037);

        // Assumes the stored contents hold at least SIZE entries.
        for (int i = 0; i < SIZE; i++) method_54454().set(i, contents.get(i));
    }

    /**
     * Write the live slots back onto {@code quiver}'s component. Only writes if the contents differ
     * from what is stored.
     */
    void writeTo(class_1799 quiver) {
        if (!(quiver.method_7909() instanceof QuiverItem)) return;

        class_2371<class_1799> copies = class_2371.method_10213(SIZE, class_1799.field_8037);
        // Copies are stored so later edits to the live slots do not alter the quiver's component.
        for (int i = 0; i < SIZE; i++) copies.set(i, method_54454().get(i).method_7972());

        class_9288 now = class_9288.method_57493(copies);
        // Writes only on a difference, so unchanged contents leave the item's component untouched.
        if (!now.equals(quiver.method_57824(class_9334.field_49622))) quiver.method_57379(class_9334.field_49622, now);
    }

    /** Total count of stored stacks of {@code item} across all slots. */
    public int countOf(class_1792 item) {
        int total = 0;
        for (class_1799 stack : method_54454()) {
            if (stack.method_31574(item)) total += stack.method_7947();
        }
        return total;
    }
}
