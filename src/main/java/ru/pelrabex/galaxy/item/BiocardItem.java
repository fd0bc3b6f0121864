/*
 * Item that holds the Race given at construction and exposes it through targetRace.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1792;

import ru.pelrabex.galaxy.race.Race;

/**
 * A biocard carrying the race it stands for.
 */
public class BiocardItem extends class_1792 {

    private final Race targetRace;

    public BiocardItem(Race targetRace, class_1792.class_1793 settings) {
        super(settings);
        this.targetRace = targetRace;
    }

    public Race targetRace() {
        return targetRace;
    }
}
