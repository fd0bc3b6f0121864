// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * item/Items. Ids: the readable names of the yarn mappings (item/Items) lower-cased where they name the field;
 * elsewhere placeholders "minecraft:field_NNNN" (the vanilla id is not known here). Plus the vanilla ids the mod
 * names only as strings (quest goals). An item whose id names a block is that block's BlockItem.
 */
public class class_1802 {
    /**
     * Unlike Minecraft's, these fields are not final, so the static block below can set them by
     * reflection; each one is null until that block has run.
     */
    public static class_1792 field_8884, field_16305, field_16308, field_16310, field_16311, field_16313, field_16315, field_16482;
    public static class_1792 field_16998, field_17346, field_17516, field_17517, field_17518, field_17519, field_17520, field_17522;
    public static class_1792 field_17523, field_17531, field_17532, field_17535, field_17731, field_17732, field_18674, field_19044;
    public static class_1792 field_20384, field_20390, field_20391, field_20393, field_20394, field_20397, field_20399, field_20400;
    public static class_1792 field_20401, field_20403, field_20407, field_20411, field_20412, field_20414, field_20417, field_21981;
    public static class_1792 field_21982, field_21999, field_22000, field_22016, field_22018, field_22019, field_22020, field_22021;
    public static class_1792 field_22022, field_22023, field_22024, field_22025, field_22026, field_22027, field_22028, field_22029;
    public static class_1792 field_22030, field_22031, field_22032, field_22421, field_23141, field_23256, field_23843, field_27019;
    public static class_1792 field_27020, field_27021, field_27022, field_27026, field_27051, field_27062, field_27063, field_27066;
    public static class_1792 field_27067, field_27068, field_27069, field_27070, field_27071, field_28410, field_28654, field_28659;
    public static class_1792 field_28866, field_29019, field_29020, field_29025, field_33400, field_33401, field_33402, field_33505;
    public static class_1792 field_33506, field_33507, field_37507, field_37512, field_37525, field_37538, field_38219, field_38419;
    public static class_1792 field_38746, field_38747, field_38973, field_38974, field_39057, field_40239, field_40864, field_40865;
    public static class_1792 field_40867, field_41304, field_41946, field_41947, field_41948, field_41949, field_41950, field_41951;
    public static class_1792 field_41952, field_41953, field_41954, field_41955, field_41956, field_41957, field_42687, field_42689;
    public static class_1792 field_42692, field_42695, field_42710, field_42711, field_42716, field_43191, field_43192, field_43193;
    public static class_1792 field_43195, field_43196, field_43197, field_43198, field_43199, field_43200, field_43201, field_43202;
    public static class_1792 field_43203, field_43204, field_43205, field_43206, field_43207, field_43208, field_43209, field_43210;
    public static class_1792 field_43211, field_43212, field_43213, field_43214, field_43215, field_43216, field_43217, field_43218;
    public static class_1792 field_43219, field_43220, field_44705, field_46249, field_46250, field_46791, field_47313, field_47314;
    public static class_1792 field_47315, field_47830, field_47831, field_47832, field_48847, field_49098, field_49153, field_49813;
    public static class_1792 field_49814, field_49815, field_49816, field_49817, field_49818, field_49819, field_49820, field_49821;
    public static class_1792 field_49822, field_50139, field_50140, field_8046, field_8054, field_8055, field_8056, field_8062;
    public static class_1792 field_8067, field_8069, field_8070, field_8071, field_8073, field_8081, field_8085, field_8086;
    public static class_1792 field_8087, field_8090, field_8095, field_8102, field_8103, field_8106, field_8107, field_8110;
    public static class_1792 field_8113, field_8116, field_8118, field_8119, field_8125, field_8126, field_8135, field_8136;
    public static class_1792 field_8137, field_8140, field_8145, field_8149, field_8150, field_8152, field_8153, field_8155;
    public static class_1792 field_8157, field_8159, field_8161, field_8162, field_8170, field_8175, field_8176, field_8179;
    public static class_1792 field_8183, field_8186, field_8187, field_8191, field_8196, field_8200, field_8202, field_8204;
    public static class_1792 field_8207, field_8209, field_8218, field_8229, field_8233, field_8236, field_8240, field_8243;
    public static class_1792 field_8245, field_8246, field_8251, field_8254, field_8255, field_8256, field_8261, field_8270;
    public static class_1792 field_8276, field_8279, field_8280, field_8281, field_8282, field_8283, field_8287, field_8288;
    public static class_1792 field_8297, field_8301, field_8309, field_8313, field_8317, field_8323, field_8324, field_8325;
    public static class_1792 field_8328, field_8330, field_8332, field_8335, field_8340, field_8347, field_8354, field_8358;
    public static class_1792 field_8360, field_8363, field_8367, field_8371, field_8373, field_8377, field_8387, field_8389;
    public static class_1792 field_8393, field_8397, field_8398, field_8399, field_8403, field_8404, field_8407, field_8410;
    public static class_1792 field_8427, field_8428, field_8429, field_8434, field_8436, field_8448, field_8449, field_8463;
    public static class_1792 field_8465, field_8466, field_8469, field_8470, field_8475, field_8477, field_8479, field_8480;
    public static class_1792 field_8483, field_8490, field_8494, field_8497, field_8500, field_8501, field_8504, field_8507;
    public static class_1792 field_8509, field_8510, field_8511, field_8528, field_8529, field_8539, field_8544, field_8547;
    public static class_1792 field_8550, field_8557, field_8560, field_8567, field_8572, field_8573, field_8574, field_8575;
    public static class_1792 field_8578, field_8581, field_8583, field_8586, field_8597, field_8598, field_8599, field_8600;
    public static class_1792 field_8601, field_8602, field_8603, field_8604, field_8606, field_8613, field_8614, field_8620;
    public static class_1792 field_8626, field_8634, field_8636, field_8639, field_8643, field_8644, field_8647, field_8648;
    public static class_1792 field_8651, field_8652, field_8656, field_8657, field_8662, field_8665, field_8668, field_8670;
    public static class_1792 field_8674, field_8680, field_8681, field_8684, field_8685, field_8687, field_8689, field_8691;
    public static class_1792 field_8693, field_8694, field_8695, field_8696, field_8703, field_8705, field_8710, field_8711;
    public static class_1792 field_8712, field_8713, field_8725, field_8726, field_8727, field_8728, field_8732, field_8734;
    public static class_1792 field_8736, field_8739, field_8740, field_8741, field_8743, field_8745, field_8747, field_8748;
    public static class_1792 field_8750, field_8752, field_8759, field_8761, field_8766, field_8770, field_8773, field_8775;
    public static class_1792 field_8777, field_8782, field_8786, field_8790, field_8791, field_8792, field_8793, field_8794;
    public static class_1792 field_8795, field_8797, field_8801, field_8803, field_8807, field_8810, field_8814, field_8815;
    public static class_1792 field_8819, field_8820, field_8827, field_8831, field_8833, field_8836, field_8838, field_8840;
    public static class_1792 field_8842, field_8845, field_8846, field_8858, field_8861, field_8864, field_8869, field_8871;
    public static class_1792 field_8873, field_8879, field_8882, field_8891, field_8894, field_8895;
    public class_1802() {}

    /**
     * The vanilla foods the mod's rules name, as Minecraft's FoodComponents make them (nutrition, saturation modifier,
     * effects): the golden apple (always edible; regeneration II 5 s, absorption 2 min), the raw meats and fish an orc
     * eats and their cooked kinds (raw chicken: hunger 30 s, 3 in 10), rotten flesh (hunger 30 s, 8 in 10).
     */
    private static final java.util.Map<String, class_4174> FOODS = new java.util.HashMap<>();
    private static void food(String path, int nutrition, float saturation, class_6880<class_1291> effect, int ticks, float chance) {
        class_4174.class_4175 b = new class_4174.class_4175().method_19238(nutrition).method_19237(saturation);
        if (effect != null) b.method_19239(new class_1293(effect, ticks, 0), chance);
        FOODS.put(path, b.method_19242());
    }
    static {
        FOODS.put("golden_apple", new class_4174.class_4175().method_19238(4).method_19237(1.2F).method_19240()
                .method_19239(new class_1293(class_1294.field_5924, 100, 1), 1.0F).method_19239(new class_1293(class_1294.field_5898, 2400, 0), 1.0F).method_19242());
        food("field_8046", 3, 0.3F, null, 0, 0); food("field_8176", 8, 0.8F, null, 0, 0);    // beef, cooked
        food("porkchop", 3, 0.3F, null, 0, 0); food("field_8261", 8, 0.8F, null, 0, 0);    // porkchop, cooked
        food("chicken", 2, 0.3F, class_1294.field_5903, 600, 0.3F); food("field_8544", 6, 0.6F, null, 0, 0);    // chicken, cooked
        food("field_8748", 2, 0.3F, null, 0, 0); food("field_8347", 6, 0.8F, null, 0, 0);    // mutton, cooked
        food("field_8504", 3, 0.3F, null, 0, 0); food("field_8752", 5, 0.6F, null, 0, 0);    // rabbit, cooked
        food("field_8429", 2, 0.1F, null, 0, 0); food("field_8373", 5, 0.6F, null, 0, 0);    // cod, cooked
        food("field_8209", 2, 0.1F, null, 0, 0); food("field_8509", 6, 0.8F, null, 0, 0);    // salmon, cooked
        food("rotten_flesh", 4, 0.1F, class_1294.field_5903, 600, 0.8F);                        // rotten flesh
    }

    static {
        java.util.Map<String, String> ids = new java.util.HashMap<>();
        String[] n = ("16305 stonecutter 16308 smithing_table 16310 fletching_table 16311 grindstone 16313 cartography_table 16315 " +
        "bell 16482 scaffolding 17346 campfire 17516 brown_mushroom 17517 red_mushroom 17518 pumpkin 17519 " +
        "carved_pumpkin 17520 cactus 17522 melon 17523 vine 17531 sugar_cane 17532 kelp 17535 oak_sapling 19044 " +
        "white_wool 20384 sandstone 20390 bricks 20391 stone 20393 purpur_block 20394 granite 20397 polished_granite " +
        "20399 end_stone 20400 end_stone_bricks 20401 diorite 20403 polished_diorite 20407 andesite 20411 " +
        "polished_andesite 20412 cobblestone 21981 crimson_stem 21982 warped_stem 21999 soul_soil 22000 basalt 22016 " +
        "soul_lantern 22018 netherite_block 22019 ancient_debris 22031 crimson_planks 22032 warped_planks 22421 " +
        "crying_obsidian 23141 respawn_anchor 23256 lodestone 23843 blackstone 27019 tinted_glass 27020 calcite 27021 " +
        "tuff 27026 orange_candle 27051 lightning_rod 27062 black_candle 27066 small_amethyst_bud 27067 " +
        "medium_amethyst_bud 27068 large_amethyst_bud 27069 amethyst_cluster 27071 copper_block 28654 moss_block 28866 " +
        "deepslate 29019 deepslate_gold_ore 29020 deepslate_iron_ore 29025 cobbled_deepslate 33505 raw_iron_block 33506 " +
        "raw_copper_block 33507 raw_gold_block 37507 mangrove_planks 37512 mangrove_log 37525 sculk_catalyst 37538 " +
        "sculk_shrieker 41304 piglin_head 42687 cherry_planks 42689 suspicious_sand 42692 cherry_log 42695 torchflower " +
        "43191 suspicious_gravel 43192 pitcher_plant 43193 sniffer_egg 46249 pumpkin_seeds 46250 melon_seeds 46791 " +
        "crafter 47314 trial_spawner 48847 vault 49813 heavy_core 8055 lapis_block 8056 end_rod 8067 soul_sand 8081 " +
        "packed_ice 8085 cyan_stained_glass_pane 8095 yellow_stained_glass 8106 chest 8110 gravel 8113 spruce_planks " +
        "8118 oak_planks 8119 magenta_stained_glass_pane 8125 jungle_log 8126 blue_stained_glass 8140 conduit 8152 " +
        "end_stone_brick_stairs 8157 black_stained_glass_pane 8162 air 8170 birch_log 8191 birch_planks 8196 " +
        "light_blue_stained_glass_pane 8200 red_sand 8202 purpur_slab 8240 light_gray_stained_glass_pane 8243 " +
        "magenta_stained_glass 8246 snow_block 8256 tall_grass 8270 grass_block 8280 glass 8281 obsidian 8282 " +
        "end_stone_brick_slab 8328 netherrack 8332 brown_stained_glass 8340 lime_stained_glass 8354 magma_block 8358 " +
        "chorus_plant 8363 light_gray_stained_glass 8393 orange_stained_glass 8398 skeleton_skull 8404 dark_oak_planks " +
        "8410 black_stained_glass 8427 damaged_anvil 8465 crafting_table 8466 ender_chest 8470 zombie_head 8483 " +
        "white_stained_glass 8490 purpur_pillar 8494 gold_block 8500 pink_stained_glass_pane 8501 " +
        "brown_stained_glass_pane 8507 gray_stained_glass 8575 player_head 8581 lime_stained_glass_pane 8583 oak_log " +
        "8599 iron_ore 8602 short_grass 8603 diamond_block 8604 redstone_ore 8626 tnt 8636 red_stained_glass 8643 " +
        "note_block 8644 purpur_stairs 8648 bamboo 8651 acacia_planks 8652 dark_oak_log 8656 green_stained_glass_pane " +
        "8657 enchanting_table 8668 beacon 8681 creeper_head 8684 spruce_log 8685 cyan_stained_glass 8689 dead_bush " +
        "8691 oak_door 8693 jack_o_lantern 8703 yellow_stained_glass_pane 8710 chorus_flower 8712 dragon_head 8732 " +
        "furnace 8734 green_stained_glass 8736 white_stained_glass_pane 8739 purple_stained_glass_pane 8740 " +
        "brewing_stand 8747 blue_stained_glass_pane 8750 chipped_anvil 8761 orange_stained_glass_pane 8770 " +
        "pink_stained_glass 8773 iron_block 8775 gold_ore 8782 anvil 8786 cobweb 8791 wither_skeleton_skull 8792 " +
        "oak_fence 8793 redstone_block 8797 coal_block 8801 glowstone 8810 torch 8819 end_stone_brick_wall 8820 " +
        "acacia_log 8827 end_portal_frame 8831 dirt 8838 purple_stained_glass 8840 dragon_egg 8842 jungle_planks 8858 " +
        "sand 8869 light_blue_stained_glass 8871 gray_stained_glass_pane 8879 red_stained_glass_pane ").split(" ");
        for (int i = 0; i < n.length; i += 2) ids.put("field_" + n[i], n[i + 1]);
        // Foods the mod names both ways, under Minecraft's ids: GOLDEN_APPLE, PORKCHOP, CHICKEN, ROTTEN_FLESH.
        ids.putAll(java.util.Map.of("field_8463", "golden_apple", "field_8389", "porkchop", "field_8726", "chicken", "field_8511", "rotten_flesh"));
        // The pickaxes the mod names both ways (IRON_PICKAXE, DIAMOND_PICKAXE), under Minecraft's ids.
        ids.putAll(java.util.Map.of("field_8403", "iron_pickaxe", "field_8377", "diamond_pickaxe"));
        try {
            for (java.lang.reflect.Field f : class_1802.class.getDeclaredFields())
                if (f.getType() == class_1792.class) f.set(null, register(ids.getOrDefault(f.getName(), f.getName())));
        } catch (IllegalAccessException e) { throw new AssertionError(e); }
        // Where class_2246.byId finds no block for one of these ids, register's last case makes it
        // a plain item of 64 a stack with no use and no durability. So bucket, lava_bucket,
        // diamond_shovel, diamond_sword and flint_and_steel neither stack nor wear as Minecraft's
        // do: its bucket stacks to 16, its lava bucket to 1, its diamond tools have 1561 uses and
        // its flint and steel has 64.
        for (String id : "arrow bucket coal diamond diamond_shovel diamond_sword feather flint flint_and_steel glass_bottle gold_ingot iron_bars iron_ingot lapis_lazuli lava_bucket leather leather_leggings raw_gold redstone redstone_torch slime_ball stick string dandelion poppy deepslate_redstone_ore".split(" ")) register(id);
        // The uranium reactor's cap block (UraniumReactor) has its block item, under its block's id.
        register("field_10225");
        // FISHING_ROD (field_8378, not named by the mod): a FishingRodItem of 64 uses, under its placeholder id.
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60656("field_8378"), new class_1787(new class_1792.class_1793().method_7895(64)));
        // The beds' items (BedItem), under their blocks' ids.
        for (class_2248 bed : new class_2248[] {class_2246.field_10069, class_2246.field_10120, class_2246.field_10461})
            class_2378.method_10230(class_7923.field_41178, class_7923.field_41175.method_10221(bed), new class_1748(bed, new class_1792.class_1793()));
        // The pistons', TNT's and the spawner's items (BlockItem), under their blocks' ids.
        for (class_2248 block : new class_2248[] {class_2246.field_10560, class_2246.field_10615, class_2246.field_10375, class_2246.field_10260})
            class_2378.method_10230(class_7923.field_41178, class_7923.field_41175.method_10221(block), new class_1747(block, new class_1792.class_1793()));
        // The pig's spawn egg (SpawnEggItem), under Minecraft's id.
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60656("pig_spawn_egg"), new class_1826(class_1299.field_6093, 15771042, 14377823, new class_1792.class_1793()));
        // The sixteen dyes (DyeItem, each its colour), under Minecraft's ids.
        for (class_1767 color : class_1767.values()) register(color.method_7792() + "_dye");
        // The bundle (one a stack), empty: its contents component holds nothing (the host has no bundle use; in 1.21.1 it is an experiment's).
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60656("bundle"), new class_1792(new class_1792.class_1793().method_7889(1).method_57349(class_9334.field_49650, class_9276.field_49289)));
        // The mace (MaceItem): 500 uses, its attack modifiers.
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60656("mace"), new class_9362(new class_1792.class_1793().method_7895(500).method_57348(class_9362.method_59532())));
    }

    private static class_1792 register(String path) {
        class_2960 id = class_2960.method_60656(path);
        // The chest's item (under Minecraft's id) places the chest block (its id a placeholder here).
        class_2248 block = path.equals("chest") ? class_2246.field_10034 : class_2246.byId(id);
        // Any id for which class_2246.byId finds a block gets a plain BlockItem here. In Minecraft
        // some of the listed ones are other kinds: the torch and the heads and skulls are
        // VerticallyAttachableBlockItems that place their wall form against a wall side, and
        // scaffolding is a ScaffoldingItem.
        class_1792 item = block != null ? new class_1747(block, new class_1792.class_1793())
                // The water bucket (BucketItem) pours water.
                : path.equals("field_8705") ? new class_1755(class_3612.field_15910, new class_1792.class_1793())
                // The empty bucket (BucketItem of no fluid, 16 a stack) takes up a fluid's source; bone meal (BoneMealItem) grows plants.
                : path.equals("field_8550") ? new class_1755(class_3612.field_15906, new class_1792.class_1793().method_7889(16))
                : path.equals("field_8324") ? new class_1752(new class_1792.class_1793())
                // The egg (EggItem, 16 a stack) and the potion (PotionItem, one a stack; the host's has the water potion, as a
                // filled glass bottle makes it, since /give takes no components).
                // Flint and steel (FlintAndSteelItem, 64 uses) lights fire.
                : path.equals("field_8884") ? new class_1786(new class_1792.class_1793().method_7895(64))
                : path.equals("field_8803") ? new class_1771(new class_1792.class_1793().method_7889(16))
                : path.equals("field_8574") ? new class_1812(new class_1792.class_1793().method_7889(1).method_57349(class_9334.field_49651, new class_1844(class_1847.field_8991)))
                // A dye (DyeItem) of the colour its id names.
                : path.endsWith("_dye") ? new class_1769(class_1767.method_7793(path.substring(0, path.length() - 4), null), new class_1792.class_1793())
                // Leather leggings (ArmorItem of leather, 75 uses).
                : path.equals("leather_leggings") ? new class_1738(class_1740.field_7897, class_1738.class_8051.field_41936, new class_1792.class_1793().method_7895(class_1738.class_8051.field_41936.method_56690(5)))
                // The iron and diamond pickaxes (PickaxeItem of their material; attack damage 1 over it, speed -2.8).
                : path.equals("iron_pickaxe") ? pickaxe(class_1834.field_8923)
                : path.equals("diamond_pickaxe") ? pickaxe(class_1834.field_8930)
                : FOODS.containsKey(path) ? new class_1792(new class_1792.class_1793().method_19265(FOODS.get(path)))
                : new class_1792();
        return class_2378.method_10230(class_7923.field_41178, id, item);
    }

    private static class_1792 pickaxe(class_1834 material) {
        return new class_1810(material, new class_1792.class_1793().method_57348(class_1766.method_57346(material, 1.0F, -2.8F)));
    }

}
