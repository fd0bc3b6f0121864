/*
 * Registers the palm wood family under the galaxy-mod namespace: set and wood types, blocks, their
 * items, signs, the leaf break listener, stripping, flammability and composting. register() must
 * run before addToItemGroup or any use of the public block fields, which stay null until it
 * assigns them. Blocks are registered before items because each item wraps the block instance, and
 * the copied-settings blocks need PLANKS first.
 */
package ru.pelrabex.galaxy.block;

import net.fabricmc.fabric.api.object.builder.v1.block.type.BlockSetTypeBuilder;
import net.fabricmc.fabric.api.object.builder.v1.block.type.WoodTypeBuilder;
import net.fabricmc.fabric.api.registry.CompostingChanceRegistry;
import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.fabricmc.fabric.api.registry.StrippableBlockRegistry;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1765;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2269;
import net.minecraft.class_2323;
import net.minecraft.class_2349;
import net.minecraft.class_2354;
import net.minecraft.class_2378;
import net.minecraft.class_2440;
import net.minecraft.class_2465;
import net.minecraft.class_2482;
import net.minecraft.class_2498;
import net.minecraft.class_2510;
import net.minecraft.class_2533;
import net.minecraft.class_2766;
import net.minecraft.class_2960;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4719;
import net.minecraft.class_4970;
import net.minecraft.class_7923;
import net.minecraft.class_8177;

public final class PalmWood {
    /**
     * Created when the class loads; WOOD_TYPE is built from it, so it must stay declared first.
     */
    private static final class_8177 SET_TYPE = new BlockSetTypeBuilder().register(class_2960.method_60655("galaxy-mod", "palm"));
    public static final class_4719 WOOD_TYPE = new WoodTypeBuilder().register(class_2960.method_60655("galaxy-mod", "palm"), SET_TYPE);

    /**
     * Non-final and filled in by register(); null before that.
     */
    public static class_2248 LOG;
    public static class_2248 STRIPPED_LOG;
    public static class_2248 WOOD;
    public static class_2248 STRIPPED_WOOD;
    public static class_2248 PLANKS;
    public static class_2248 LEAVES;
    public static class_2248 LEAF_LAYER;
    public static class_2248 STAIRS;
    public static class_2248 SLAB;
    public static class_2248 FENCE;
    public static class_2248 FENCE_GATE;
    public static class_2248 DOOR;
    public static class_2248 TRAPDOOR;
    public static class_2248 BUTTON;
    public static class_2248 PRESSURE_PLATE;
    public static WoodSigns SIGNS;

    private PalmWood() {}

    public static void register() {
        // One settings object is shared by the four log and wood blocks and the planks.
        class_4970.class_2251 log = class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_15996)
                .method_51368(class_2766.field_12651)
                .method_9632(2.0f)
                .method_9626(class_2498.field_11547)
                .method_50013();
        LOG = block("palm_log", new class_2465(log));
        STRIPPED_LOG = block("stripped_palm_log", new class_2465(log));
        WOOD = block("palm_wood", new class_2465(log));
        STRIPPED_WOOD = block("stripped_palm_wood", new class_2465(log));
        PLANKS = block("palm_planks", new class_2248(log));

        // The leaves use PalmLeavesBlock, so they get the PLACED and ORPHAN states and their decay
        // rules; the three position predicates all answer false.
        LEAVES = block("palm_leaves", new PalmLeavesBlock(class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_15997)
                .method_9632(0.2f)
                .method_9640()
                .method_9626(class_2498.field_11535)
                .method_22488()
                .method_50013()
                .method_50012(class_3619.field_15971)
                .method_26236((state, world, pos) -> false)
                .method_26243((state, world, pos) -> false)
                .method_26245((state, world, pos) -> false)));

        // Same settings as the leaves except method_9640.
        LEAF_LAYER = block("palm_leaf_layer", new PalmLeafLayerBlock(class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_15997)
                .method_9632(0.2f)
                .method_9626(class_2498.field_11535)
                .method_22488()
                .method_50013()
                .method_50012(class_3619.field_15971)
                .method_26236((state, world, pos) -> false)
                .method_26243((state, world, pos) -> false)
                .method_26245((state, world, pos) -> false)));

        // Stairs, slab, fence and gate copy the settings of PLANKS, which is registered above.
        STAIRS = block("palm_stairs", new class_2510(PLANKS.method_9564(), class_4970.class_2251.method_9630(PLANKS)));
        SLAB = block("palm_slab", new class_2482(class_4970.class_2251.method_9630(PLANKS)));
        FENCE = block("palm_fence", new class_2354(class_4970.class_2251.method_9630(PLANKS)));
        FENCE_GATE = block("palm_fence_gate", new class_2349(WOOD_TYPE, class_4970.class_2251.method_9630(PLANKS)));

        // Door and trapdoor copy planks settings but raise the hardness to 3.0.
        DOOR = block("palm_door", new class_2323(SET_TYPE, class_4970.class_2251.method_9630(PLANKS).method_9632(3.0f).method_22488().method_50012(class_3619.field_15971)));
        TRAPDOOR = block("palm_trapdoor", new class_2533(SET_TYPE, class_4970.class_2251.method_9630(PLANKS).method_9632(3.0f).method_22488().method_26235((state, world, pos, type) -> false)));
        BUTTON = block("palm_button", new class_2269(SET_TYPE, 30, class_4970.class_2251.method_9637().method_9634().method_9632(0.5f).method_50012(class_3619.field_15971)));
        PRESSURE_PLATE = block("palm_pressure_plate", new class_2440(SET_TYPE, class_4970.class_2251.method_9630(PLANKS).method_9634().method_9632(0.5f).method_50012(class_3619.field_15971)));

        // Items are registered under the same ids as their blocks.
        item("palm_log", LOG);
        item("stripped_palm_log", STRIPPED_LOG);
        item("palm_wood", WOOD);
        item("stripped_palm_wood", STRIPPED_WOOD);
        item("palm_planks", PLANKS);
        item("palm_leaves", LEAVES);
        item("palm_leaf_layer", LEAF_LAYER);
        item("palm_stairs", STAIRS);
        item("palm_slab", SLAB);
        item("palm_fence", FENCE);
        item("palm_fence_gate", FENCE_GATE);
        // Дверь в два блока высотой: предмет двойного блока вместо обычного.
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("galaxy-mod", "palm_door"), new class_1765(DOOR, new class_1792.class_1793()));
        item("palm_trapdoor", TRAPDOOR);
        item("palm_button", BUTTON);
        item("palm_pressure_plate", PRESSURE_PLATE);

        // Returns the sign pair that addToItemGroup reads; before this SIGNS is null.
        SIGNS = WoodSigns.register("palm", WOOD_TYPE);

        // The break listener is hooked here, so crown orphaning works only once register() has
        // run.
        PalmLeavesBlock.registerEvents();

        // Stripping maps LOG to STRIPPED_LOG and WOOD to STRIPPED_WOOD.
        StrippableBlockRegistry.register(LOG, STRIPPED_LOG);
        StrippableBlockRegistry.register(WOOD, STRIPPED_WOOD);
        // Logs and wood 5/5, plank blocks 5/20, leaves and leaf layer 30/60.
        flammable(LOG, 5, 5);
        flammable(STRIPPED_LOG, 5, 5);
        flammable(WOOD, 5, 5);
        flammable(STRIPPED_WOOD, 5, 5);
        flammable(PLANKS, 5, 20);
        flammable(STAIRS, 5, 20);
        flammable(SLAB, 5, 20);
        flammable(FENCE, 5, 20);
        flammable(FENCE_GATE, 5, 20);
        flammable(LEAVES, 30, 60);
        flammable(LEAF_LAYER, 30, 60);
        // Both leaf blocks compost with a chance of 0.3.
        CompostingChanceRegistry.INSTANCE.add(LEAVES, 0.3f);
        CompostingChanceRegistry.INSTANCE.add(LEAF_LAYER, 0.3f);
    }

    /**
     * Adds entries in this order; DOOR resolves to the class_1765 item registered under palm_door.
     */
    public static void addToItemGroup(class_1761.class_7704 entries) {
        entries.method_45421(LOG);
        entries.method_45421(STRIPPED_LOG);
        entries.method_45421(WOOD);
        entries.method_45421(STRIPPED_WOOD);
        entries.method_45421(PLANKS);
        entries.method_45421(LEAVES);
        entries.method_45421(LEAF_LAYER);
        entries.method_45421(STAIRS);
        entries.method_45421(SLAB);
        entries.method_45421(FENCE);
        entries.method_45421(FENCE_GATE);
        entries.method_45421(DOOR);
        entries.method_45421(TRAPDOOR);
        entries.method_45421(BUTTON);
        entries.method_45421(PRESSURE_PLATE);
        entries.method_45421(SIGNS.sign);
        entries.method_45421(SIGNS.hangingSign);
    }

    private static class_2248 block(String path, class_2248 block) {
        // Returns the registered block, so each field holds the same instance as the registry.
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("galaxy-mod", path), block);
    }

    private static void item(String path, class_2248 block) {
        // Each block gets a class_1747 item with default item settings.
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("galaxy-mod", path), new class_1747(block, new class_1792.class_1793()));
    }

    // Горючесть блока: шансы возгорания и распространения огня.
    private static void flammable(class_2248 block, int burnChance, int spreadChance) {
        FlammableBlockRegistry.getDefaultInstance().add(block, burnChance, spreadChance);
    }
}
