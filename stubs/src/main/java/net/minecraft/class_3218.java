// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

/** server/world/ServerWorld */
public class class_3218 extends class_1937 implements class_5281 {
    private class_5574 field_26934 = new class_5574();
    private final net.minecraft.server.MinecraftServer server;
    private final class_26 persistentStateManager;
    private final it.unimi.dsi.fastutil.longs.LongSet forced = new it.unimi.dsi.fastutil.longs.LongOpenHashSet();
    /**
     * Empty in this stub; Minecraft's close shuts the world's chunk manager and entity manager.
     */
    public void close() {}
    private final class_3215 chunkManager = new class_3215(this);
    public class_3215 method_14178() { return chunkManager; }
    /** getGeneratorStoredBiome: the generator's biome source at that cell, with the noise config's sampler. */
    public class_6880<class_1959> method_22387(int biomeX, int biomeY, int biomeZ) {
        return chunkManager.method_12129().method_12098().method_38109(biomeX, biomeY, biomeZ, chunkManager.method_41248().method_42371());
    }
    /**
     * Host: a chunk first touched is loaded: its saved blocks are read from its region file, else it is newly generated
     * (the host's ground); then, as Fabric's chunk events do when a chunk becomes full, CHUNK_LOAD, and for a new one
     * CHUNK_GENERATE.
     */
    protected void hold(class_2338 pos) {
        class_1923 at = new class_1923(pos);
        if (!held.add(at.method_8324())) return;
        boolean saved = chunkManager.field_17254.read(at);
        class_2818 loaded = method_8497(at.field_9181, at.field_9180);
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(this, loaded);
        if (!saved) ServerChunkEvents.CHUNK_GENERATE.invoker().onChunkGenerate(this, loaded);
    }
    private final class_6757<class_2248> blockTicks = new class_6757<>();
    public class_6757<class_2248> method_14196() { return blockTicks; }
    public void method_39279(class_2338 pos, class_2248 block, int delay) { blockTicks.schedule(pos, block, time + delay); }
    private final class_6757<class_3611> fluidTicks = new class_6757<>();
    /** scheduleFluidTick */
    public void method_39281(class_2338 pos, class_3611 fluid, int delay) { fluidTicks.schedule(pos, fluid, time + delay); }
    /**
     * Nothing is sent and 0 comes back in this stub; Minecraft sends the particles to each nearby
     * player and returns how many were sent them.
     */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) { return 0; }
    public class_26 method_17983() { return persistentStateManager; }
    public it.unimi.dsi.fastutil.longs.LongSet method_17984() { return forced; }
    /**
     * Only the set changes in this stub; Minecraft also adds or removes the chunk's forced ticket
     * and marks the forced-chunk state dirty.
     */
    public boolean method_17988(int x, int z, boolean forced) { long p = (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; return forced ? this.forced.add(p) : this.forced.remove(p); }
    /**
     * Searches a fixed box here, 30 million blocks out and 10 thousand up and down, where
     * Minecraft goes through every entity of the world.
     */
    public <T extends class_1297> java.util.List<? extends T> method_18198(class_5575<class_1297, T> filter, java.util.function.Predicate<? super T> predicate) { return method_18023(filter, new class_238(-3e7, -1e4, -3e7, 3e7, 1e4, 3e7), predicate); }
    public java.util.List<class_3222> method_18456() { return method_18766(p -> true); }
    public java.util.List<class_3222> method_18766(java.util.function.Predicate<? super class_3222> predicate) { return entities.stream().filter(e -> e instanceof class_3222 p && predicate.test(p)).map(e -> (class_3222) e).toList(); }
    private final class_5138 structureAccessor = new class_5138();
    /** getStructureAccessor: the world's structures. */
    public class_5138 method_27056() { return structureAccessor; }
    public java.lang.Iterable<class_1297> method_27909() { return new java.util.ArrayList<>(entities); }
    public void method_29199(long timeOfDay) { this.timeOfDay = timeOfDay; }
    public boolean method_37118(class_2338 pos) { return true; }
    /**
     * The angle is dropped in this stub; Minecraft stores it with the spawn position.
     */
    public void method_8554(class_2338 pos, float angle) { spawnPos = pos.method_10062(); }
    public net.minecraft.server.MinecraftServer method_8503() { return server; }
    public class_3218 method_8410() { return this; }
    /** spawnEntity: the entity joins the world (ENTITY_LOAD); a player's view loads with him, its saved entities too (the host has no loading screen to wait through). */
    public boolean method_8649(class_1297 entity) {
        if (!super.method_8649(entity)) return false;
        field_26934.method_31790(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        if (entity instanceof class_3222) chunkManager.field_17254.loadEntities();
        return true;
    }
    public void method_30771(class_1297 entity) { method_8649(entity); }
    public class_1266 method_8404(class_2338 pos) { return new class_1266(); }
    public class_1267 method_8407() { return server.difficulty(); }
    /** Host: drops the entity (a leaving player) from this world. */
    public void removeEntity(class_1297 entity) { entities.remove(entity); field_26934.method_31792(entity); untrack(entity); }
    /**
     * One tick: time, the scheduled block ticks that are due, natural spawning near players (the chunk manager's), random ticks in the loaded chunks (each block that
     * ticks randomly is picked with a chance of randomTickSpeed in 4096, as vanilla's picks per section), the
     * entities (each one's despawn check, age, then its tick), block entities with a ticker; removed entities leave, the saved
     * entities of the chunks now loaded come back (the entity manager's tick), then the end-of-world-tick listeners.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void method_18765(java.util.function.BooleanSupplier shouldKeepTicking) {
        time++;
        if (method_8450().method_8355(class_1928.field_19396)) timeOfDay++;
        for (Object[] t : blockTicks.due(time)) {
            class_2680 state = method_8320((class_2338) t[0]);
            if (state.method_27852((class_2248) t[1])) state.method_26192(this, (class_2338) t[0], field_9229);
        }
        for (Object[] t : fluidTicks.due(time)) {
            class_3610 fluid = method_8316((class_2338) t[0]);
            if (fluid.method_39360((class_3611) t[1])) fluid.method_15770(this, (class_2338) t[0]);
        }
        chunkManager.method_14161();
        int speed = method_8450().method_8356(class_1928.field_19399);
        java.util.Map<Long, Boolean> loaded = new java.util.HashMap<>();
        for (var at : new java.util.ArrayList<>(states.entrySet())) {
            class_2338 pos = at.getKey();
            if (!at.getValue().method_26229() || field_9229.method_43048(4096) >= speed) continue;
            if (!loaded.computeIfAbsent(class_1923.method_8331(pos.method_10263() >> 4, pos.method_10260() >> 4), c -> chunkManager.method_12123(class_1923.method_8325(c), class_1923.method_8332(c)))) continue;
            if (method_8320(pos) == at.getValue()) at.getValue().method_26199(this, pos, field_9229);
        }
        trackEntities();
        field_26934.method_31791(entity -> {
            if (entity.method_31481() || entity.method_37908() != this) return;
            entity.method_5982();
            if (entity.method_31481()) return;
            entity.field_6012++;
            entity.method_5773();
        });
        for (var at : new java.util.ArrayList<>(blockEntities.entrySet())) {
            class_2680 state = method_8320(at.getKey());
            class_5558 ticker = state.method_26204() instanceof class_2343 p && blockEntities.get(at.getKey()) == at.getValue() ? p.method_31645(this, state, at.getValue().method_11017()) : null;
            if (ticker != null) ticker.tick(this, at.getKey(), state, at.getValue());
        }
        entities.removeIf(entity -> { if (entity.method_31481()) { field_26934.method_31792(entity); untrack(entity); } return entity.method_31481(); });
        chunkManager.field_17254.loadEntities();
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
    }
    /** setWeather: raining or clear (the host keeps no durations and no thunder). */
    public void method_27910(int clearDuration, int rainDuration, boolean raining, boolean thundering) { this.raining = raining; }
    /** Host: how many times each block's listeners were updated (updateListeners: the block and its block entity's data go to the clients watching). */
    public final java.util.Map<class_2338, Integer> updates = new java.util.concurrent.ConcurrentHashMap<>();
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        updates.merge(pos.method_10062(), 1, Integer::sum);
        if (toClients != null) toClients.send(this, pos.method_10062(), oldState, newState, flags);
    }
    /** Host: the block update packet to the clients of the players in this world (set by the client start; sent at once). */
    public static BlockUpdates toClients;
    public interface BlockUpdates { void send(class_3218 world, class_2338 pos, class_2680 oldState, class_2680 newState, int flags); }
    /** Host world: its saved data lives under the dimension's folder of the world save. */
    final java.nio.file.Path dimensionDir;
    public class_3218(net.minecraft.server.MinecraftServer server, class_5321<class_1937> key, java.nio.file.Path dimensionDir) {
        this.dimensionDir = dimensionDir;
        this.server = server;
        this.key = key;
        this.persistentStateManager = new class_26(dimensionDir.resolve("data").toFile(), server.method_30611());
    }
    /** The entity trackers' tick (the chunk manager's, before the entities tick): a player whose velocity was modified is
     *  sent it (EntityVelocityUpdateS2CPacket, the sync packet's own part; the host's clients hold no copies that move by
     *  velocity), and velocityDirty and velocityModified are cleared. Each entity's tracker updates each player of this
     *  world (updateTrackedStatus): he tracks it while he stands within its type's max tracking range (in chunks, clamped by
     *  the view distance, times 16) measured horizontally, and it can be spectated by him; onStartedTrackingBy when he
     *  comes in, onStoppedTrackingBy when he goes out. */
    private void trackEntities() {
        field_26934.method_31791(entity -> {
            if (entity.field_6037 && entity instanceof class_3222 player && player.field_13987 != null) player.field_13987.method_14364(new class_2743(player));
            entity.field_6007 = false;
            entity.field_6037 = false;
            if (entity.method_31481() || entity.method_37908() != this) return;
            java.util.Set<class_3222> watching = trackers.computeIfAbsent(entity, e -> new java.util.LinkedHashSet<>());
            double range = Math.min(entity.method_5864().method_18387(), server.method_3760().method_14568()) * 16;
            for (class_3222 player : method_18456()) {
                if (player == entity) continue;
                double dx = player.method_23317() - entity.method_23317(), dz = player.method_23321() - entity.method_23321();
                if (dx * dx + dz * dz <= range * range && entity.method_5680(player)) { if (watching.add(player)) entity.method_5837(player); }
                else if (watching.remove(player)) entity.method_5742(player);
            }
        });
    }
    /** Host: the entity trackers (ThreadedAnvilChunkStorage's), per entity the players tracking it. */
    private final java.util.Map<class_1297, java.util.Set<class_3222>> trackers = new java.util.HashMap<>();
    /** The entity is unloaded (unloadEntity): its tracker stops for each player tracking it; a player who goes stops tracking every entity. */
    private void untrack(class_1297 entity) {
        java.util.Set<class_3222> watching = trackers.remove(entity);
        if (watching != null) for (class_3222 player : watching) entity.method_5742(player);
        if (entity instanceof class_3222 player) for (var e : trackers.entrySet()) if (e.getValue().remove(player)) e.getKey().method_5742(player);
    }
}
