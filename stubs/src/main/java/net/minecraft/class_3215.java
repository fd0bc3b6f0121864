// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/world/ServerChunkManager */
public class class_3215 extends class_2802 {
    /**
     * Empty here; Minecraft saves and closes its chunk storage.
     */
    public void close() {}
    public class_3898 field_17254;
    // Host: a chunk is loaded while a player is within the view distance, it is forced, or a ticket holds it.
    private class_3218 world;
    private final java.util.List<Object[]> tickets = new java.util.ArrayList<>();
    private class_2794 generator;
    private final class_7138 noiseConfig = new class_7138();
    /** The world's dimension's generator: the data's (the mod's dimensions), else the host's vanilla one (made on first use). */
    public class_2794 method_12129() {
        if (generator == null) {
            class_5455 registries = world.method_30349();
            class_5363 options = registries.method_30530(class_7924.field_41224).method_10223(world.method_27983().method_29177());
            generator = options != null ? options.comp_1013() : vanilla(registries.method_30530(class_7924.field_41236));
        }
        return generator;
    }
    /**
     * Host: the vanilla worlds' generators over the host's terrain (stone, water, sea level 63): the overworld's and the
     * nether's multi-noise source of the one biome the host knows there (plains, nether wastes), the end's of the end.
     */
    private class_2794 vanilla(class_2378<class_1959> biomes) {
        class_5321<class_1937> key = world.method_27983();
        String id = key == class_1937.field_25179 ? "plains" : key == class_1937.field_25180 ? "nether_wastes" : "the_end";
        class_5321<class_1959> biome = class_5321.method_29179(class_7924.field_41236, class_2960.method_60656(id));
        class_6880<class_1959> entry;
        synchronized (biomes) {
            entry = biomes.method_40264(biome).<class_6880<class_1959>>map(e -> e).orElseGet(() -> class_2378.method_47985(biomes, biome.method_29177(), new class_1959()));
        }
        class_1966 source = key == class_1937.field_25181 ? new class_2088(entry) : new class_4766(java.util.List.of(entry));
        return new class_3754(source, class_6880.method_40223(new class_5284(class_2246.field_10340.method_9564(), class_2246.field_10382.method_9564(), 63)));
    }
    /**
     * tickChunks, its mob spawning: while the doMobSpawning rule holds and players are in the world, each loaded chunk whose
     * centre a player is within 128 blocks of, in random order, spawns (monsters unless peaceful; creatures every 400th tick).
     */
    public void method_14161() {
        if (!world.method_8450().method_8355(class_1928.field_19390) || world.method_18456().isEmpty()) return;
        java.util.Set<Long> loaded = loaded();
        java.util.List<Long> chunks = new java.util.ArrayList<>(spawningChunks(loaded));
        class_1948.class_5262 info = class_1948.setupSpawn(loaded.size(), world.method_27909(), loaded);
        boolean rareSpawn = world.method_8510() % 400L == 0L;
        for (int i = chunks.size() - 1; i > 0; i--) java.util.Collections.swap(chunks, i, world.field_9229.method_43048(i + 1));
        for (long chunk : chunks) class_1948.method_27821(world, new class_2818(world, new class_1923(chunk)), info, true, world.method_8407() != class_1267.field_5801, rareSpawn);
    }
    private java.util.Set<Long> spawningChunks(java.util.Set<Long> loaded) {
        java.util.Set<Long> out = new java.util.LinkedHashSet<>();
        for (class_3222 p : world.method_18456()) {
            class_1923 at = p.method_31476();
            for (int x = at.field_9181 - 8; x <= at.field_9181 + 8; x++) for (int z = at.field_9180 - 8; z <= at.field_9180 + 8; z++) {
                double dx = x * 16 + 8 - p.method_23317(), dz = z * 16 + 8 - p.method_23321();
                if (dx * dx + dz * dz < 16384.0 && loaded.contains(class_1923.method_8331(x, z))) out.add(class_1923.method_8331(x, z));
            }
        }
        return out;
    }
    /** save: the chunks to their region files. */
    public void method_17298(boolean flush) { field_17254.method_17242(flush); }
    /** markForUpdate: the block and its block entity's data go to the watching clients (host: counted as updateListeners counts them; a client's copy is read again). */
    public void method_14128(class_2338 pos) { world.updates.merge(pos.method_10062(), 1, Integer::sum); }
    public <T> void method_17297(class_3230<T> ticketType, class_1923 pos, int radius, T argument) { tickets.add(new Object[] {ticketType, pos, radius, argument}); }
    public <T> void method_17300(class_3230<T> ticketType, class_1923 pos, int radius, T argument) {
        tickets.removeIf(t -> t[0] == ticketType && t[1].equals(pos) && (int) t[2] == radius && java.util.Objects.equals(t[3], argument));
    }
    /**
     * Does nothing here; Minecraft sends the packet to the players tracking the entity.
     */
    public void method_18751(class_1297 entity, class_2596<?> packet) {}
    /**
     * A fresh default here, not derived from the world seed as in Minecraft.
     */
    public class_7138 method_41248() { return noiseConfig; }
    public boolean method_12123(int x, int z) {
        if (world.method_17984().contains(class_1923.method_8331(x, z))) return true;
        for (Object[] t : tickets) if (Math.max(Math.abs(((class_1923) t[1]).field_9181 - x), Math.abs(((class_1923) t[1]).field_9180 - z)) <= (int) t[2]) return true;
        int view = world.method_8503().method_3760().method_14568();
        for (class_3222 p : world.method_18456()) if (Math.max(Math.abs(p.method_31476().field_9181 - x), Math.abs(p.method_31476().field_9180 - z)) <= view) return true;
        return false;
    }
    public class_2818 method_21730(int chunkX, int chunkZ) { return method_12123(chunkX, chunkZ) ? new class_2818(world, new class_1923(chunkX, chunkZ)) : null; }
    /**
     * Builds a new chunk object on every call rather than returning the one Minecraft keeps
     * loaded.
     */
    public class_2818 method_12126(int chunkX, int chunkZ, boolean create) { return create ? new class_2818(world, new class_1923(chunkX, chunkZ)) : method_21730(chunkX, chunkZ); }
    public class_2791 method_12121(int x, int z, class_2806 leastStatus, boolean create) { return method_12126(x, z, create); }
    /** The loaded chunks: those a player sees, the forced ones and those tickets hold. */
    public int method_14151() { return loaded().size(); }
    private java.util.Set<Long> loaded() {
        java.util.Set<Long> loaded = new java.util.HashSet<>(world.method_17984());
        int view = world.method_8503().method_3760().method_14568();
        for (class_3222 p : world.method_18456()) addSquare(loaded, p.method_31476(), view);
        for (Object[] t : tickets) addSquare(loaded, (class_1923) t[1], (int) t[2]);
        return loaded;
    }
    private static void addSquare(java.util.Set<Long> out, class_1923 c, int r) {
        for (int x = -r; x <= r; x++) for (int z = -r; z <= r; z++) out.add(class_1923.method_8331(c.field_9181 + x, c.field_9180 + z));
    }
    public class_3215() {}
    public class_3215(class_3218 world) { this.world = world; this.field_17254 = new class_3898(world); }
}
