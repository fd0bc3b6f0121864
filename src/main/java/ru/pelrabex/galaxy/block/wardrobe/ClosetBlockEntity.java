package ru.pelrabex.galaxy.block.wardrobe;

import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.screen.ClosetScreenHandler;

/**
 * The closet: a wardrobe whose 27 slots hold one outfit set each half. Doors, sounds and pairing
 * are the wardrobe's; only the viewers are counted through the closet screen.
 */
public class ClosetBlockEntity extends WardrobeBlockEntity {
    /**
     * Stays null until register() runs, which must come before any closet entity is created.
     */
    public static class_2591<ClosetBlockEntity> TYPE;

    public ClosetBlockEntity(class_2338 pos, class_2680 state) {
        // TYPE must already be set by register(), or the entity is built with a null type.
        super(TYPE, pos, state);
    }

    public static void register() {
        // The type is bound to the closet block only.
        TYPE = class_2591.class_2592.method_20528(ClosetBlockEntity::new, GalaxyBlocks.CLOSET)
                .method_11034(null);
        // Registered under the id galaxy-mod:closet.
        class_2378.method_10230(class_7923.field_41181, class_2960.method_60655("galaxy-mod", "closet"), TYPE);
    }

    @Override
    protected boolean viewedBy(class_1657 player) {
        // Either set of a pair is viewed through the controller, which counts the viewers.
        return player.field_7512 instanceof ClosetScreenHandler closet && closet.controller() == this
                || super.viewedBy(player);
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.galaxy-mod.closet");
    }
}
