// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/storage/VersionedChunkStorage */
public class class_3977 implements java.lang.AutoCloseable {
    // Host: the saved chunks are the blocks the world keeps; writing null for a chunk clears them (it regenerates flat).
    private class_1937 world;
    public void close() {}
    public java.util.concurrent.CompletableFuture<java.lang.Void> method_17910(class_1923 chunkPos, class_2487 nbt) {
        if (nbt == null && world != null) {
            world.states.keySet().removeIf(p -> new class_1923(p).equals(chunkPos));
            world.blockEntities.keySet().removeIf(p -> new class_1923(p).equals(chunkPos));
        }
        return java.util.concurrent.CompletableFuture.completedFuture(null);
    }
    public void method_23697() {}
    public class_3977() {}
    class_3977(class_1937 world) { this.world = world; }
}
