/*
 * Creates, registers and lists the mod's building blocks, each paired with a block item under the
 * "galaxy-mod" namespace. register() fills the public static fields in a fixed sequence, calling
 * block() and then item() for each entry, and delegates the pedestal group and the armored glass
 * to private helpers. addToGroup reads those fields back, so it only works after register() has
 * run. isObsidian and isArmoredGlass compare block states against the registered fields and guard
 * against nulls so they are safe to call before registration.
 */
package ru.pelrabex.galaxy.block.builder;

import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2482;
import net.minecraft.class_2510;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7923;
import net.minecraft.class_8923;

import ru.pelrabex.galaxy.block.turn.VerticalSlabBlock;

/**
 * Static-only holder: the private constructor blocks instances, and all state lives in the static
 * fields below.
 */
public final class BuilderBlocks {
    /**
     * Every non-final field stays null until register() (or one of its helpers) assigns it, so
     * code that reads them must run after registration.
     */
    public static class_2248 GLASS_STAIRS;
    public static class_1792 GLASS_STAIRS_ITEM;
    public static class_2248 OBSIDIAN_STAIRS;
    public static class_1792 OBSIDIAN_STAIRS_ITEM;
    public static class_2248 OBSIDIAN_SLAB;
    public static class_2248 SPHERE;
    public static class_2248 CYLINDER;
    public static class_2248 CONE;
    public static class_2248 PYRAMID;
    public static class_1792 SPHERE_ITEM;
    public static class_1792 CYLINDER_ITEM;
    public static class_1792 CONE_ITEM;
    public static class_1792 PYRAMID_ITEM;
    public static class_2248 NIOBIUM_BLOCK;
    public static class_2248 POLISHED_NIOBIUM_BLOCK;
    public static class_1792 NIOBIUM_BLOCK_ITEM;
    public static class_1792 POLISHED_NIOBIUM_BLOCK_ITEM;
    public static class_2248 SMOOTH_OAK_PLANKS;
    public static class_1792 SMOOTH_OAK_PLANKS_ITEM;
    public static class_2248 SMOOTH_SPRUCE_PLANKS;
    public static class_1792 SMOOTH_SPRUCE_PLANKS_ITEM;
    public static class_2248 SMOOTH_BIRCH_PLANKS;
    public static class_1792 SMOOTH_BIRCH_PLANKS_ITEM;
    public static class_2248 SMOOTH_JUNGLE_PLANKS;
    public static class_1792 SMOOTH_JUNGLE_PLANKS_ITEM;
    public static class_2248 SMOOTH_ACACIA_PLANKS;
    public static class_1792 SMOOTH_ACACIA_PLANKS_ITEM;
    public static class_2248 DIAGONAL_STONE_BRICKS;
    public static class_2248 FOUNDATION;
    public static class_2248 STEEL_BLOCK;
    public static class_2248 POLISHED_STEEL_BLOCK;
    public static class_2248 CARVED_STONE;
    public static class_2248 SMALL_STONE_BRICKS;
    public static class_1792 FOUNDATION_ITEM;
    public static class_1792 STEEL_BLOCK_ITEM;
    public static class_1792 POLISHED_STEEL_BLOCK_ITEM;
    public static class_1792 CARVED_STONE_ITEM;
    public static class_1792 SMALL_STONE_BRICKS_ITEM;
    public static class_2248 PATTERNED_EMERALD;
    public static class_1792 PATTERNED_EMERALD_ITEM;
    public static class_2248 PATTERNED_OAK_PLANKS;
    public static class_1792 PATTERNED_OAK_PLANKS_ITEM;
    public static class_2248 PATTERNED_SPRUCE_PLANKS;
    public static class_1792 PATTERNED_SPRUCE_PLANKS_ITEM;
    public static class_2248 PATTERNED_BIRCH_PLANKS;
    public static class_1792 PATTERNED_BIRCH_PLANKS_ITEM;
    public static class_2248 PATTERNED_JUNGLE_PLANKS;
    public static class_1792 PATTERNED_JUNGLE_PLANKS_ITEM;
    public static class_2248 PATTERNED_ACACIA_PLANKS;
    public static class_1792 PATTERNED_ACACIA_PLANKS_ITEM;
    public static class_1792 DIAGONAL_STONE_BRICKS_ITEM;
    public static class_2248 PEDESTAL_STONE;
    public static class_1792 PEDESTAL_STONE_ITEM;
    public static class_2248 PEDESTAL_WOOD;
    public static class_1792 PEDESTAL_WOOD_ITEM;
    public static class_2248 PEDESTAL_GLASS;
    public static class_1792 PEDESTAL_GLASS_ITEM;
    public static class_2248 PEDESTAL_CLOTH;
    public static class_1792 PEDESTAL_CLOTH_ITEM;
    public static class_1792 OBSIDIAN_SLAB_ITEM;
    public static class_2248 DIAGONAL_STONE;
    public static class_1792 DIAGONAL_STONE_ITEM;
    public static class_2248 DIAGONAL_OAK_PLANKS;
    public static class_1792 DIAGONAL_OAK_PLANKS_ITEM;
    public static class_2248 DIAGONAL_BRICKS;
    public static class_1792 DIAGONAL_BRICKS_ITEM;
    public static class_2248 DIAGONAL_GLASS;
    public static class_1792 DIAGONAL_GLASS_ITEM;
    public static class_2248 DIAGONAL_SANDSTONE;
    public static class_1792 DIAGONAL_SANDSTONE_ITEM;
    public static class_2248 ARMORED_GLASS;
    public static class_1792 ARMORED_GLASS_ITEM;

    public static final int ARMORED_GLASS_LEVEL = 21;

    private BuilderBlocks() {}

    /**
     * Must run once, before any other method here reads the fields; each entry registers the block
     * first and then passes that returned block to item(), because the item wraps it.
     */
    public static void register() {
        // class_2510 takes two things here: a base state from
        // class_2246.field_10033.method_9564(), and settings copied via method_9630 from that same
        // block.
        GLASS_STAIRS = block("glass_stairs", new class_2510(
                class_2246.field_10033.method_9564(),
                class_4970.class_2251.method_9630(class_2246.field_10033)));
        GLASS_STAIRS_ITEM = item("glass_stairs", GLASS_STAIRS);

        // The stairs and the slab below both add method_50012(class_3619.field_15972) on top of
        // settings copied from class_2246.field_10540, keeping the two variants consistent with
        // each other.
        OBSIDIAN_STAIRS = block("obsidian_stairs", new class_2510(
                class_2246.field_10540.method_9564(),
                class_4970.class_2251.method_9630(class_2246.field_10540)
                        .method_50012(class_3619.field_15972)));
        OBSIDIAN_STAIRS_ITEM = item("obsidian_stairs", OBSIDIAN_STAIRS);

        OBSIDIAN_SLAB = block("obsidian_slab", new class_2482(
                class_4970.class_2251.method_9630(class_2246.field_10540)
                        .method_50012(class_3619.field_15972)));
        OBSIDIAN_SLAB_ITEM = item("obsidian_slab", OBSIDIAN_SLAB);

        // The four ShapeBlock entries share identical settings (copied from class_2246.field_10340
        // plus method_22488()) and differ only in the ShapeBlock constant passed as the second
        // argument.
        SPHERE = block("sphere", new ShapeBlock(
                class_4970.class_2251.method_9630(class_2246.field_10340).method_22488(),
                ShapeBlock.SPHERE));
        SPHERE_ITEM = item("sphere", SPHERE);

        CYLINDER = block("cylinder", new ShapeBlock(
                class_4970.class_2251.method_9630(class_2246.field_10340).method_22488(),
                ShapeBlock.CYLINDER));
        CYLINDER_ITEM = item("cylinder", CYLINDER);

        CONE = block("cone", new ShapeBlock(
                class_4970.class_2251.method_9630(class_2246.field_10340).method_22488(),
                ShapeBlock.CONE));
        CONE_ITEM = item("cone", CONE);

        PYRAMID = block("pyramid", new ShapeBlock(
                class_4970.class_2251.method_9630(class_2246.field_10340).method_22488(),
                ShapeBlock.PYRAMID));
        PYRAMID_ITEM = item("pyramid", PYRAMID);

        // Both niobium variants copy from class_2246.field_10085 and override with
        // class_3620.field_16014, so they differ only in registry path.
        NIOBIUM_BLOCK = block("niobium_block", new class_2248(
                class_4970.class_2251.method_9630(class_2246.field_10085)
                        .method_31710(class_3620.field_16014)));
        NIOBIUM_BLOCK_ITEM = item("niobium_block", NIOBIUM_BLOCK);

        POLISHED_NIOBIUM_BLOCK = block("polished_niobium_block", new class_2248(
                class_4970.class_2251.method_9630(class_2246.field_10085)
                        .method_31710(class_3620.field_16014)));
        POLISHED_NIOBIUM_BLOCK_ITEM =
                item("polished_niobium_block", POLISHED_NIOBIUM_BLOCK);

        // Each smooth plank copies settings from a different class_2246 field; the patterned and
        // diagonal plank entries further down reuse the same sources (for example field_10161 for
        // oak).
        SMOOTH_OAK_PLANKS = block("smooth_oak_planks", new class_2248(
                class_4970.class_2251.method_9630(class_2246.field_10161)));
        SMOOTH_OAK_PLANKS_ITEM = item("smooth_oak_planks", SMOOTH_OAK_PLANKS);

        SMOOTH_SPRUCE_PLANKS = block("smooth_spruce_planks", new class_2248(
                class_4970.class_2251.method_9630(class_2246.field_9975)));
        SMOOTH_SPRUCE_PLANKS_ITEM =
                item("smooth_spruce_planks", SMOOTH_SPRUCE_PLANKS);

        SMOOTH_BIRCH_PLANKS = block("smooth_birch_planks", new class_2248(
                class_4970.class_2251.method_9630(class_2246.field_10148)));
        SMOOTH_BIRCH_PLANKS_ITEM =
                item("smooth_birch_planks", SMOOTH_BIRCH_PLANKS);

        SMOOTH_JUNGLE_PLANKS = block("smooth_jungle_planks", new class_2248(
                class_4970.class_2251.method_9630(class_2246.field_10334)));
        SMOOTH_JUNGLE_PLANKS_ITEM =
                item("smooth_jungle_planks", SMOOTH_JUNGLE_PLANKS);

        SMOOTH_ACACIA_PLANKS = block("smooth_acacia_planks", new class_2248(
                class_4970.class_2251.method_9630(class_2246.field_10218)));
        SMOOTH_ACACIA_PLANKS_ITEM =
                item("smooth_acacia_planks", SMOOTH_ACACIA_PLANKS);

        // Diagonal variants use DiagonalBlock; this one and CARVED_STONE and SMALL_STONE_BRICKS
        // all copy settings from class_2246.field_10056.
        DIAGONAL_STONE_BRICKS = block("diagonal_stone_bricks", new DiagonalBlock(
                class_4970.class_2251.method_9630(class_2246.field_10056)));
        DIAGONAL_STONE_BRICKS_ITEM =
                item("diagonal_stone_bricks", DIAGONAL_STONE_BRICKS);

        // Only the emerald entry uses a dedicated class; the five patterned plank entries that
        // follow are plain class_2248 instances.
        PATTERNED_EMERALD = block("patterned_emerald", new PatternedEmeraldBlock(
                class_4970.class_2251.method_9630(class_2246.field_10234)));
        PATTERNED_EMERALD_ITEM =
                item("patterned_emerald", PATTERNED_EMERALD);

        PATTERNED_OAK_PLANKS = block("patterned_oak_planks", new class_2248(
                class_4970.class_2251.method_9630(class_2246.field_10161)));
        PATTERNED_OAK_PLANKS_ITEM =
                item("patterned_oak_planks", PATTERNED_OAK_PLANKS);

        PATTERNED_SPRUCE_PLANKS =
                block("patterned_spruce_planks", new class_2248(
                        class_4970.class_2251.method_9630(class_2246.field_9975)));
        PATTERNED_SPRUCE_PLANKS_ITEM =
                item("patterned_spruce_planks", PATTERNED_SPRUCE_PLANKS);

        PATTERNED_BIRCH_PLANKS =
                block("patterned_birch_planks", new class_2248(
                        class_4970.class_2251.method_9630(class_2246.field_10148)));
        PATTERNED_BIRCH_PLANKS_ITEM =
                item("patterned_birch_planks", PATTERNED_BIRCH_PLANKS);

        PATTERNED_JUNGLE_PLANKS =
                block("patterned_jungle_planks", new class_2248(
                        class_4970.class_2251.method_9630(class_2246.field_10334)));
        PATTERNED_JUNGLE_PLANKS_ITEM =
                item("patterned_jungle_planks", PATTERNED_JUNGLE_PLANKS);

        PATTERNED_ACACIA_PLANKS =
                block("patterned_acacia_planks", new class_2248(
                        class_4970.class_2251.method_9630(class_2246.field_10218)));
        PATTERNED_ACACIA_PLANKS_ITEM =
                item("patterned_acacia_planks", PATTERNED_ACACIA_PLANKS);

        // method_9629(3.0F, 12.0F) replaces the two values that method_9630 copied from
        // class_2246.field_10340.
        FOUNDATION = block("foundation", new FoundationBlock(
                class_4970.class_2251.method_9630(class_2246.field_10340)
                        .method_9629(3.0F, 12.0F)));
        FOUNDATION_ITEM = item("foundation", FOUNDATION);

        // Steel and polished steel apply the same method_9629(45.0F, 1500.0F) and
        // class_3620.field_15980 overrides; change both together to keep them identical.
        STEEL_BLOCK = block("steel_block", new class_2248(
                class_4970.class_2251.method_9630(class_2246.field_10540)
                        .method_9629(45.0F, 1500.0F)
                        .method_31710(class_3620.field_15980)));
        STEEL_BLOCK_ITEM = item("steel_block", STEEL_BLOCK);

        POLISHED_STEEL_BLOCK = block("polished_steel_block", new class_2248(
                class_4970.class_2251.method_9630(class_2246.field_10540)
                        .method_9629(45.0F, 1500.0F)
                        .method_31710(class_3620.field_15980)));
        POLISHED_STEEL_BLOCK_ITEM =
                item("polished_steel_block", POLISHED_STEEL_BLOCK);

        // CarvedStoneBlock adds a pattern property, so its placed state can change after
        // placement.
        CARVED_STONE = block("carved_stone", new CarvedStoneBlock(
                class_4970.class_2251.method_9630(class_2246.field_10056)));
        CARVED_STONE_ITEM = item("carved_stone", CARVED_STONE);

        SMALL_STONE_BRICKS = block("small_stone_bricks", new class_2248(
                class_4970.class_2251.method_9630(class_2246.field_10056)));
        SMALL_STONE_BRICKS_ITEM =
                item("small_stone_bricks", SMALL_STONE_BRICKS);

        // Pedestals are registered here, between the stone bricks and the diagonal blocks;
        // registerPedestals also calls PedestalBlockEntity.register().
        registerPedestals();

        DIAGONAL_STONE = block("diagonal_stone", new DiagonalBlock(
                class_4970.class_2251.method_9630(class_2246.field_10340)));
        DIAGONAL_STONE_ITEM = item("diagonal_stone", DIAGONAL_STONE);

        DIAGONAL_OAK_PLANKS =
                block("diagonal_oak_planks", new DiagonalBlock(
                        class_4970.class_2251.method_9630(class_2246.field_10161)));
        DIAGONAL_OAK_PLANKS_ITEM =
                item("diagonal_oak_planks", DIAGONAL_OAK_PLANKS);

        DIAGONAL_BRICKS = block("diagonal_bricks", new DiagonalBlock(
                class_4970.class_2251.method_9630(class_2246.field_10104)));
        DIAGONAL_BRICKS_ITEM = item("diagonal_bricks", DIAGONAL_BRICKS);

        DIAGONAL_GLASS = block("diagonal_glass", new DiagonalBlock(
                class_4970.class_2251.method_9630(class_2246.field_10033)));
        DIAGONAL_GLASS_ITEM = item("diagonal_glass", DIAGONAL_GLASS);

        DIAGONAL_SANDSTONE =
                block("diagonal_sandstone", new DiagonalBlock(
                        class_4970.class_2251.method_9630(class_2246.field_9979)));
        DIAGONAL_SANDSTONE_ITEM =
                item("diagonal_sandstone", DIAGONAL_SANDSTONE);

        // Armored glass is registered last, so isArmoredGlass returns false until this line has
        // run.
        registerArmoredGlass();
    }

    /**
     * class_8923 gets settings copied from class_2246.field_10033 with four overrides:
     * method_9629(25.0F, 1200.0F), method_29292() and method_50012(class_3619.field_15972).
     */
    private static void registerArmoredGlass() {
        ARMORED_GLASS = block("armored_glass", new class_8923(
                class_4970.class_2251.method_9630(class_2246.field_10033)
                        .method_9629(25.0F, 1200.0F)
                        .method_29292()
                        .method_50012(class_3619.field_15972)
        ));
        ARMORED_GLASS_ITEM = item("armored_glass", ARMORED_GLASS);
    }

    /**
     * True for class_2246.field_10540, class_2246.field_22423, this mod's obsidian stairs and
     * slab, and any VerticalSlabBlock whose base() is the very same OBSIDIAN_SLAB instance (an
     * identity check); the null checks make the mod-specific branches return false before
     * register(), while the vanilla checks still work.
     */
    public static boolean isObsidian(class_2680 state) {
        return state.method_27852(class_2246.field_10540)
                || state.method_27852(class_2246.field_22423)
                || (OBSIDIAN_STAIRS != null && state.method_27852(OBSIDIAN_STAIRS))
                || (OBSIDIAN_SLAB != null && state.method_27852(OBSIDIAN_SLAB))
                || (state.method_26204() instanceof VerticalSlabBlock pair
                        && OBSIDIAN_SLAB != null
                        && pair.base() == OBSIDIAN_SLAB);
    }

    /**
     * Returns false rather than failing when called before registerArmoredGlass has assigned the
     * field.
     */
    public static boolean isArmoredGlass(class_2680 state) {
        return ARMORED_GLASS != null && state.method_27852(ARMORED_GLASS);
    }

    /**
     * Registers the four pedestal blocks, which share method_22488().method_9632(1.0F) and differ
     * only in the class_2246 block their settings are copied from.
     */
    private static void registerPedestals() {
        PEDESTAL_STONE = block("pedestal_stone", new PedestalBlock(
                class_4970.class_2251.method_9630(class_2246.field_10340)
                        .method_22488().method_9632(1.0F)));
        PEDESTAL_STONE_ITEM = item("pedestal_stone", PEDESTAL_STONE);

        PEDESTAL_WOOD = block("pedestal_wood", new PedestalBlock(
                class_4970.class_2251.method_9630(class_2246.field_10161)
                        .method_22488().method_9632(1.0F)));
        PEDESTAL_WOOD_ITEM = item("pedestal_wood", PEDESTAL_WOOD);

        PEDESTAL_GLASS = block("pedestal_glass", new PedestalBlock(
                class_4970.class_2251.method_9630(class_2246.field_10033)
                        .method_22488().method_9632(1.0F)));
        PEDESTAL_GLASS_ITEM = item("pedestal_glass", PEDESTAL_GLASS);

        PEDESTAL_CLOTH = block("pedestal_cloth", new PedestalBlock(
                class_4970.class_2251.method_9630(class_2246.field_10446)
                        .method_22488().method_9632(1.0F)));
        PEDESTAL_CLOTH_ITEM = item("pedestal_cloth", PEDESTAL_CLOTH);

        // Runs only after all four PEDESTAL_* fields are assigned, so any of them it reads is
        // already set.
        PedestalBlockEntity.register();
    }

    /**
     * Adds every item field to entries in the order of these calls, which is not the order
     * register() creates them in; all fields are still null if this runs before register().
     */
    public static void addToGroup(
            class_1761.class_7704 entries) {
        entries.method_45421(PEDESTAL_STONE_ITEM);
        entries.method_45421(PEDESTAL_WOOD_ITEM);
        entries.method_45421(PEDESTAL_GLASS_ITEM);
        entries.method_45421(PEDESTAL_CLOTH_ITEM);
        entries.method_45421(GLASS_STAIRS_ITEM);
        entries.method_45421(OBSIDIAN_STAIRS_ITEM);
        entries.method_45421(OBSIDIAN_SLAB_ITEM);
        entries.method_45421(SPHERE_ITEM);
        entries.method_45421(CYLINDER_ITEM);
        entries.method_45421(CONE_ITEM);
        entries.method_45421(PYRAMID_ITEM);
        entries.method_45421(NIOBIUM_BLOCK_ITEM);
        entries.method_45421(POLISHED_NIOBIUM_BLOCK_ITEM);
        entries.method_45421(SMOOTH_OAK_PLANKS_ITEM);
        entries.method_45421(SMOOTH_SPRUCE_PLANKS_ITEM);
        entries.method_45421(SMOOTH_BIRCH_PLANKS_ITEM);
        entries.method_45421(SMOOTH_JUNGLE_PLANKS_ITEM);
        entries.method_45421(SMOOTH_ACACIA_PLANKS_ITEM);
        entries.method_45421(DIAGONAL_STONE_BRICKS_ITEM);
        entries.method_45421(FOUNDATION_ITEM);
        entries.method_45421(STEEL_BLOCK_ITEM);
        entries.method_45421(POLISHED_STEEL_BLOCK_ITEM);
        entries.method_45421(CARVED_STONE_ITEM);
        entries.method_45421(SMALL_STONE_BRICKS_ITEM);
        entries.method_45421(PATTERNED_EMERALD_ITEM);
        entries.method_45421(PATTERNED_OAK_PLANKS_ITEM);
        entries.method_45421(PATTERNED_SPRUCE_PLANKS_ITEM);
        entries.method_45421(PATTERNED_BIRCH_PLANKS_ITEM);
        entries.method_45421(PATTERNED_JUNGLE_PLANKS_ITEM);
        entries.method_45421(PATTERNED_ACACIA_PLANKS_ITEM);
        entries.method_45421(DIAGONAL_STONE_ITEM);
        entries.method_45421(DIAGONAL_OAK_PLANKS_ITEM);
        entries.method_45421(DIAGONAL_BRICKS_ITEM);
        entries.method_45421(DIAGONAL_GLASS_ITEM);
        entries.method_45421(DIAGONAL_SANDSTONE_ITEM);

        // Armored glass is appended after all other entries.
        entries.method_45421(ARMORED_GLASS_ITEM);
    }

    /**
     * Registers the given block in class_7923.field_41175 under "galaxy-mod" and path, and returns
     * the value of method_10230, which the callers store in the static fields.
     */
    private static class_2248 block(String path,
            class_2248 block) {
        return class_2378.method_10230(
                class_7923.field_41175,
                class_2960.method_60655(
                        "galaxy-mod", path), block);
    }

    /**
     * Builds a new class_1747 for the block with fresh default class_1792.class_1793 settings, and
     * registers it in class_7923.field_41178 under the same "galaxy-mod" path as its block, so
     * each block and its item share an identifier across two registries.
     */
    private static class_1792 item(String path,
            class_2248 block) {
        return class_2378.method_10230(
                class_7923.field_41178,
                class_2960.method_60655(
                        "galaxy-mod", path),
                new class_1747(block,
                        new class_1792.class_1793()));
    }
}
