// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * block/Blocks. Ids: "air" for field_10124 (the mod's comment "replace with air"), the readable names of the
 * yarn mappings (block/Blocks) where they name the field; elsewhere placeholders "minecraft:field_NNNN" (the
 * vanilla id is not known here). The vanilla blocks the mod names both by field and by their ids (stone, deepslate,
 * the flowers and ores of the quest goals, the uranium factory's obsidian, the blocks of its quests' and recipes' items)
 * are one block each, under Minecraft's id (the redstone block keeps its placeholder, which the starts' lines name).
 */
public class class_2246 {
    public static class_2248 field_10002, field_10003, field_10006, field_10009, field_10010, field_10013, field_10020, field_10021;
    public static class_2248 field_10029, field_10030, field_10033, field_10034, field_10036, field_10037, field_10048, field_10056;
    public static class_2248 field_10058, field_10069, field_10071, field_10075, field_10080, field_10085, field_10087, field_10089;
    public static class_2248 field_10090, field_10091, field_10092, field_10093, field_10099, field_10102, field_10104, field_10105;
    public static class_2248 field_10107, field_10108, field_10110, field_10112, field_10113, field_10115, field_10119, field_10120;
    public static class_2248 field_10121, field_10123, field_10124, field_10126, field_10128, field_10131, field_10132, field_10135;
    public static class_2248 field_10136, field_10142, field_10147, field_10148, field_10149, field_10153, field_10156, field_10161;
    public static class_2248 field_10164, field_10166, field_10167, field_10171, field_10172, field_10174, field_10181, field_10182;
    public static class_2248 field_10187, field_10188, field_10191, field_10194, field_10195, field_10201, field_10205, field_10211;
    public static class_2248 field_10212, field_10213, field_10214, field_10218, field_10219, field_10223, field_10225, field_10234;
    public static class_2248 field_10238, field_10240, field_10241, field_10242, field_10243, field_10251, field_10252, field_10253;
    public static class_2248 field_10255, field_10260, field_10262, field_10270, field_10279, field_10282, field_10285, field_10292;
    public static class_2248 field_10293, field_10295, field_10297, field_10302, field_10306, field_10313, field_10314, field_10315;
    public static class_2248 field_10323, field_10327, field_10328, field_10333, field_10334, field_10335, field_10336, field_10340;
    public static class_2248 field_10342, field_10343, field_10359, field_10360, field_10361, field_10362, field_10363, field_10374;
    public static class_2248 field_10375, field_10376, field_10380, field_10381, field_10382, field_10384, field_10394, field_10398;
    public static class_2248 field_10402, field_10414, field_10418, field_10424, field_10428, field_10431, field_10436, field_10437;
    public static class_2248 field_10442, field_10443, field_10445, field_10446, field_10449, field_10451, field_10453, field_10455;
    public static class_2248 field_10458, field_10460, field_10461, field_10463, field_10466, field_10467, field_10473, field_10474;
    public static class_2248 field_10476, field_10479, field_10481, field_10485, field_10500, field_10502, field_10503, field_10504;
    public static class_2248 field_10508, field_10511, field_10515, field_10519, field_10520, field_10523, field_10524, field_10528;
    public static class_2248 field_10533, field_10534, field_10535, field_10536, field_10539, field_10540, field_10548, field_10552;
    public static class_2248 field_10554, field_10556, field_10559, field_10563, field_10566, field_10569, field_10571, field_10573;
    public static class_2248 field_10576, field_10580, field_10588, field_10593, field_10596, field_10597, field_10601, field_10609;
    public static class_2248 field_10615, field_10616, field_10620, field_10625, field_10630, field_16328, field_16329, field_16330;
    public static class_2248 field_16331, field_16332, field_16333, field_16334, field_16336, field_16337, field_16492, field_16541;
    public static class_2248 field_16999, field_17350, field_17563, field_18890, field_21211, field_22089, field_22090, field_22091;
    public static class_2248 field_22109, field_22110, field_22111, field_22114, field_22116, field_22117, field_22118, field_22121;
    public static class_2248 field_22122, field_22123, field_22124, field_22125, field_22423, field_23078, field_23079, field_23152;
    public static class_2248 field_23261, field_23860, field_23862, field_23868, field_23869, field_23873, field_23874, field_23876;
    public static class_2248 field_23878, field_23879, field_23880, field_23985, field_27097, field_27098, field_27100, field_27101;
    public static class_2248 field_27114, field_27119, field_27120, field_27136, field_27138, field_27141, field_27159, field_27160;
    public static class_2248 field_27161, field_27162, field_27163, field_27164, field_27165, field_27166, field_27171, field_27879;
    public static class_2248 field_28048, field_28049, field_28411, field_28675, field_28676, field_28677, field_28678, field_28679;
    public static class_2248 field_28680, field_28681, field_28682, field_28683, field_28684, field_28685, field_28686, field_28888;
    public static class_2248 field_28892, field_28896, field_28900, field_29026, field_29027, field_29029, field_29030, field_29031;
    public static class_2248 field_29032, field_29219, field_29220, field_31037, field_33408, field_33410, field_33508, field_33509;
    public static class_2248 field_33510, field_33918, field_37544, field_37545, field_37568, field_37569, field_37570, field_37572;
    public static class_2248 field_37573, field_37574, field_37575, field_40262, field_40272, field_42729, field_46282, field_46283;
    public static class_2248 field_46797, field_47068, field_47076, field_47336, field_48851, field_9974, field_9975, field_9978;
    public static class_2248 field_9979, field_9980, field_9983, field_9987, field_9988, field_9989, field_9990, field_9991;
    public static class_2248 field_9993, field_9995, field_10560, field_10379;
    public class_2246() {}

    static {
        java.util.Map<String, String> ids = java.util.Map.of("field_10124", "air", "field_46282", "pumpkin", "field_46283", "melon",
                "field_46284", "attached_pumpkin_stem", "field_46285", "attached_melon_stem", "field_46286", "pumpkin_stem", "field_46287", "melon_stem");
        String[] named = ("10340 stone 28888 deepslate 10182 dandelion 10449 poppy 10212 iron_ore 29027 deepslate_iron_ore 10571 gold_ore "
                + "29026 deepslate_gold_ore 10080 redstone_ore 29030 deepslate_redstone_ore 10540 obsidian 10033 glass 10446 white_wool "
                + "10336 torch 16492 scaffolding 10559 red_mushroom 10251 brown_mushroom 10445 cobblestone 10102 sand 10161 oak_planks "
                + "10085 iron_block 10205 gold_block 10381 coal_block 10002 redstone_block").split(" ");
        ids = new java.util.HashMap<>(ids);
        for (int i = 0; i < named.length; i += 2) ids.put("field_" + named[i], named[i + 1]);
        java.util.Map<String, class_2769<?>[]> properties = properties();
        try {
            for (java.lang.reflect.Field f : class_2246.class.getDeclaredFields())
                if (f.getType() == class_2248.class) f.set(null, register(ids.getOrDefault(f.getName(), f.getName()), properties.getOrDefault(f.getName(), new class_2769<?>[0])));
        } catch (IllegalAccessException e) { throw new AssertionError(e); }
    }

    private static class_2248 register(String path, class_2769<?>[] properties) {
        class_4970.class_2251 settings = new class_4970.class_2251();
        if (path.equals("air")) { settings.air = settings.replaceable = true; settings.method_9634(); }
        // Stone and deepslate (the mod's miner finds name field_10340 and field_28888 so) have Minecraft's strength and need a tool.
        if (path.equals("stone")) settings.method_9629(1.5F, 6.0F).method_29292();
        if (path.equals("deepslate")) settings.method_9629(3.0F, 6.0F).method_29292();
        // The chest is a chest block, which makes its block entity.
        if (path.equals("field_10034")) return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), new class_2281(settings));
        // The crafting table opens the crafting screen.
        if (path.equals("field_9980")) return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), new class_2304(settings));
        // The beds the mod sets (by their halves) are bed blocks (their colours are not known here).
        if (path.equals("field_10069") || path.equals("field_10120") || path.equals("field_10461")) return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), new class_2244(null, settings));
        // The pistons (normal and sticky) push; the redstone block powers them; TNT is a TNT block; the piston head stays put.
        if (path.equals("field_10560") || path.equals("field_10615")) return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), new class_2665(path.equals("field_10615"), settings.method_9632(1.5F).method_50012(class_3619.field_15972)));
        if (path.equals("redstone_block")) return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), new class_2436(settings.method_9629(5.0F, 6.0F).method_29292()));
        if (path.equals("field_10375")) return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), new class_2530(settings));
        if (path.equals("field_10379")) settings.method_9632(1.5F).method_50012(class_3619.field_15972);
        // The ladder (the races quarter's treehouse ladder is field_9983) is a ladder block (not opaque, strength 0.4), with its board's shape.
        if (path.equals("field_9983")) return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), new class_2399(settings.method_9632(0.4F).method_22488()));
        // The oak door (the races quarter's doors) is a door block of the oak set (not opaque, strength 3).
        if (path.equals("field_10149")) return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), new class_2323(class_8177.field_42823, settings.method_9632(3.0F).method_22488()));
        // Fire (flint and steel lights it; oil beside it ignites) is a fire block: no collision, replaceable, light 15.
        if (path.equals("field_10036")) return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), new class_2358(settings.method_51371().method_9634().method_9618().method_9631(state -> 15).method_42327()));
        // Water is a fluid block of water (a source, or flowing by its level): replaceable, no collision, nothing dropped.
        if (path.equals("field_10382")) return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), new class_2404(class_3612.field_15910, settings.method_51371().method_9634().method_9632(100.0F).method_42327().method_51177()));
        // Lava is a fluid block of lava, as water is, giving light 15.
        if (path.equals("field_10164")) return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), new class_2404(class_3612.field_15908, settings.method_51371().method_9634().method_9632(100.0F).method_9631(state -> 15).method_42327().method_51177()));
        // Ice, packed ice and blue ice (the collider's cooling) and the slime block are slippery.
        if (path.equals("field_10295") || path.equals("field_10225")) settings.method_9628(0.98F);
        if (path.equals("field_10384")) settings.method_9628(0.989F);
        // Only the slipperiness is set: this slime block neither bounces nor cancels fall damage,
        // unlike Minecraft's.
        if (path.equals("field_10030")) settings.method_9628(0.8F);
        // Wheat and carrots (the races quarter's beds) are crops; tall grass and the large fern (the ogre lair's) are tall plants.
        if (path.equals("field_10293") || path.equals("field_10609")) return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), new class_2302(settings));
        if (path.equals("field_10214") || path.equals("field_10313")) return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), new class_2320(settings));
        // The torch (the union quarter's) is a torch block, the casino's wall torch (field_10099) a wall torch: no collision, broken at once, light 14.
        if (path.equals("torch") || path.equals("field_10099")) {
            settings.method_9634().method_9618().method_9631(state -> 14).method_9626(class_2498.field_11547).method_50012(class_3619.field_15971);
            return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), path.equals("torch") ? new class_2527(class_2398.field_11240, settings) : new class_2555(class_2398.field_11240, settings));
        }
        // The spawner is a spawner block, which makes its block entity.
        if (path.equals("field_10260")) return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), new class_2496(settings));
        // The furnace is a furnace block, which makes its block entity.
        if (path.equals("field_10181")) return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), new class_3865(settings));
        // Every block that reaches this line is a plain block, unlike Minecraft's: sand does not
        // fall, flowers and mushrooms collide, and glass is opaque.
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), new class_2248(settings) {
            protected void method_9515(class_2689.class_2690<class_2248,class_2680> builder) { builder.method_11667(properties); }
        });
    }

    /** The state properties (as their block classes append them) of the vanilla blocks whose states the mod sets. */
    private static java.util.Map<String, class_2769<?>[]> properties() {
        java.util.Map<String, class_2769<?>[]> m = new java.util.HashMap<>();
        put(m, "field_10010", class_2741.field_12496);
        put(m, "field_10149", class_2741.field_12481, class_2741.field_12537, class_2741.field_12520, class_2741.field_12484, class_2741.field_12533);
        put(m, "field_10461", class_2741.field_12481, class_2741.field_12483, class_2741.field_12528);
        put(m, "field_10034", class_2281.field_10768, class_2741.field_12481);
        put(m, "field_10037", class_2465.field_11459, class_2741.field_12496);
        put(m, "field_10069", class_2741.field_12481, class_2741.field_12483);
        put(m, "field_10089", class_2741.field_12481);
        put(m, "field_10120", class_2741.field_12481, class_2741.field_12483);
        put(m, "field_10126", class_2741.field_12496);
        put(m, "field_10142", class_2741.field_12481);
        put(m, "field_10147", class_2741.field_12481);
        put(m, "field_10166", class_2741.field_12496);
        put(m, "field_10167", class_2741.field_12507);
        put(m, "field_10181", class_2741.field_12481);
        put(m, "field_10188", class_2741.field_12481);
        put(m, "field_10211", class_2211.field_9914, class_2211.field_9916, class_2211.field_9917, class_2741.field_12516, class_2741.field_12521, class_2741.field_12549);
        put(m, "field_10279", class_2741.field_12481);
        put(m, "field_10282", class_2741.field_12525);
        put(m, "field_10293", class_2741.field_12550);
        put(m, "field_10323", class_2741.field_12481, class_2741.field_12537);
        put(m, "field_10335", class_2741.field_12508, class_2741.field_12514);
        put(m, "field_10362", class_2741.field_12510);
        put(m, "field_10363", class_2741.field_12481, class_2741.field_12555);
        put(m, "field_10431", class_2465.field_11459, class_2741.field_12496);
        put(m, "field_10436", class_2465.field_11459, class_2741.field_12496);
        put(m, "field_10437", class_2741.field_12496);
        put(m, "field_10451", class_2510.field_11571, class_2741.field_12481);
        put(m, "field_10453", class_2533.field_11177, class_2533.field_11631, class_2741.field_12481, class_2741.field_12537);
        put(m, "field_10455", class_2741.field_12525);
        put(m, "field_10476", class_2741.field_12508, class_2741.field_12543);
        put(m, "field_10481", class_2484.field_11505, class_2741.field_12532);
        put(m, "field_10500", class_2741.field_12485);
        put(m, "field_10503", class_2397.field_11200);
        put(m, "field_10535", class_2741.field_12481);
        put(m, "field_10539", class_2397.field_11200);
        put(m, "field_10563", class_2741.field_12481);
        put(m, "field_10569", class_2741.field_12481);
        put(m, "field_10576", class_2482.field_11501);
        put(m, "field_10596", class_2741.field_12481);
        put(m, "field_10609", class_2741.field_12550);
        put(m, "field_10379", class_2741.field_12525);
        put(m, "field_10616", class_2510.field_11571, class_2741.field_12481, class_2741.field_12518);
        put(m, "field_16328", class_2741.field_12525);
        put(m, "field_16330", class_2741.field_12481);
        put(m, "field_16333", class_2741.field_12481, class_2741.field_12548);
        put(m, "field_16334", class_2741.field_12481);
        put(m, "field_16337", class_2741.field_12481, class_2741.field_12555);
        put(m, "field_16492", class_2741.field_16503);
        put(m, "field_16541", class_2741.field_16561, class_3749.field_16545);
        put(m, "field_17350", class_2741.field_12481, class_2741.field_12548, class_2741.field_17394, class_3922.field_17352, class_3922.field_17353);
        put(m, "field_22110", class_2741.field_16561, class_3749.field_16545);
        put(m, "field_23860", class_3922.field_17352, class_3922.field_17353);
        put(m, "field_23878", class_2741.field_12481);
        put(m, "field_23985", class_2741.field_12496);
        put(m, "field_27097", class_2741.field_12513, class_5556.field_27206);
        put(m, "field_27100", class_5544.field_27174, class_5544.field_27175);
        put(m, "field_27101", class_5544.field_27174, class_5544.field_27175);
        put(m, "field_27141", class_5544.field_27174, class_5544.field_27175);
        put(m, "field_27161", class_2741.field_12525);
        put(m, "field_27162", class_2741.field_12525);
        put(m, "field_27166", class_2741.field_12481);
        put(m, "field_27171", class_2741.field_12525);
        put(m, "field_28048", class_5689.field_28050, class_5689.field_28051);
        put(m, "field_28411", class_2741.field_12489, class_2741.field_12487, class_2741.field_12540, class_2741.field_12527, class_2741.field_12519, class_2741.field_12546);
        put(m, "field_28675", class_5804.field_28688, class_5805.field_28688);
        put(m, "field_28676", class_5804.field_28688, class_5805.field_28688);
        put(m, "field_28678", class_2397.field_11200);
        put(m, "field_31037", class_2741.field_12508, class_2741.field_12538);
        put(m, "field_47076", class_2741.field_12548);
        put(m, "field_9988", class_2741.field_12514);
        return m;
    }

    private static void put(java.util.Map<String, class_2769<?>[]> m, String field, class_2769<?>... properties) { m.put(field, properties); }

    /** The block registered under this id, or null (the registry itself answers air for an unknown id). */
    static class_2248 byId(class_2960 id) { return class_7923.field_41175.method_10250(id) ? class_7923.field_41175.method_10223(id) : null; }
}
