// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * world/storage/VersionedChunkStorage. Host: the chunks are saved in region files of 32x32 chunks, `<dimension>/region/
 * r.X.Z.mca` as Minecraft names them, in a plain format of the host's own: a gzipped NBT compound with one entry a
 * chunk ("X,Z": the chunk's NBT, see class_3898). A region's file is read once, then kept; a write goes to the file at once.
 * The entities are kept apart as Minecraft keeps them (EntityChunkDataAccess), in `<dimension>/entities/r.X.Z.mca` of the
 * same format.
 */
public class class_3977 implements java.lang.AutoCloseable {
    private class_1937 world;
    /** Host: the folder of the dimension its files are in ("region", or "entities"). */
    private String folder = "region";
    private final java.util.Map<Long, class_2487> regions = new java.util.HashMap<>();
    public void close() {}
    /** getNbt: the chunk's saved NBT, if its region file holds it. */
    public java.util.concurrent.CompletableFuture<java.util.Optional<class_2487>> method_23696(class_1923 chunkPos) {
        // The arithmetic shift floors: chunk x 31 is region 0, 32 is region 1, -1 is region -1.
        class_2487 region = region(chunkPos.field_9181 >> 5, chunkPos.field_9180 >> 5);
        String key = chunkPos.field_9181 + "," + chunkPos.field_9180;
        return java.util.concurrent.CompletableFuture.completedFuture(region.method_10545(key) ? java.util.Optional.of(region.method_10562(key)) : java.util.Optional.empty());
    }
    /** setNbt: writes the chunk into its region file; null clears it there and drops what the world keeps of it (it regenerates). */
    public java.util.concurrent.CompletableFuture<java.lang.Void> method_17910(class_1923 chunkPos, class_2487 nbt) {
        if (nbt == null && world != null) {
            world.states.keySet().removeIf(p -> new class_1923(p).equals(chunkPos));
            world.blockEntities.keySet().removeIf(p -> new class_1923(p).equals(chunkPos));
            world.held.remove(chunkPos.method_8324());
        }
        write(java.util.Collections.singletonMap(chunkPos.method_8324(), nbt));
        return java.util.concurrent.CompletableFuture.completedFuture(null);
    }
    /** completeAll: the writes are done at once. */
    public void method_23697() {}
    /** Writes these chunks (null: cleared) into their region files, one write a region. */
    void write(java.util.Map<Long, class_2487> chunks) {
        java.util.Map<Long, java.util.List<Long>> byRegion = new java.util.HashMap<>();
        for (long c : chunks.keySet()) byRegion.computeIfAbsent(class_1923.method_8331(class_1923.method_8325(c) >> 5, class_1923.method_8332(c) >> 5), r -> new java.util.ArrayList<>()).add(c);
        for (var e : byRegion.entrySet()) {
            int rx = class_1923.method_8325(e.getKey()), rz = class_1923.method_8332(e.getKey());
            class_2487 region = region(rx, rz);
            boolean changed = false;
            for (long c : e.getValue()) {
                String key = class_1923.method_8325(c) + "," + class_1923.method_8332(c);
                class_2487 nbt = chunks.get(c);
                // A region file is rewritten only if a chunk is set or one it holds is cleared.
                changed |= nbt != null || region.method_10545(key);
                if (nbt != null) region.method_10566(key, nbt); else region.method_10551(key);
            }
            if (!changed) continue;
            java.nio.file.Path file = dir().resolve("r." + rx + "." + rz + ".mca");
            try {
                java.nio.file.Files.createDirectories(file.getParent());
                // The whole region compound is written each time, not only the changed chunks.
                class_2507.method_30614(region, file);
            } catch (java.io.IOException ex) {
                throw new java.io.UncheckedIOException("Failed to save region " + file, ex);
            }
        }
    }
    /** Host: the chunks its files hold (each file read once, then kept). */
    java.util.Set<Long> chunks() {
        java.util.Set<Long> out = new java.util.HashSet<>();
        if (!java.nio.file.Files.isDirectory(dir())) return out;
        try (var files = java.nio.file.Files.newDirectoryStream(dir(), "r.*.mca")) {
            for (java.nio.file.Path file : files) {
                String[] name = file.getFileName().toString().split("\\.");
                for (String key : region(Integer.parseInt(name[1]), Integer.parseInt(name[2])).method_10541()) {
                    String[] xz = key.split(",");
                    out.add(class_1923.method_8331(Integer.parseInt(xz[0]), Integer.parseInt(xz[1])));
                }
            }
        } catch (java.io.IOException ex) {
            throw new java.io.UncheckedIOException("Failed to list " + dir(), ex);
        }
        return out;
    }
    /** The region's chunks: its file read once (none when there is no file), then kept. */
    private class_2487 region(int rx, int rz) {
        return regions.computeIfAbsent(class_1923.method_8331(rx, rz), r -> {
            java.nio.file.Path file = dir().resolve("r." + rx + "." + rz + ".mca");
            if (!java.nio.file.Files.isRegularFile(file)) return new class_2487();
            try {
                return class_2507.method_30613(file, null);
            } catch (java.io.IOException ex) {
                throw new java.io.UncheckedIOException("Failed to read region " + file, ex);
            }
        });
    }
    private java.nio.file.Path dir() { return ((class_3218) world).dimensionDir.resolve(folder); }
    public class_3977() {}
    class_3977(class_1937 world) { this.world = world; }
    class_3977(class_1937 world, String folder) { this.world = world; this.folder = folder; }
}
