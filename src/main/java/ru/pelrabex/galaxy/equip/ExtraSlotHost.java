package ru.pelrabex.galaxy.equip;

// Marks a handler that has already received the extra slots, so {@link ExtraSlots#attach}
// adds them only once.
public interface ExtraSlotHost {
    /**
     * Checked by attach before adding any slots.
     */
    boolean galaxy$hasExtraSlots();

    /**
     * Called by attach before the slots are added, so a second attach returns early.
     */
    void galaxy$markExtraSlots();
}
