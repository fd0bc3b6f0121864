package ru.pelrabex.galaxy.block.builder;

import net.minecraft.class_1792;
import net.minecraft.class_1802;

/** Материалы статуй. У каждого уровня свой базовый предмет,
 * из которого собирается статуя. */
public enum StatueMaterial {
    /**
     * Order matters: ordinal is used as the recipe tier in Statue.table and as match priority.
     */
    STONE("stone", class_1802.field_20391),
    GOLD("gold", class_1802.field_8494),
    DIAMOND("diamond", class_1802.field_8603);

    private final String id;
    private final class_1792 base;

    StatueMaterial(String id, class_1792 base) {
        this.id = id;
        this.base = base;
    }

    public String id() { return id; }

    /** Базовый предмет рецептов этого материала. */
    public class_1792 base() { return base; }
}
