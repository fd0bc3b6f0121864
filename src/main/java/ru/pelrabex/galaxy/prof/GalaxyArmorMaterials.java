/*
 * Builds and registers the profession armor materials: register() fills each public holder by
 * making a material from a per-slot defence map, enchantability, equip sound, lazy repair
 * ingredient, one layer id and toughness/knockback values, then registering it under a galaxy-mod
 * id. The metal() and cloth() shortcuts fix the iron or leather values, while the miner and ogre
 * entries set their own. The defence maps are static fields, so they are built at class
 * initialization, before register() can run.
 */
package ru.pelrabex.galaxy.prof;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_156;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1802;
import net.minecraft.class_1856;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.item.GalaxyItems;

/**
 * Материалы брони профессий. Защита задана явно, по частям комплекта:
 * металлические комплекты — как железо, тканевые — как кожа.
 */
public final class GalaxyArmorMaterials {

    private GalaxyArmorMaterials() {
    }

    /** Защита по частям, как у железного комплекта. */
    private static final Map<class_1738.class_8051, Integer> IRON_DEFENCE = defence(2, 5, 6, 2);
    /** Защита по частям, как у кожаного комплекта. */
    private static final Map<class_1738.class_8051, Integer> LEATHER_DEFENCE = defence(1, 2, 3, 1);

    /**
     * Holders stay null until register() runs, so it must be called before any code reads them.
     */
    public static class_6880<class_1741> MINER;
    public static class_6880<class_1741> THIEF;
    public static class_6880<class_1741> BLACKSMITH;
    public static class_6880<class_1741> ENGINEER;
    public static class_6880<class_1741> BUILDER;
    public static class_6880<class_1741> MEDIC;
    public static class_6880<class_1741> LAPIS;
    public static class_6880<class_1741> PLASMA;
    public static class_6880<class_1741> BAMBOO;
    public static class_6880<class_1741> DIVING;
    public static class_6880<class_1741> LEAD;
    public static class_6880<class_1741> OGRE;
    public static class_6880<class_1741> ACID_SUIT;

    /**
     * MINER_DEFENCE is declared below this method but is already set here, because static field
     * initializers run when the class is first used, before any static method body; miner is the
     * only material with nonzero toughness (2).
     */
    public static void register() {
        // Шахтёр: своя защита и прочность, чинится сталью.
        MINER = register("miner_armor", MINER_DEFENCE, 9, class_3417.field_14862,
                () -> class_1856.method_8091(GalaxyItems.STEEL_INGOT), 2f, 0f);
        // Repair ingredients are passed as lambdas, so the GalaxyItems fields are read only when a
        // supplier is called, not at this point.
        THIEF = metal("thief_armor", () -> class_1856.method_8091(GalaxyItems.PATCH));
        BLACKSMITH = metal("blacksmith_armor", () -> class_1856.method_8091(class_1802.field_8620));
        ENGINEER = metal("engineer_armor", () -> class_1856.method_8091(GalaxyItems.MICROCHIP));
        BUILDER = metal("builder_armor", () -> class_1856.method_8091(GalaxyItems.NIOBIUM));
        MEDIC = metal("medic_armor", () -> class_1856.method_8091(GalaxyItems.DNA));
        LAPIS = metal("lazurite_armor", () -> class_1856.method_8091(class_1802.field_8759));
        PLASMA = metal("plasma_armor", () -> class_1856.method_8091(GalaxyItems.PLASMA_CONTAINER));
        // Cloth materials get leather defence, enchantability 15 and the field_14581 sound,
        // against 9 and field_14862 for metal ones.
        BAMBOO = cloth("green_armor", () -> class_1856.method_8091(class_1802.field_17531));
        DIVING = cloth("aquanaut_suit", () -> class_1856.method_8091(GalaxyItems.RUBBER));
        LEAD = cloth("lead_armor", () -> class_1856.method_8091(GalaxyItems.LEAD));
        // Ogre is registered inline below rather than through register(), under ogre_boots for
        // both its registry key and its single layer, with iron defence, cloth sound and
        // enchantability 9.
        ACID_SUIT = cloth("acid_suit", () -> class_1856.field_9017);
        // Огр: защита железа, звук тканевого комплекта, чинится шкурой огра.
        OGRE = class_2378.method_47985(class_7923.field_48976,
                class_2960.method_60655("galaxy-mod", "ogre_boots"),
                new class_1741(IRON_DEFENCE, 9, class_3417.field_14581,
                        () -> class_1856.method_8091(GalaxyItems.OGRE_HIDE),
                        List.of(new class_1741.class_9196(class_2960.method_60655("galaxy-mod", "ogre_boots"))), 0f, 0f));
    }

    /** Защита шахтёрского комплекта по частям. */
    private static final Map<class_1738.class_8051, Integer> MINER_DEFENCE = Map.of(
            class_1738.class_8051.field_41934, 3,
            class_1738.class_8051.field_41935, 8,
            class_1738.class_8051.field_41936, 6,
            class_1738.class_8051.field_41937, 3,
            class_1738.class_8051.field_48838, 8);

    /** Металлический комплект с защитой железа. */
    private static class_6880<class_1741> metal(String id, Supplier<class_1856> repair) {
        return register(id, IRON_DEFENCE, 9, class_3417.field_14862, repair, 0f, 0f);
    }

    private static class_6880<class_1741> cloth(String id, Supplier<class_1856> repair) {
        return register(id, LEATHER_DEFENCE, 15, class_3417.field_14581, repair, 0f, 0f);
    }

    private static class_6880<class_1741> register(String id, Map<class_1738.class_8051, Integer> defence,
            int enchantability, class_6880<class_3414> sound, Supplier<class_1856> repair,
            float toughness, float knockbackResistance) {
        class_2960 key = class_2960.method_60655("galaxy-mod", id);
        // The layer list holds one entry whose id equals the registry key, e.g.
        // galaxy-mod:thief_armor for the thief material.
        List<class_1741.class_9196> layers = List.of(new class_1741.class_9196(key));
        class_1741 material = new class_1741(defence, enchantability, sound, repair, layers,
                toughness, knockbackResistance);
        // Returns the registry holder, which the caller stores in the matching public field.
        return class_2378.method_47985(class_7923.field_48976, key, material);
    }

    /**
     * Argument order is boots, leggings, chestplate, helmet; for example defence(2, 5, 6, 2) gives
     * field_41937 2, field_41936 5, field_41935 6 and field_41934 2.
     */
    private static Map<class_1738.class_8051, Integer> defence(int boots, int leggings, int chestplate, int helmet) {
        return class_156.method_654(new EnumMap<>(class_1738.class_8051.class), map -> {
            map.put(class_1738.class_8051.field_41937, boots);
            map.put(class_1738.class_8051.field_41936, leggings);
            map.put(class_1738.class_8051.field_41935, chestplate);
            map.put(class_1738.class_8051.field_41934, helmet);
            // The fifth key takes the chestplate value, so IRON_DEFENCE holds 6 there and
            // LEATHER_DEFENCE 3, as MINER_DEFENCE repeats its 8.
            map.put(class_1738.class_8051.field_48838, chestplate);
        });
    }
}
