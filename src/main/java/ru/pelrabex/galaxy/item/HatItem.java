package ru.pelrabex.galaxy.item;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.equip.EquipSlot;

/**
 * A hat worn in the {@link EquipSlot#HEAD} slot.
 */
public class HatItem extends class_1792 {

    /**
     * Held for callers and never read here.
     */
    private final int galaxyId;
    private final boolean halloween;

    public HatItem(int galaxyId, boolean halloween, class_1792.class_1793 settings) {
        super(settings);
        this.galaxyId = galaxyId;
        this.halloween = halloween;
    }

    public int galaxyId() {
        return galaxyId;
    }

    public boolean halloween() {
        return halloween;
    }

    /** Whether this player is currently wearing a hat in the head slot. */
    public static boolean worn(class_1657 player) {
        // Any other item in the head slot, headphones included, makes this false.
        class_1799 head = ((GalaxyPlayerDataHolder) player)
                .galaxy$getEquipment().get(EquipSlot.HEAD);
        return head.method_7909() instanceof HatItem;
    }
}
