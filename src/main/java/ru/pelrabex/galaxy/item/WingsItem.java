package ru.pelrabex.galaxy.item;

import net.minecraft.class_1792;

/**
 * Wings item.
 */
public class WingsItem extends class_1792 {
    /** Durability of a fresh set of wings. */
    public static final int DURABILITY = 64;

    public WingsItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
