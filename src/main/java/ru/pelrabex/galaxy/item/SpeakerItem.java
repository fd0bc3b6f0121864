package ru.pelrabex.galaxy.item;

import net.minecraft.class_1657;
import net.minecraft.class_1792;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.equip.EquipSlot;

/**
 * Колонка — носится в слоте головы. Сама по себе ничего не делает;
 * {@link #worn} проверяет, надета ли она.
 */
public class SpeakerItem extends class_1792 {

    /** Дальность действия колонки в блоках. */
    public static final int RANGE = 10;

    public SpeakerItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * Checks the mod's own HEAD equipment slot, not the vanilla helmet slot.
     */
    public static boolean worn(class_1657 player) {
        return ((GalaxyPlayerDataHolder) player).galaxy$getEquipment()
                .get(EquipSlot.HEAD).method_7909() instanceof SpeakerItem;
    }
}
