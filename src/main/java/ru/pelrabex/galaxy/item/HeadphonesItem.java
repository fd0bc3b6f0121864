/*
 * Headphones with no behaviour of their own; worn() checks only the item type in the player's HEAD
 * equipment slot.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.equip.EquipSlot;

/**
 * Headphones worn in the {@link EquipSlot#HEAD} slot.
 */
public class HeadphonesItem extends class_1792 {

    public HeadphonesItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * A hat or anything else in the shared HEAD slot gives false.
     */
    public static boolean worn(class_1657 player) {
        class_1799 head = ((GalaxyPlayerDataHolder) player)
                .galaxy$getEquipment().get(EquipSlot.HEAD);
        return head.method_7909() instanceof HeadphonesItem;
    }
}
