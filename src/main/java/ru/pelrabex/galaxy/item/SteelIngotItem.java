package ru.pelrabex.galaxy.item;

import net.minecraft.class_1792;

/**
 * Слиток стали — материал для крафта и починки стальных инструментов.
 */
public class SteelIngotItem extends class_1792 {
    /**
     * A plain item. It is the repair ingredient named in SteelToolMaterial.
     */
    public SteelIngotItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
