/*
 * Holds, for each target race, the items and counts an operation consumes. init() builds these
 * into a static map that keeps insertion order, and componentsFor reads it. After filling the map,
 * init() walks every recipe and asks Organ.of for each item. If no organ lists an item, or two
 * items in one recipe land on the same organ, init() throws an IllegalStateException naming the
 * race and the item. Until init() has run, componentsFor returns an empty map for every race.
 */
package ru.pelrabex.galaxy.race;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1802;

import ru.pelrabex.galaxy.item.GalaxyItems;

/**
 * Состав операции - какие предметы и в каком количестве нужны для
 * превращения пациента в каждую расу.
 *
 * <p>{@link #init()} проверяет, что каждый компонент рецепта лежит ровно в
 * одном органе и что в один орган не попадают два компонента.</p>
 */
public final class OperationRecipes {

    /**
     * Both the outer and inner maps are LinkedHashMap, so recipes and their components iterate in
     * the order init() puts them.
     */
    private static final Map<Race, Map<class_1792, Integer>> COMPONENTS = new LinkedHashMap<>();

    private OperationRecipes() {}

    public static void init() {
        // Clearing first makes a repeated call start from an empty table instead of keeping
        // entries from an earlier run.
        COMPONENTS.clear();

        // -> Человек
        COMPONENTS.put(Race.HUMAN, of(
                class_1802.field_8606, 10,
                class_1802.field_8745, 30,
                GalaxyItems.BANDAGE, 1,
                GalaxyItems.HEART, 1
        ));

        // -> Т-800
        COMPONENTS.put(Race.T800, of(
                GalaxyItems.MICROCHIP, 6,
                GalaxyItems.STEEL_INGOT, 15,
                class_1802.field_8745, 10
        ));

        // -> Эльф
        COMPONENTS.put(Race.ELF, of(
                class_1802.field_8745, 4,
                class_1802.field_8606, 4,
                GalaxyItems.HEART, 1,
                class_1802.field_8601, 5
        ));

        // -> Вампир
        COMPONENTS.put(Race.VAMPIRE, of(
                class_1802.field_8634, 10,
                GalaxyItems.DNA, 20,
                GalaxyItems.HEART, 5
        ));

        // -> Земноводный
        COMPONENTS.put(Race.AMPHIBIAN, of(
                GalaxyItems.CREEPER_HIDE, 10,
                GalaxyItems.DNA, 15,
                class_1802.field_8429, 4,
                GalaxyItems.LIVING_SLIME, 1
        ));

        // -> Орк
        COMPONENTS.put(Race.ORC, of(
                GalaxyItems.DNA, 10,
                class_1802.field_8745, 25,
                GalaxyItems.MEAT_BONE, 5,
                GalaxyItems.HEART, 2
        ));

        // -> Гном
        COMPONENTS.put(Race.GNOME, of(
                GalaxyItems.DNA, 15,
                class_1802.field_8695, 16,
                class_1802.field_8477, 4,
                class_1802.field_8797, 4,
                GalaxyItems.GOBLIN_EAR, 12,
                GalaxyItems.HEART, 2
        ));

        // Validation runs only after every recipe is stored, so when it throws the map is already
        // fully filled.
        for (Map.Entry<Race, Map<class_1792, Integer>> race : COMPONENTS.entrySet()) {
            Set<Organ> used = EnumSet.noneOf(Organ.class);
            for (class_1792 item : race.getValue().keySet()) {
                Organ organ = Organ.of(item);
                // The used set is per recipe, so different races may share an organ. Example:
                // GNOME's six items resolve to EYES, STOMACH, HANDS, HEAD, HEART and VEIN, all
                // distinct, so it passes. Adding field_8634 to GNOME would hit EYES a second time
                // and throw.
                if (organ == null || !used.add(organ)) {
                    throw new IllegalStateException("Операция в " + race.getKey() + ": " + item + (organ == null
                            ? " не лежит ни в одном органе" : " - второй компонент в орган " + organ));
                }
            }
        }
    }

    /**
     * Returns the stored inner map itself, so a caller that changes it changes the recipe. A race
     * without a recipe gets the immutable Map.of().
     */
    public static Map<class_1792, Integer> componentsFor(Race target) {
        return COMPONENTS.getOrDefault(target, Map.of());
    }

    /**
     * Reads the arguments as alternating item and count pairs. An odd length ends in
     * ArrayIndexOutOfBoundsException, and a value of the wrong type ends in ClassCastException.
     * merge with Integer::sum folds a repeated item into one entry, so (X, 2, X, 3) yields X -> 5.
     */
    private static Map<class_1792, Integer> of(Object... itemsAndCounts) {
        Map<class_1792, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < itemsAndCounts.length; i += 2) {
            map.merge((class_1792) itemsAndCounts[i], (Integer) itemsAndCounts[i + 1], Integer::sum);
        }
        return map;
    }
}
