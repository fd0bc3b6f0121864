// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/World */
public abstract class class_1937 implements class_1936, java.lang.AutoCloseable {
    public static class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("overworld"));
    public static class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("the_nether"));
    public static class_5321<class_1937> field_25181 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("the_end"));
    public class_5819 field_9229 = class_5819.method_43049(Long.getLong("host.seed", System.nanoTime()));
    protected java.util.List<class_5562> field_27082 = new java.util.ArrayList<>();
    // Host: a flat world keeping what is set (states, block entities) and the entities in it.
    protected final java.util.Map<class_2338, class_2680> states = new java.util.HashMap<>();
    protected final java.util.Map<class_2338, class_2586> blockEntities = new java.util.HashMap<>();
    protected final java.util.Set<class_1297> entities = new java.util.LinkedHashSet<>();
    /** Host: the highest y set in each column (x, z packed), where the heightmap's scan down starts; above it and the terrain, air. */
    protected final java.util.Map<Long, Integer> columnTops = new java.util.HashMap<>();
    /** Host: the positions set to a state that gives light, where the block light looks for its sources. */
    protected final java.util.Set<class_2338> lightSources = new java.util.HashSet<>();
    void set(class_2338 pos, class_2680 state) {
        states.put(pos, state);
        columnTops.merge(class_1923.method_8331(pos.method_10263(), pos.method_10260()), pos.method_10264(), Math::max);
        if (state.method_26213() > 0) lightSources.add(pos);
        else lightSources.remove(pos);
    }
    /** Host: the chunks the world holds (a server world reads a chunk's saved blocks when it first touches it). */
    protected final java.util.Set<Long> held = new java.util.HashSet<>();
    protected class_5321<class_1937> key;
    protected class_2338 spawnPos = new class_2338(0, 64, 0);
    protected long time, timeOfDay;
    protected final class_2784 border = new class_2784();
    /** Host: the world holds the position's chunk (a server world loads it from its region file the first time). */
    protected void hold(class_2338 pos) {}
    public class_2680 method_8320(class_2338 pos) {
        hold(pos);
        class_2680 s = states.get(pos);
        return s != null ? s : ground(pos.method_10264());
    }
    /** Host: the generated ground at height y, the same in every world: stone below 63, grass at 63, air above. */
    static class_2680 ground(int y) { return (y < 63 ? class_2246.field_10340 : y == 63 ? class_2246.field_10219 : class_2246.field_10124).method_9564(); }
    public class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }
    public class_2586 method_8321(class_2338 pos) { hold(pos); return blockEntities.get(pos); }
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) { return method_30092(pos, state, flags, 512); }
    public boolean method_30092(class_2338 pos, class_2680 state, int flags, int maxUpdateDepth) {
        if (method_31606(pos)) return false;
        pos = pos.method_10062();
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        set(pos, state);
        if (!method_8608()) old.method_26204().method_9536(old, this, pos, state, (flags & 64) != 0);
        boolean newBlock = old.method_26204() != state.method_26204();
        if (newBlock) {
            class_2586 be = blockEntities.remove(pos);
            if (be != null) be.method_11012();
        }
        // The new state's onBlockAdded (the chunk's part of setBlockState), before its block entity is made.
        if (!method_8608()) state.method_26182(this, pos, old, (flags & 64) != 0);
        if (newBlock && state.method_26204() instanceof class_2343 p && method_8320(pos) == state) {
            class_2586 be = p.method_10123(pos, state);
            if (be != null) {
                be.field_11863 = this;
                blockEntities.put(pos, be);
            }
        }
        // Flag 2 (unless a client's flag 4): the listeners (a server world's watching clients, a client world's renderer).
        if ((flags & 2) != 0 && (!method_8608() || (flags & 4) == 0)) method_8413(pos, old, state, flags);
        if ((flags & 1) != 0 && !method_8608()) method_8408(pos, old.method_26204());
        // Unless flag 16 forbids them, the neighbours take their shape updates (getStateForNeighborUpdate).
        if ((flags & 16) == 0 && maxUpdateDepth > 0) state.method_26183(this, pos, flags & -34, maxUpdateDepth - 1);
        return true;
    }
    public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); }
    public boolean method_8650(class_2338 pos, boolean move) { return method_8652(pos, class_2246.field_10124.method_9564(), 3 | (move ? 64 : 0)); }
    public boolean method_22352(class_2338 pos, boolean drop) { return method_30093(pos, drop, null, 512); }
    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breakingEntity) { return method_30093(pos, drop, breakingEntity, 512); }
    /** breakBlock: the block's drops (with drop), then its fluid's block, or air, in its place. */
    public boolean method_30093(class_2338 pos, boolean drop, class_1297 breakingEntity, int maxUpdateDepth) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        if (drop) class_2248.method_9511(state, this, pos, method_8321(pos), breakingEntity, class_1799.field_8037);
        return method_30092(pos, method_8316(pos).method_15759(), 3, maxUpdateDepth);
    }
    public boolean method_22347(class_2338 pos) { return method_8320(pos).method_26215(); }
    /** Host (no shapes): an entity collides where a solid block stands in its box. */
    public boolean method_17892(class_1297 entity) {
        class_238 b = entity.method_5829();
        for (class_2338 p : class_2338.method_10094((int) Math.floor(b.field_1323), (int) Math.floor(b.field_1322), (int) Math.floor(b.field_1321), (int) Math.floor(b.field_1320 - 1e-7), (int) Math.floor(b.field_1325 - 1e-7), (int) Math.floor(b.field_1324 - 1e-7)))
            if (method_8320(p).method_26212(this, p)) return false;
        return true;
    }
    /** isSpaceEmpty (host, no shapes): no solid block stands in the box. */
    public boolean method_8587(class_1297 entity, class_238 box) {
        for (class_2338 p : class_2338.method_10094((int) Math.floor(box.field_1323), (int) Math.floor(box.field_1322), (int) Math.floor(box.field_1321), (int) Math.floor(box.field_1320 - 1e-7), (int) Math.floor(box.field_1325 - 1e-7), (int) Math.floor(box.field_1324 - 1e-7)))
            if (method_8320(p).method_26212(this, p)) return false;
        return true;
    }
    public boolean method_8649(class_1297 entity) { return entities.add(entity); }
    public class_1297 method_8469(int id) { for (class_1297 e : entities) if (e.method_5628() == id) return e; return null; }
    public java.util.List<? extends class_1657> method_18456() { return entities.stream().filter(e -> e instanceof class_1657).map(e -> (class_1657) e).toList(); }
    public class_1657 method_18470(java.util.UUID uuid) { for (class_1657 p : method_18456()) if (p.method_5667().equals(uuid)) return p; return null; }
    public boolean method_18458(double x, double y, double z, double range) { return method_18459(x, y, z, range, false) != null; }
    public class_1657 method_18460(class_1297 entity, double maxDistance) { class_243 p = entity.method_19538(); return method_18459(p.field_1352, p.field_1351, p.field_1350, maxDistance, false); }
    /**
     * The ignoreCreative argument is ignored and spectators count. Minecraft always skips
     * spectators, and also skips creative players when asked.
     */
    public class_1657 method_18459(double x, double y, double z, double maxDistance, boolean ignoreCreative) {
        class_1657 best = null; double bestD = Double.MAX_VALUE; class_243 at = new class_243(x, y, z);
        for (class_1657 p : method_18456()) { double d = p.method_19538().method_1025(at); if ((maxDistance < 0 || d < maxDistance * maxDistance) && d < bestD) { best = p; bestD = d; } }
        return best;
    }
    @SuppressWarnings("unchecked")
    public <T extends class_1297> java.util.List<T> method_18023(class_5575<class_1297, T> filter, class_238 box, java.util.function.Predicate<? super T> predicate) {
        java.util.List<T> out = new java.util.ArrayList<>();
        // A filter that is not an entity type lets every entity through with an unchecked cast.
        // Minecraft's filter downcasts and drops entities that do not match.
        for (class_1297 e : entities) if ((!(filter instanceof class_1299<?> t) || e.method_5864() == t) && inBox(e, box) && predicate.test((T) e)) out.add((T) e);
        return out;
    }
    public <T extends class_1297> java.util.List<T> method_8390(java.lang.Class<T> entityClass, class_238 box, java.util.function.Predicate<? super T> predicate) {
        java.util.List<T> out = new java.util.ArrayList<>();
        for (class_1297 e : entities) if (entityClass.isInstance(e) && inBox(e, box) && predicate.test(entityClass.cast(e))) out.add(entityClass.cast(e));
        return out;
    }
    public java.util.List<class_1297> method_8333(class_1297 except, class_238 box, java.util.function.Predicate<? super class_1297> predicate) { return method_8390(class_1297.class, box, e -> e != except && (predicate == null || predicate.test(e))); }
    public java.util.List<class_1297> method_8335(class_1297 except, class_238 box) { return method_8333(except, box, null); }
    /** doesNotIntersectEntities: no living entity (but the one excepted) has its box inside one of the shape's boxes. */
    public boolean method_8611(class_1297 except, class_265 shape) {
        for (class_1297 e : entities) {
            if (e == except || e.method_31481() || !(e instanceof class_1309)) continue;
            class_238 b = e.method_5829();
            for (class_238 s : shape.method_1090()) {
                if (b.field_1323 < s.field_1320 && b.field_1320 > s.field_1323 && b.field_1322 < s.field_1325 && b.field_1325 > s.field_1322 && b.field_1321 < s.field_1324 && b.field_1324 > s.field_1321) return false;
            }
        }
        return true;
    }
    /** An entity is in a box when its own box intersects it (as the world's entity lookup finds them). */
    private static boolean inBox(class_1297 e, class_238 box) { return e.method_5829().method_994(box); }
    /**
     * Every world spans y -64 to 319 whatever its key, unlike Minecraft's nether and end, which
     * span 0 to 255.
     */
    public int method_31607() { return -64; }
    public int method_31605() { return 384; }
    public int method_31600() { return method_31607() + method_31605(); }
    public boolean method_31606(class_2338 pos) { return pos.method_10264() < method_31607() || pos.method_10264() >= method_31600(); }
    public int method_8615() { return 63; }
    /**
     * The heightmap type is ignored, so any non-air block counts as the top, where Minecraft's
     * MOTION_BLOCKING skips blocks such as flowers. A column holding only the ground starts its
     * scan at 63 and gives 64.
     */
    public int method_8624(class_2902.class_2903 heightmap, int x, int z) {
        hold(new class_2338(x, 0, z));
        class_2338.class_2339 p = new class_2338.class_2339(x, Math.min(method_31600() - 1, Math.max(63, columnTops.getOrDefault(class_1923.method_8331(x, z), 63))), z);
        while (p.method_10264() >= method_31607() && method_8320(p).method_26215()) p.method_10100(0, -1, 0);
        return p.method_10264() + 1;
    }
    public class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos) { return new class_2338(pos.method_10263(), method_8624(heightmap, pos.method_10263(), pos.method_10260()), pos.method_10260()); }
    /** Host (no light engine): the sky is seen where no block stands above. */
    public boolean method_8311(class_2338 pos) { return pos.method_10264() >= method_8624(class_2902.class_2903.field_13197, pos.method_10263(), pos.method_10260()); }
    /** Host: the biomes the chunks were given (populateBiomes), by biome cell (4x4x4 blocks, its packed quarter coordinates). */
    protected final java.util.Map<Long, class_6880<class_1959>> biomeCells = new java.util.concurrent.ConcurrentHashMap<>();
    /** getBiome: the biome of the position's cell (the host has no fuzzy offset). */
    public class_6880<class_1959> method_23753(class_2338 pos) { return method_16359(pos.method_10263() >> 2, pos.method_10264() >> 2, pos.method_10260() >> 2); }
    /** getBiomeForNoiseGen: as the cell's chunk holds it; a cell no chunk was given a biome has the generator's. */
    public class_6880<class_1959> method_16359(int biomeX, int biomeY, int biomeZ) {
        class_6880<class_1959> biome = biomeCells.get(class_2338.method_10064(biomeX, biomeY, biomeZ));
        return biome != null ? biome : method_22387(biomeX, biomeY, biomeZ);
    }
    /** getGeneratorStoredBiome: a client world's is plains (a server world's comes from its generator). */
    public class_6880<class_1959> method_22387(int biomeX, int biomeY, int biomeZ) {
        class_2378<class_1959> biomes = method_30349().method_30530(class_7924.field_41236);
        synchronized (biomes) {
            return biomes.method_40264(class_1972.field_9451).<class_6880<class_1959>>map(e -> e).orElseGet(() -> class_2378.method_47985(biomes, class_1972.field_9451.method_29177(), new class_1959()));
        }
    }
    /**
     * Every chunk and position counts as loaded here.
     */
    public boolean method_8393(int chunkX, int chunkZ) { return true; }
    public boolean method_22340(class_2338 pos) { return true; }
    public boolean method_33598(int x, int z) { return true; }
    public boolean method_8608() { return false; }
    public class_5819 method_8409() { return field_9229; }
    /** addParticle: the server's world shows none. */
    public void method_8406(class_2394 parameters, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {}
    public class_2784 method_8621() { return border; }
    public class_5455 method_30349() { return method_8503().method_30611(); }
    public boolean method_23886() { return !method_8530(); }
    /**
     * Day is ticks 0 to 12999 of every 24000 in any dimension, and a negative time of day also
     * counts as day. Minecraft needs ambient darkness below 4 and a dimension without fixed time.
     */
    public boolean method_8530() { return timeOfDay % 24000 < 13000; }
    /**
     * Here the world border bounds this check, where Minecraft checks only the fixed horizontal
     * limit, so explosion rays stop at the border.
     */
    public boolean method_24794(class_2338 pos) { return !method_31606(pos) && border.method_11952(pos); }
    public class_5321<class_1937> method_27983() { return key; }
    public class_2338 method_43126() { return spawnPos; }
    public class_1928 method_8450() { return method_8503().method_3767(); }
    public boolean method_8505(class_1657 player, class_2338 pos) { return border.method_11952(pos); }
    public long method_8510() { return time; }
    public long method_8532() { return timeOfDay; }
    public void method_43128(class_1657 source, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {}
    public void method_48760(class_1297 entity, class_1282 damageSource) {}
    private final class_8109 damageSources = new class_8109();
    public class_8109 method_48963() { return damageSources; }
    public class_8921 method_54719() { return null; }
    /** An explosion: it collects its blocks and hurts the entities near, then breaks the blocks (a NONE explosion keeps them). */
    public class_1927 method_55117(class_1297 entity, class_1282 damageSource, class_5362 behavior, double x, double y, double z, float power, boolean createFire, class_1937.class_7867 explosionSourceType) {
        // Every source but NONE destroys blocks here. Minecraft reads the drop-decay game rules,
        // keeps blocks for mob explosions without mobGriefing and gives TRIGGER its trigger-only
        // type.
        class_1927.class_4179 destruction = explosionSourceType == class_1937.class_7867.field_40888 ? class_1927.class_4179.field_40878 : class_1927.class_4179.field_18687;
        class_1927 explosion = new class_1927(this, entity, damageSource, behavior, x, y, z, power, createFire, destruction, null, null, null);
        explosion.method_8348();
        explosion.method_8350(true);
        return explosion;
    }
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {}
    /** Host: whether it rains (the level properties' raining, as /weather sets it; no rain gradient: it starts and stops at once). */
    protected boolean raining;
    /** isRaining */
    public boolean method_8419() { return raining; }
    public class_1863 method_8433() { return method_8503() == null ? null : method_8503().method_3772(); }
    /** getScoreboard: the server's (a server world's); a client world's is its connection's. */
    public class_269 method_8428() { return method_8503() == null ? null : method_8503().method_3845(); }
    public class_1927 method_8437(class_1297 entity, double x, double y, double z, float power, class_1937.class_7867 explosionSourceType) { return method_8537(entity, x, y, z, power, false, explosionSourceType); }
    /** updateNeighbors (flag 1 of setBlockState): every neighbour's neighborUpdate. */
    public void method_8408(class_2338 pos, class_2248 block) { method_8452(pos, block); }
    /**
     * Neighbours are updated at once in Direction order (down, up, north, south, west, east).
     * Minecraft's updater queues them as west, east, down, up, north, south.
     */
    public void method_8452(class_2338 pos, class_2248 sourceBlock) { for (class_2350 d : class_2350.values()) method_8492(pos.method_10093(d), sourceBlock, pos); }
    public void method_8492(class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos) { if (!method_8608()) method_8320(pos).method_26181(this, pos, sourceBlock, sourcePos, false); }
    /** addSyncedBlockEvent: the block's event runs at once (the world's own; no queue to the tick's end). */
    public void method_8427(class_2338 pos, class_2248 block, int type, int data) { method_8320(pos).method_26177(this, pos, type, data); }
    public void method_8455(class_2338 pos, class_2248 block) {}
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {}
    /** getChunk: the chunk at those chunk coordinates (the host's chunks are views of the world). */
    public class_2818 method_8497(int chunkX, int chunkZ) { return new class_2818(this, new class_1923(chunkX, chunkZ)); }
    public void method_8517(int entityId, class_2338 pos, int progress) {}
    /**
     * hasRain: raining, the sky seen from there and no rain-stopping block above (the motion-blocking top), where the biome
     * rains (the host's overworld plains; the nether's, the end's and the mod's void biomes have no precipitation).
     */
    public boolean method_8520(class_2338 pos) {
        if (!method_8419() || !method_8311(pos)) return false;
        if (method_8598(class_2902.class_2903.field_13197, pos).method_10264() > pos.method_10264()) return false;
        return key == field_25179;
    }
    public void method_8525() {}
    public class_1927 method_8537(class_1297 entity, double x, double y, double z, float power, boolean createFire, class_1937.class_7867 explosionSourceType) { return method_55117(entity, null, null, x, y, z, power, createFire, explosionSourceType); }
    protected class_1937() {}
    /** Host light (no light engine): the sky's 15 where nothing opaque stands above; a block's light is its brightest source's luminance less the distance (no walls in between). */
    public int method_8314(class_1944 type, class_2338 pos) { return type == class_1944.field_9284 ? skyLight(pos) : blockLight(pos); }
    /** getAmbientDarkness: as calculateAmbientDarkness makes it from the sun's angle (getSkyAngle; no rain or thunder in the host): 0 by day, 11 at midnight. */
    public int method_8594() {
        double d = timeOfDay / 24000.0 - 0.25;
        d -= Math.floor(d);
        double angle = (d * 2.0 + (0.5 - Math.cos(d * Math.PI) / 2.0)) / 3.0;
        return (int) ((1.0 - (0.5 + 2.0 * Math.clamp(Math.cos(angle * 2.0 * Math.PI), -0.25, 0.25))) * 11.0);
    }
    public int method_22335(class_2338 pos, int ambientDarkness) { return Math.max(blockLight(pos), skyLight(pos) - ambientDarkness); }
    private int skyLight(class_2338 pos) {
        int top = method_8624(class_2902.class_2903.field_13197, pos.method_10263(), pos.method_10260());
        for (class_2338.class_2339 p = new class_2338.class_2339(pos.method_10263(), pos.method_10264() + 1, pos.method_10260()); p.method_10264() < top; p.method_10100(0, 1, 0))
            if (method_8320(p).method_26225()) return 0;
        return 15;
    }
    private int blockLight(class_2338 pos) {
        int light = method_8320(pos).method_26213();
        for (class_2338 source : lightSources) {
            class_2680 state = states.get(source);
            int lum = state == null ? 0 : state.method_26213();
            if (lum > light) light = Math.max(light, lum - source.method_19455(pos));
        }
        return light;
    }

    /** world/World$ExplosionSourceType */
    public static enum class_7867 implements class_3542 {
        field_40888, field_40889, field_40890, field_40891, field_51779;
    }
}
