// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * server/world/ServerChunkLoadingManager. Host: the chunks the world holds are what it keeps of them (the blocks set
 * there, their block entities) over the generated ground; a chunk's NBT is its "palette" (block states), its "blocks"
 * (x, y, z, palette index, four ints a block) and its "block_entities". Its entities are saved apart (`entities/r.X.Z.mca`,
 * a chunk's NBT holding its "Entities"), as Minecraft's entity storage keeps them.
 */
public class class_3898 extends class_3977 {
    private class_3218 world;
    /** Host: the entities' storage. */
    private class_3977 entityStorage;
    /** Host: the saved chunks whose entities are not read back yet (listed from the entity files the first time). */
    private java.util.Set<Long> unreadEntities;
    /** Host: the chunks whose entities were read back (written again at the save, with what stands there then). */
    private final java.util.Set<Long> entityChunksRead = new java.util.HashSet<>();
    /** Host: the entities read back, by chunk, that have not joined the world yet. */
    private final java.util.Map<Long, class_2499> loadingEntities = new java.util.LinkedHashMap<>();
    boolean method_38783(class_1923 pos) { return false; }
    public void method_49421(java.util.List<class_2791> chunks) {}
    /** save: every chunk the world holds goes to its region file. */
    public void method_17242(boolean flush) {
        java.util.Map<Long, class_2487> chunks = new java.util.HashMap<>();
        java.util.Set<Long> held = new java.util.HashSet<>(world.held);
        for (class_2338 pos : world.states.keySet()) held.add(new class_1923(pos).method_8324());
        for (long c : held) chunks.put(c, new class_2487());
        java.util.Map<Long, java.util.Map<class_2680, Integer>> palettes = new java.util.HashMap<>();
        java.util.Map<Long, it.unimi.dsi.fastutil.ints.IntArrayList> blocks = new java.util.HashMap<>();
        for (var e : world.states.entrySet()) {
            long c = new class_1923(e.getKey()).method_8324();
            java.util.Map<class_2680, Integer> palette = palettes.computeIfAbsent(c, k -> new java.util.LinkedHashMap<>());
            // A state's index is the palette's size before it joins, so states get 0, 1, 2 in
            // first-seen order, the order the linked map gives the list below.
            int index = palette.computeIfAbsent(e.getValue(), s -> palette.size());
            blocks.computeIfAbsent(c, k -> new it.unimi.dsi.fastutil.ints.IntArrayList()).addAll(it.unimi.dsi.fastutil.ints.IntList.of(e.getKey().method_10263(), e.getKey().method_10264(), e.getKey().method_10260(), index));
        }
        for (var e : palettes.entrySet()) {
            class_2499 list = new class_2499();
            for (class_2680 state : e.getValue().keySet()) list.add(class_2512.method_10686(state));
            chunks.get(e.getKey()).method_10566("palette", list);
            chunks.get(e.getKey()).method_10539("blocks", blocks.get(e.getKey()).toIntArray());
        }
        for (var e : world.blockEntities.entrySet()) {
            class_2487 chunk = chunks.computeIfAbsent(new class_1923(e.getKey()).method_8324(), k -> new class_2487());
            if (!chunk.method_10545("block_entities")) chunk.method_10566("block_entities", new class_2499());
            chunk.method_10554("block_entities", 10).add(e.getValue().method_38244(world.method_8503().method_30611()));
        }
        write(chunks);
        // The entities that are saved (shouldSave), each with its type's id and data (saveSelfNbt), in the chunk it stands in,
        // with those read back that have not joined the world yet; a chunk whose entities were read and are gone is cleared.
        java.util.Map<Long, class_2499> entities = new java.util.HashMap<>();
        for (class_1297 entity : world.method_27909()) {
            class_2487 nbt = new class_2487();
            if (!entity.method_31746() || !entity.method_5786(nbt)) continue;
            long c = entity.method_31476().method_8324();
            // Reading the chunk's saved entities first puts them in loadingEntities, which are
            // merged below, so this save does not overwrite them.
            readEntities(c);
            entities.computeIfAbsent(c, k -> new class_2499()).add(nbt);
        }
        for (var e : loadingEntities.entrySet()) entities.computeIfAbsent(e.getKey(), k -> new class_2499()).addAll(e.getValue());
        java.util.Map<Long, class_2487> saved = new java.util.HashMap<>();
        for (long c : entityChunksRead) {
            // Null clears a chunk that was read and whose entities are all gone.
            class_2487 chunk = entities.containsKey(c) ? new class_2487() : null;
            if (chunk != null) chunk.method_10566("Entities", entities.get(c));
            saved.put(c, chunk);
        }
        entityStorage.write(saved);
    }
    /** Host: a chunk's saved entities (if any) read back once, to join the world at the entity manager's tick. */
    private void readEntities(long c) {
        if (unreadEntities == null) unreadEntities = entityStorage.chunks();
        entityChunksRead.add(c);
        if (unreadEntities.remove(c)) entityStorage.method_23696(new class_1923(c)).join().ifPresent(nbt -> loadingEntities.put(c, nbt.method_10554("Entities", 10)));
    }
    /**
     * Host: the entity manager's tick (the world's tick's end). The saved chunks now loaded (in a player's view, forced or
     * held by a ticket) have their entities read back; these are made again from their data (EntityType.getEntityFromNbt:
     * the type its id names, then readNbt) and join the world with their UUIDs (one whose UUID is there already does not).
     */
    void loadEntities() {
        if (unreadEntities == null) unreadEntities = entityStorage.chunks();
        for (long c : new java.util.ArrayList<>(unreadEntities)) if (world.method_14178().method_12123(class_1923.method_8325(c), class_1923.method_8332(c))) readEntities(c);
        if (loadingEntities.isEmpty()) return;
        java.util.Set<java.util.UUID> present = new java.util.HashSet<>();
        for (class_1297 e : world.method_27909()) present.add(e.method_5667());
        java.util.List<class_2499> lists = new java.util.ArrayList<>(loadingEntities.values());
        loadingEntities.clear();
        for (class_2499 list : lists) {
            for (int i = 0; i < list.size(); i++) {
                class_1297 entity = class_1299.method_17842(list.method_10602(i), world, java.util.function.Function.identity());
                // A UUID already in the world, or met earlier in these lists, is skipped.
                if (entity != null && present.add(entity.method_5667())) world.method_8649(entity);
            }
        }
    }
    /** Host: the chunk's saved blocks and block entities (if its region file holds it) go into the world as they were; answers whether it held it. */
    boolean read(class_1923 pos) {
        class_2487 chunk = method_23696(pos).join().orElse(null);
        if (chunk == null) return false;
        class_2499 list = chunk.method_10554("palette", 10);
        class_2680[] palette = new class_2680[list.size()];
        for (int i = 0; i < palette.length; i++) palette[i] = class_2512.method_10681(null, list.method_10602(i));
        int[] blocks = chunk.method_10561("blocks");
        for (int i = 0; i + 3 < blocks.length; i += 4) world.set(new class_2338(blocks[i], blocks[i + 1], blocks[i + 2]), palette[blocks[i + 3]]);
        class_2499 entities = chunk.method_10554("block_entities", 10);
        for (int i = 0; i < entities.size(); i++) {
            class_2487 nbt = entities.method_10602(i);
            class_2338 at = new class_2338(nbt.method_10550("x"), nbt.method_10550("y"), nbt.method_10550("z"));
            class_2680 state = world.method_8320(at);
            if (!(state.method_26204() instanceof class_2343 provider)) continue;
            class_2586 be = provider.method_10123(at, state);
            if (be == null) continue;
            be.field_11863 = world;
            be.method_58690(nbt, world.method_8503().method_30611());
            world.blockEntities.put(at, be);
        }
        return true;
    }
    public class_3898() {}
    class_3898(class_3218 world) { super(world); this.world = world; this.entityStorage = new class_3977(world, "entities"); }
}
