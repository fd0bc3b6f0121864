package ru.pelrabex.galaxy.screen;

import java.util.List;

import net.minecraft.class_1263;

/**
 * A block entity whose storages the player can fill with the quick-stack button.
 */
public interface QuickStorage {
    /**
     * One block entity may expose several inventories here.
     */
    List<class_1263> quickStorages();
}
