/*
 * Registers the mahogany wood family under the galaxy-mod namespace. It creates a block set type
 * and a wood type, then fifteen blocks with their items, signs through WoodSigns, stripping pairs,
 * flammability entries and composting chances. The public block fields stay null until register()
 * runs, so register() must be called before addToItemGroup(), which lists the same blocks plus the
 * two sign items from SIGNS. Every block and item goes through the block() and item() helpers,
 * except the door item, which is built separately.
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
import net.minecraft.class_2397;
import net.minecraft.class_2440;
import net.minecraft.class_2465;
import net.minecraft.class_2473;
import net.minecraft.class_2482;
import net.minecraft.class_2498;
import net.minecraft.class_2510;
import net.minecraft.class_2533;
import net.minecraft.class_2766;
import net.minecraft.class_2960;
import net.minecraft.class_2975;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4719;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8177;
import net.minecraft.class_8813;

/** The mahogany wood: logs, planks, leaves, sapling and every plank-derived block. */
public final class MahoganyWood {
    /**
     * Shared by the door, trapdoor, button and pressure plate, and handed to WoodTypeBuilder, so
     * the wood type and those blocks use the same galaxy-mod:mahogany set.
     */
    private static final class_8177 SET_TYPE = new BlockSetTypeBuilder()
            .register(class_2960.method_60655("galaxy-mod", "mahogany"));
    /**
     * Built from SET_TYPE, which is declared above it and is therefore already initialised. It is
     * passed to both the fence gate and WoodSigns.register.
     */
    public static final class_4719 WOOD_TYPE = new WoodTypeBuilder()
            .register(class_2960.method_60655("galaxy-mod", "mahogany"), SET_TYPE);
    /**
     * Sapling growth source made from two Optional configured-feature keys built by configured(),
     * one named for a mega tree and one for ordinary trees, with the last option left empty. The
     * keys only name the features, and nothing here defines them.
     */
    private static final class_8813 SAPLING_GENERATOR = new class_8813(
            "galaxy_mahogany", java.util.Optional.of(configured("mahogany_mega_tree")),
            java.util.Optional.of(configured("mahogany_trees")), java.util.Optional.empty());

    /**
     * Each field stays null until register() assigns it, and addToItemGroup() reads every one of
     * them.
     */
    public static class_2248 LOG, STRIPPED_LOG, WOOD, STRIPPED_WOOD, PLANKS, LEAVES, SAPLING,
            STAIRS, SLAB, FENCE, FENCE_GATE, DOOR, TRAPDOOR, BUTTON, PRESSURE_PLATE;
    public static WoodSigns SIGNS;

    /**
     * Builds a key in the class_7924.field_41239 registry; for example, "mahogany_trees" becomes
     * galaxy-mod:mahogany_trees.
     */
    private static class_5321<class_2975<?, ?>> configured(String path) {
        return class_5321.method_29179(class_7924.field_41239, class_2960.method_60655("galaxy-mod", path));
    }

    private MahoganyWood() {}

    /**
     * Call this before addToItemGroup(). The order inside matters because the plank-derived blocks
     * copy their settings from PLANKS and the stairs need its default state, so PLANKS is
     * registered before them.
     */
    public static void register() {
        // One settings object is shared by the four log variants and the planks, so changing its
        // colour, instrument, strength or sound changes all five blocks.
        class_4970.class_2251 log = class_4970.class_2251.method_9637().method_31710(class_3620.field_16012)
                .method_51368(class_2766.field_12651).method_9632(2.0f)
                .method_9626(class_2498.field_11547).method_50013();

        LOG = block("mahogany_log", new class_2465(log));
        STRIPPED_LOG = block("stripped_mahogany_log", new class_2465(log));
        WOOD = block("mahogany_wood", new class_2465(log));
        STRIPPED_WOOD = block("stripped_mahogany_wood", new class_2465(log));
        PLANKS = block("mahogany_planks", new class_2248(log));

        // The three predicates passed to the leaves settings return false for every state, world
        // and position, so those checks never pass for these leaves.
        LEAVES = block("mahogany_leaves", new class_2397(class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_16004).method_9632(0.2f).method_9640()
                .method_9626(class_2498.field_11535).method_22488().method_50013()
                .method_50012(class_3619.field_15971)
                .method_26236((s, w, p) -> false).method_26243((s, w, p) -> false)
                .method_26245((s, w, p) -> false)));
        SAPLING = block("mahogany_sapling", new class_2473(SAPLING_GENERATOR, class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_16004).method_9634().method_9640().method_9618()
                .method_9626(class_2498.field_11535).method_50012(class_3619.field_15971)));

        // Every block from here down except the button copies the settings of PLANKS through
        // method_9630, so PLANKS must already be assigned when these lines run.
        STAIRS = block("mahogany_stairs", new class_2510(PLANKS.method_9564(), class_4970.class_2251.method_9630(PLANKS)));
        SLAB = block("mahogany_slab", new class_2482(class_4970.class_2251.method_9630(PLANKS)));
        FENCE = block("mahogany_fence", new class_2354(class_4970.class_2251.method_9630(PLANKS)));
        FENCE_GATE = block("mahogany_fence_gate", new class_2349(WOOD_TYPE, class_4970.class_2251.method_9630(PLANKS)));
        // Door and trapdoor start from the planks' settings but raise strength from the planks'
        // 2.0 to 3.0.
        DOOR = block("mahogany_door", new class_2323(SET_TYPE, class_4970.class_2251
                .method_9630(PLANKS).method_9632(3.0f).method_22488().method_50012(class_3619.field_15971)));
        TRAPDOOR = block("mahogany_trapdoor", new class_2533(SET_TYPE, class_4970.class_2251
                .method_9630(PLANKS).method_9632(3.0f).method_22488()
                .method_26235((state, world, pos, type) -> false)));
        // Button settings start from method_9637() rather than PLANKS, so the button does not
        // inherit the planks' colour, instrument or sound.
        BUTTON = block("mahogany_button", new class_2269(SET_TYPE, 30, class_4970.class_2251
                .method_9637().method_9634().method_9632(0.5f).method_50012(class_3619.field_15971)));
        PRESSURE_PLATE = block("mahogany_pressure_plate", new class_2440(SET_TYPE, class_4970.class_2251
                .method_9630(PLANKS).method_9634().method_9632(0.5f).method_50012(class_3619.field_15971)));

        item("mahogany_log", LOG);
        item("stripped_mahogany_log", STRIPPED_LOG);
        item("mahogany_wood", WOOD);
        item("stripped_mahogany_wood", STRIPPED_WOOD);
        item("mahogany_planks", PLANKS);
        item("mahogany_leaves", LEAVES);
        item("mahogany_sapling", SAPLING);
        item("mahogany_stairs", STAIRS);
        item("mahogany_slab", SLAB);
        item("mahogany_fence", FENCE);
        item("mahogany_fence_gate", FENCE_GATE);
        // The door gets a class_1765 item here instead of going through item(), which always wraps
        // the block in a class_1747.
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("galaxy-mod", "mahogany_door"),
                new class_1765(DOOR, new class_1792.class_1793()));
        item("mahogany_trapdoor", TRAPDOOR);
        item("mahogany_button", BUTTON);
        item("mahogany_pressure_plate", PRESSURE_PLATE);

        // Signs are registered by WoodSigns with the same WOOD_TYPE, and the result is kept so
        // addToItemGroup() can reach the sign items.
        SIGNS = WoodSigns.register("mahogany", WOOD_TYPE);

        // Only LOG and WOOD have stripping targets; the stripped blocks map to nothing further.
        StrippableBlockRegistry.register(LOG, STRIPPED_LOG);
        StrippableBlockRegistry.register(WOOD, STRIPPED_WOOD);
        // Arguments are spread then burn: 5/5 for logs and wood, 5/20 for the plank family, and
        // 30/60 for leaves. The door, trapdoor, button, pressure plate and sapling get no entry.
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
        // Leaves and sapling each get a 0.3 composting chance.
        CompostingChanceRegistry.INSTANCE.add(LEAVES, 0.3f);
        CompostingChanceRegistry.INSTANCE.add(SAPLING, 0.3f);
    }

    /**
     * Adds the fifteen blocks and both sign items in a fixed order. If it runs before register(),
     * SIGNS is still null and the SIGNS.sign access throws a NullPointerException.
     */
    public static void addToItemGroup(class_1761.class_7704 entries) {
        entries.method_45421(LOG);
        entries.method_45421(STRIPPED_LOG);
        entries.method_45421(WOOD);
        entries.method_45421(STRIPPED_WOOD);
        entries.method_45421(PLANKS);
        entries.method_45421(LEAVES);
        entries.method_45421(SAPLING);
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

    /**
     * Registers the block under galaxy-mod:<path> and returns the result of method_10230, which
     * register() stores in the matching field.
     */
    private static class_2248 block(String path, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("galaxy-mod", path), block);
    }

    /**
     * Wraps the block in a class_1747 with default item settings and registers it under the same
     * id as the block; the item is not stored in any field.
     */
    private static void item(String path, class_2248 block) {
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("galaxy-mod", path),
                new class_1747(block, new class_1792.class_1793()));
    }

    /**
     * Adds the block to Fabric's default flammable registry with spread first and burn second.
     */
    private static void flammable(class_2248 block, int spread, int burn) {
        FlammableBlockRegistry.getDefaultInstance().add(block, spread, burn);
    }
}
