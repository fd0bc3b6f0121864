// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/biome/SpawnSettings */
public class class_5483 {
    // Host: the spawn entries by group (the biome's data, then the biome modifications').
    private final java.util.Map<class_1311, java.util.List<class_1964>> spawners = new java.util.EnumMap<>(class_1311.class);
    /** creatureSpawnProbability: the chance of a chunk's animals as it generates (Minecraft's default 0.1). */
    public float field_26404 = 0.1F;
    public class_6012<class_1964> method_31004(class_1311 group) { return class_6012.method_34988(spawners.getOrDefault(group, java.util.List.of())); }
    /** Host: a spawner of the biome's data, or what a biome modification's addSpawn adds. */
    public void addSpawn(class_1311 group, class_1964 entry) { spawners.computeIfAbsent(group, g -> new java.util.ArrayList<>()).add(entry); }
    /** Host: a biome modification's removal of the entries the predicate takes, in every group; whether any was. */
    public boolean removeSpawns(java.util.function.BiPredicate<class_1311, class_1964> predicate) {
        boolean removed = false;
        for (var group : spawners.entrySet()) removed |= group.getValue().removeIf(entry -> predicate.test(group.getKey(), entry));
        return removed;
    }
    public class_5483() {}

    /** world/biome/SpawnSettings$SpawnEntry */
    public static class class_1964 extends class_6008.class_6009 {
        public class_1299<?> field_9389;
        public int field_9387;
        public int field_9388;
        /**
         * The type is kept as given here, while Minecraft puts a pig in place of a type whose
         * spawn group is MISC.
         */
        public class_1964(class_1299<?> type, int weight, int minGroupSize, int maxGroupSize) { super(weight); field_9389 = type; field_9388 = minGroupSize; field_9387 = maxGroupSize; }
    }
}
