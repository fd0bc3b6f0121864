// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/storage/VersionedChunkStorage */
public class class_3977 implements java.lang.AutoCloseable {
    public void close() {}
    public java.util.concurrent.CompletableFuture<java.lang.Void> method_17910(class_1923 chunkPos, class_2487 nbt) { return null; }
    public void method_23697() {}
    public class_3977() {}
}
