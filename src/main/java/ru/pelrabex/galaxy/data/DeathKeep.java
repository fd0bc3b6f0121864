package ru.pelrabex.galaxy.data;

import net.minecraft.class_1799;

/**
 * What a player keeps through death: the offhand stack and whether the whole
 * inventory is kept.
 */
public final class DeathKeep {
    /** The custom tag of an item dropped on death. */
    public static final String LOOT_TAG = "galaxy_death_loot";

    /**
     * The empty stack stands for no offhand item, so the field is never null unless a caller
     * passes null.
     */
    private class_1799 offhand = class_1799.field_8037;
    private boolean wholeInventory = false;

    public void setOffhand(class_1799 stack) {
        this.offhand = stack;
    }

    public void setWholeInventory(boolean value) {
        this.wholeInventory = value;
    }

    public class_1799 offhand() {
        return offhand;
    }

    public boolean wholeInventory() {
        return wholeInventory;
    }

    /** Resets to nothing kept. */
    public void clear() {
        // Both fields return to their initial values, so a cleared instance is the same as a new
        // one.
        offhand = class_1799.field_8037;
        wholeInventory = false;
    }
}
