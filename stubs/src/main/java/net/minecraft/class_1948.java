// Stand-in for Minecraft 1.21.1 (intermediary names): the natural spawning of the host's server worlds.
package net.minecraft;

/**
 * world/SpawnHelper: each tick the chunk manager spawns in the chunks near players, per spawn group under its cap
 * (creatures only on every 400th tick), from the pool of the biome at a random position, each place checked by the
 * entity type's spawn location and rule (SpawnRestriction), between 24 and 128 blocks from the nearest player. The
 * host's biomes have no spawn costs and its worlds no structures, and it keeps no per-player caps.
 */
public final class class_1948 {
    private static final org.slf4j.Logger field_9292 = org.slf4j.LoggerFactory.getLogger("SpawnHelper");
    /** CHUNK_AREA: the 17x17 chunks a cap is for. */
    private static final int field_24392 = 289;
    /** SPAWNABLE_GROUPS: every group but misc. */
    private static final class_1311[] field_24393 = java.util.Arrays.stream(class_1311.values()).filter(g -> g != class_1311.field_17715).toArray(class_1311[]::new);

    private class_1948() {}

    /** Host: setupSpawn: the mobs of each group in the loaded chunks (persistent ones and misc left out). */
    public static class_1948.class_5262 setupSpawn(int spawningChunkCount, Iterable<class_1297> entities, java.util.Set<Long> loadedChunks) {
        it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap<class_1311> counts = new it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap<>();
        for (class_1297 entity : entities) {
            if (entity instanceof class_1308 mob && (mob.method_5947() || mob.method_17326())) continue;
            class_1311 group = entity.method_5864().method_5891();
            if (group == class_1311.field_17715) continue;
            class_2338 pos = entity.method_24515();
            if (loadedChunks.contains(class_1923.method_8331(pos.method_10263() >> 4, pos.method_10260() >> 4))) counts.addTo(group, 1);
        }
        return new class_1948.class_5262(spawningChunkCount, counts);
    }

    /** spawn: each group allowed now and under its cap spawns in the chunk. */
    public static void method_27821(class_3218 world, class_2818 chunk, class_1948.class_5262 info, boolean spawnAnimals, boolean spawnMonsters, boolean rareSpawn) {
        for (class_1311 group : field_24393) {
            if ((spawnAnimals || !group.method_6136()) && (spawnMonsters || group.method_6136()) && (rareSpawn || !group.method_6135())
                    && info.method_27826(group, chunk.method_12004())) {
                class_2338 pos = method_8657(world, chunk);
                if (pos.method_10264() >= world.method_31607() + 1) spawnEntitiesInChunk(group, world, chunk, pos, info);
            }
        }
    }

    /** Host: spawnEntitiesInChunk: three tries from the position, each a group of up to four places around it. */
    static void spawnEntitiesInChunk(class_1311 group, class_3218 world, class_2818 chunk, class_2338 pos, class_1948.class_5262 info) {
        class_2794 generator = world.method_14178().method_12129();
        int y = pos.method_10264();
        if (chunk.method_8320(pos).method_26212(chunk, pos)) return;
        class_2338.class_2339 mutable = new class_2338.class_2339();
        int spawned = 0;
        for (int k = 0; k < 3; k++) {
            int x = pos.method_10263(), z = pos.method_10260();
            class_5483.class_1964 entry = null;
            class_1315 entityData = null;
            int tries = (int) Math.ceil(world.field_9229.method_43057() * 4.0F);
            int inGroup = 0;
            for (int q = 0; q < tries; q++) {
                x += world.field_9229.method_43048(6) - world.field_9229.method_43048(6);
                z += world.field_9229.method_43048(6) - world.field_9229.method_43048(6);
                mutable.method_10103(x, y, z);
                double cx = x + 0.5, cz = z + 0.5;
                class_1657 player = world.method_18459(cx, y, cz, -1.0, false);
                if (player == null) continue;
                double distance = player.method_5649(cx, y, cz);
                if (!method_24933(world, chunk, mutable, distance)) continue;
                if (entry == null) {
                    java.util.Optional<class_5483.class_1964> picked = method_8664(world, null, generator, group, world.field_9229, mutable);
                    if (picked.isEmpty()) break;
                    entry = picked.get();
                    tries = entry.field_9388 + world.field_9229.method_43048(1 + entry.field_9387 - entry.field_9388);
                }
                if (!method_24934(world, group, null, generator, entry, mutable, distance)) continue;
                class_1308 mob = method_24931(world, entry.field_9389);
                if (mob == null) return;
                mob.method_5808(cx, y, cz, world.field_9229.method_43057() * 360.0F, 0.0F);
                if (!method_24932(world, mob, distance)) continue;
                entityData = mob.method_5943(world, world.method_8404(mob.method_24515()), class_3730.field_16459, entityData);
                spawned++;
                inGroup++;
                world.method_30771(mob);
                info.method_27825(mob, chunk);
                if (spawned >= mob.method_5945()) return;
                if (mob.method_5969(inGroup)) break;
            }
        }
    }

    /** getRandomPosInChunkSection: a column of the chunk, at a height from the bottom to one above its surface. */
    public static class_2338 method_8657(class_1937 world, class_2818 chunk) {
        class_1923 pos = chunk.method_12004();
        int x = pos.method_8326() + world.field_9229.method_43048(16);
        int z = pos.method_8328() + world.field_9229.method_43048(16);
        int top = chunk.method_12005(class_2902.class_2903.field_13202, x, z) + 1;
        return new class_2338(x, world.field_9229.method_39332(world.method_31607(), top), z);
    }

    /** isAcceptableSpawnPosition: farther than 24 blocks from the player and from the world's spawn point, in a ticking chunk. */
    public static boolean method_24933(class_3218 world, class_2791 chunk, class_2338.class_2339 pos, double squaredDistance) {
        if (squaredDistance <= 576.0) return false;
        if (world.method_43126().method_19769(new class_243(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5), 24.0)) return false;
        return new class_1923(pos).equals(chunk.method_12004()) || world.method_14178().method_12123(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    /** canSpawn: a type of a group that spawns, within the group's range, in the pool there, where its location and rule allow it, with room for its box. */
    public static boolean method_24934(class_3218 world, class_1311 group, class_5138 structureAccessor, class_2794 chunkGenerator, class_5483.class_1964 spawnEntry, class_2338.class_2339 pos, double squaredDistance) {
        class_1299<?> type = spawnEntry.field_9389;
        if (type.method_5891() == class_1311.field_17715) return false;
        // No type of the host is spawnable far from players.
        int range = type.method_5891().method_27919();
        if (squaredDistance > (double) (range * range)) return false;
        if (!type.method_5896()) return false;
        if (!method_8659(world, structureAccessor, chunkGenerator, group, spawnEntry, pos)) return false;
        if (!class_1317.method_56558(type, world, pos)) return false;
        if (!class_1317.method_20638(type, world, class_3730.field_16459, pos, world.field_9229)) return false;
        return world.method_8587(null, type.method_58629(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5));
    }

    /** createMob: the type's entity, when it is a mob (a type the host cannot create gives none). */
    public static class_1308 method_24931(class_3218 world, class_1299<?> type) {
        class_1297 entity = type.method_5883(world);
        if (entity instanceof class_1308 mob) return mob;
        field_9292.debug("Can't spawn entity of type: {}", class_7923.field_41177.method_10221(type));
        return null;
    }

    /** isValidSpawn: not one that would despawn at once, and where the mob itself may spawn. */
    public static boolean method_24932(class_3218 world, class_1308 entity, double squaredDistance) {
        int range = entity.method_5864().method_5891().method_27919();
        if (squaredDistance > (double) (range * range) && entity.method_5974(squaredDistance)) return false;
        return entity.method_5979(world, class_3730.field_16459) && entity.method_5957(world);
    }

    /** pickRandomSpawnEntry: an entry of the pool there by weight. */
    public static java.util.Optional<class_5483.class_1964> method_8664(class_3218 world, class_5138 structureAccessor, class_2794 chunkGenerator, class_1311 spawnGroup, class_5819 random, class_2338 pos) {
        // Minecraft usually returns no entry here for water ambient mobs in biomes tagged for
        // reduced water ambient spawns; this stub always picks.
        return method_29950(world, structureAccessor, chunkGenerator, spawnGroup, pos, world.method_23753(pos)).method_34992(random);
    }

    /** containsSpawnEntry */
    public static boolean method_8659(class_3218 world, class_5138 structureAccessor, class_2794 chunkGenerator, class_1311 spawnGroup, class_5483.class_1964 spawnEntry, class_2338 pos) {
        return method_29950(world, structureAccessor, chunkGenerator, spawnGroup, pos, world.method_23753(pos)).method_34994().contains(spawnEntry);
    }

    /** getSpawnEntries: the generator's pool for the biome (no structures in the host). */
    public static class_6012<class_5483.class_1964> method_29950(class_3218 world, class_5138 structureAccessor, class_2794 chunkGenerator, class_1311 spawnGroup, class_2338 pos, class_6880<class_1959> biomeEntry) {
        return chunkGenerator.method_12113(biomeEntry, structureAccessor, spawnGroup, pos);
    }

    /** isClearForSpawn: no full block, no power source, no fluid. */
    public static boolean method_8662(class_1922 blockView, class_2338 pos, class_2680 state, class_3610 fluidState, class_1299<?> entityType) {
        if (state.method_26234(blockView, pos)) return false;
        if (state.method_26219()) return false;
        return fluidState.method_15769();
    }

    /** world/SpawnHelper$Info: the spawning chunks' count and the mobs of each group. */
    public static class class_5262 {
        private final int field_24394;
        private final it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap<class_1311> field_24395;
        class_5262(int spawningChunkCount, it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap<class_1311> groupToCount) {
            this.field_24394 = spawningChunkCount;
            this.field_24395 = groupToCount;
        }
        /** run: a spawned mob counts in its group. */
        public void method_27825(class_1308 entity, class_2791 chunk) { field_24395.addTo(entity.method_5864().method_5891(), 1); }
        /** isBelowCap: fewer of the group than its capacity for the spawning chunks. */
        public boolean method_27826(class_1311 group, class_1923 chunkPos) { return field_24395.getInt(group) < group.method_6134() * field_24394 / field_24392; }
    }
}
