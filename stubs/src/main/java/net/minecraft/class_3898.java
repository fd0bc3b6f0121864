// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * server/world/ServerChunkLoadingManager. Host: the chunks the world holds are what it keeps of them (the blocks set
 * there, their block entities) over the generated ground; a chunk's NBT is its "palette" (block states), its "blocks"
 * (x, y, z, palette index, four ints a block) and its "block_entities".
 */
public class class_3898 extends class_3977 {
    private class_3218 world;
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
    class_3898(class_3218 world) { super(world); this.world = world; }
}
