/*
 * Maps each organ to the items that can fill it, plus a string id used to build a translation key.
 * Each list comes from a supplier that runs only when items() is first called, so the item fields
 * are not read while the enum is initialised. Organ.of scans the organs in declaration order and
 * returns the first whose list holds the item. OperationRecipes.init relies on this to reject
 * components that have no organ or that share one.
 */
package ru.pelrabex.galaxy.race;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

import ru.pelrabex.galaxy.item.GalaxyItems;

/**
 * Органы для операции и предметы, подходящие для каждого из них
 * (см. {@link OperationRecipes}).
 */
public enum Organ {

    HEAD("head", () -> List.of(GalaxyItems.GOBLIN_EAR, GalaxyItems.MICROCHIP, class_1802.field_8601)),
    EYES("eyes", () -> List.of(class_1802.field_8477, class_1802.field_8634)),
    NECK("neck", () -> List.of(class_1802.field_8429)),
    HEART("heart", () -> List.of(GalaxyItems.HEART)),
    STOMACH("stomach", () -> List.of(class_1802.field_8797, GalaxyItems.LIVING_SLIME)),
    SKIN("skin", () -> List.of(class_1802.field_8745, GalaxyItems.CREEPER_HIDE)),
    SKELETON("skeleton", () -> List.of(class_1802.field_8606, GalaxyItems.MEAT_BONE, GalaxyItems.STEEL_INGOT)),
    HANDS("hands", () -> List.of(class_1802.field_8695, GalaxyItems.BANDAGE)),
    VEIN("vein", () -> List.of(GalaxyItems.DNA));

    private final String id;
    private final Supplier<List<class_1792>> items;
    /**
     * Stays null until the first items() call, then keeps that list for the life of the constant.
     */
    private List<class_1792> resolved;

    Organ(String id, Supplier<List<class_1792>> items) {
        this.id = id;
        this.items = items;
    }

    public String id() {
        return id;
    }

    public String translationKey() {
        // Example: SKIN yields galaxy.organ.skin.
        return "galaxy.organ." + id;
    }

    /**
     * Предметы, которыми можно закрыть этот орган. Список строится лениво,
     * при первом обращении.
     */
    public List<class_1792> items() {
        if (resolved == null) {
            resolved = items.get();
        }
        return resolved;
    }

    public boolean accepts(class_1799 stack) {
        return items().contains(stack.method_7909());
    }

    /**
     * If an item appeared under two organs, the earlier constant would win. An item no organ lists
     * yields null.
     */
    public static Organ of(class_1792 item) {
        for (Organ organ : values()) {
            if (organ.items().contains(item)) {
                return organ;
            }
        }
        return null;
    }
}
