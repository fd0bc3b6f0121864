// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/SpawnRestriction: each entity type's spawn location, heightmap and rule, as registered. */
public class class_1317 {
    private static final java.util.Map<class_1299<?>, class_1317.class_1318> field_6313 = new java.util.HashMap<>();
    public static <T extends class_1308> void method_20637(class_1299<T> type, class_9168 location, class_2902.class_2903 heightmapType, class_1317.class_4306<T> predicate) {
        class_1317.class_1318 entry = field_6313.put(type, new class_1317.class_1318(heightmapType, location, predicate));
        if (entry != null) throw new IllegalStateException("Duplicate registration for type " + class_7923.field_41177.method_10221(type));
    }
    /** getLocation: the registered one, else unrestricted. */
    public static class_9168 method_6159(class_1299<?> type) {
        class_1317.class_1318 entry = field_6313.get(type);
        return entry == null ? class_9169.field_48742 : entry.comp_2254();
    }
    /** isSpawnPosAllowed: the type's location takes the position. */
    public static boolean method_56558(class_1299<?> type, class_4538 world, class_2338 pos) { return method_6159(type).isSpawnPositionOk(world, pos, type); }
    /** canSpawn: the type's rule, where it has one. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends class_1297> boolean method_20638(class_1299<T> type, class_5425 world, class_3730 spawnReason, class_2338 pos, class_5819 random) {
        class_1317.class_1318 entry = field_6313.get(type);
        return entry == null || ((class_1317.class_4306) entry.comp_2255()).test(type, world, spawnReason, pos, random);
    }
    public class_1317() {}

    /** entity/SpawnRestriction$Entry */
    public static record class_1318(class_2902.class_2903 comp_2253, class_9168 comp_2254, class_1317.class_4306<?> comp_2255) {}

    /** entity/SpawnRestriction$SpawnPredicate */
    public static interface class_4306<T extends class_1297> {
        boolean test(class_1299<T> type, class_5425 world, class_3730 spawnReason, class_2338 pos, class_5819 random);
    }
}
