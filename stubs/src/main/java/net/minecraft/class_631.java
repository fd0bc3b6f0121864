// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;

/** client/world/ClientChunkManager: the chunks the server sent the client (its chunk data), until it unloads them. */
public class class_631 extends class_2802 {
    private class_638 field_16525;
    private final java.util.Map<Long, class_2818> chunks = new java.util.HashMap<>();
    public void close() {}
    /** isChunkLoaded: the server sent it. */
    public boolean method_12123(int x, int z) { return chunks.containsKey(class_1923.method_8331(x, z)); }
    /** getWorldChunk: the loaded chunk there, else null (create would give Minecraft's empty chunk: no job asks it). */
    public class_2818 method_12126(int chunkX, int chunkZ, boolean create) { return chunks.get(class_1923.method_8331(chunkX, chunkZ)); }
    /** getWorldChunk: the loaded chunk there, or null. */
    public class_2818 method_21730(int chunkX, int chunkZ) { return method_12126(chunkX, chunkZ, false); }
    /** loadChunkFromPacket: the chunk is in the world (host: the served world's blocks there show); then Fabric's CHUNK_LOAD. */
    public class_2818 method_16020(int x, int z, class_2540 buf, class_2487 nbt, java.util.function.Consumer<?> consumer) {
        class_2818 chunk = new class_2818(field_16525, new class_1923(x, z));
        chunks.put(class_1923.method_8331(x, z), chunk);
        ClientChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(field_16525, chunk);
        return chunk;
    }
    /** unload: Fabric's CHUNK_UNLOAD while the chunk is still there, then the world drops it. */
    public void method_2859(class_1923 pos) {
        class_2818 chunk = chunks.get(pos.method_8324());
        if (chunk == null) return;
        ClientChunkEvents.CHUNK_UNLOAD.invoker().onChunkUnload(field_16525, chunk);
        chunks.remove(pos.method_8324());
    }
    public class_631() {}
    /**
     * loadDistance is ignored, so any chunk is kept; Minecraft rejects chunks outside that radius.
     */
    public class_631(class_638 world, int loadDistance) { this.field_16525 = world; }
}
