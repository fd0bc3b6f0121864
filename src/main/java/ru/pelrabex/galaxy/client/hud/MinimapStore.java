package ru.pelrabex.galaxy.client.hud;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1923;
import net.minecraft.class_310;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.mixin.BiomeAccessSeedAccessor;

/**
 * The minimap cache file: the player's own explored terrain, kept between sessions inside
 * {@code galaxy-mod/minimap/} in the game directory. Stored per server/world identity (the server
 * entry name or the singleplayer world name, plus the world key) and per dimension, gzipped flat —
 * only chunks held in the map are written.
 *
 * <p>Saves are throttled to one write per {@value #SAVE_INTERVAL_MS} ms during exploration, run off
 * the render thread, and never overlap (a slow disk can't back up the writer).
 */
@Environment(EnvType.CLIENT)
public final class MinimapStore {
    private static final int MAGIC = 0x474C4D50; // "GLMP"
    private static final int VERSION = 1;
    private static final long SAVE_INTERVAL_MS = 30_000L;

    private static Path file;
    private static long lastSaveAt;
    private static boolean dirty;
    private static final AtomicBoolean saving = new AtomicBoolean(false);
    private static ExecutorService writer;
    /** The world identity once the server has sent it; null = not known yet. */
    private static String worldId;

    private MinimapStore() {
    }

    /** .../galaxy-mod/minimap/<identity>_<worldKey>_<dimension>.bin.gz */
    private static Path fileFor(class_310 client) {
        String identity;
        if (client.method_1558() != null) {
            identity = client.method_1558().field_3761;
        } else if (client.method_1576() != null) {
            identity = client.method_1576().method_27728().method_150();
        } else {
            identity = "unknown";
        }
        // The identity keeps dots, dashes and underscores, and the world key keeps only
        // alphanumerics, so the combined key is a single safe file name segment.
        String key = identity.replaceAll("[^A-Za-z0-9._-]", "_") + "_"
                + worldKey(client).replaceAll("[^A-Za-z0-9]", "");
        return client.field_1697.toPath()
                .resolve("galaxy-mod").resolve("minimap")
                .resolve(key + "_" + dimension(client) + ".bin.gz");
    }

    private static String dimension(class_310 client) {
        if (client.field_1687 == null) {
            return "unknown";
        }
        return client.field_1687.method_27983().method_29177().toString().replaceAll("[^A-Za-z0-9]", "_");
    }

    /** The server's world id once it arrives; else the locally seen seed. */
    private static String worldKey(class_310 client) {
        if (worldId != null) {
            return worldId;
        }
        if (client.field_1687 == null) {
            return "0";
        }
        // no server id yet: fall back to the seed
        return Long.toHexString(((BiomeAccessSeedAccessor) client.field_1687.method_22385()).galaxy$seed());
    }

    /** The server's world id — preferred over the seed for the cache key. */
    public static void worldId(String id) {
        worldId = id;
    }

    public static boolean hasWorldId() {
        return worldId != null;
    }

    /** Forget the server's world id until it is sent again. */
    public static void forgetWorldId() {
        worldId = null;
    }

    /** Read the cached chunks for this dimension into {@code chunks}; silent if absent or corrupt. */
    public static void load(class_310 client, Map<Long, int[]> chunks) {
        // Resetting the throttle here means the first save after loading waits a full interval.
        file = fileFor(client);
        lastSaveAt = System.currentTimeMillis();
        dirty = false;
        if (!Files.isRegularFile(file)) {
            return;
        }
        try (InputStream raw = Files.newInputStream(file);
             DataInputStream in = new DataInputStream(
                     new GZIPInputStream(new BufferedInputStream(raw)))) {
            // A wrong magic or version is left on disk untouched, and the next write replaces it.
            if (in.readInt() != MAGIC || in.readInt() != VERSION) {
                return; // unknown format — ignore, a save overwrites it
            }
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                int chunkX = in.readInt();
                int chunkZ = in.readInt();
                // Each chunk is 16x16 = 256 colour ints, written x/z first. A file with a wrong
                // count fails by EOF and is caught below, keeping the chunks already read.
                int[] colours = new int[256];
                for (int c = 0; c < 256; c++) {
                    colours[c] = in.readInt();
                }
                chunks.put(class_1923.method_8331(chunkX, chunkZ), colours);
            }
        } catch (IOException | RuntimeException broken) {
            GalaxyMod.LOGGER.warn("Minimap cache unreadable ({}), starting fresh", broken.toString());
        }
    }

    /** Mark the cache dirty (a chunk was repainted); the next {@link #saveIfDue} may write it. */
    public static void touch() {
        dirty = true;
    }

    /** Write the cache if anything changed and the throttle interval has passed. Async. */
    public static void saveIfDue(Map<Long, int[]> chunks) {
        if (!dirty || file == null || System.currentTimeMillis() - lastSaveAt < SAVE_INTERVAL_MS) {
            return;
        }
        // The compareAndSet lets only one write run at a time. A skipped call leaves dirty set, so
        // a later call retries.
        if (!saving.compareAndSet(false, true)) {
            return; // a write is already in flight
        }
        lastSaveAt = System.currentTimeMillis();
        dirty = false;
        Path target = file;
        // The map is copied on the render thread so the writer thread never reads it while it
        // changes. The int arrays themselves are shared.
        HashMap<Long, int[]> snapshot = new HashMap<>(chunks);
        writer().execute(() -> {
            try {
                write(target, snapshot);
            } finally {
                // The flag is reset in finally, so a failed write doesn't block all later saves.
                saving.set(false);
            }
        });
    }

    /** Synchronous save of a snapshot. */
    public static void save(Map<Long, int[]> chunks) {
        if (file == null || !dirty) {
            return;
        }
        lastSaveAt = System.currentTimeMillis();
        dirty = false;
        Path target = file;
        HashMap<Long, int[]> snapshot = new HashMap<>(chunks);
        // Queued behind any background write on the same single writer thread, then awaited.
        try {
            writer().submit(() -> write(target, snapshot)).get();
        } catch (InterruptedException interrupted) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException failed) {
            GalaxyMod.LOGGER.warn("Minimap cache not saved: {}", failed.toString());
        }
    }

    private static void write(Path target, Map<Long, int[]> chunks) {
        // The data is written to a .part file and then moved over the target, so an interrupted
        // write leaves the old cache intact.
        Path temp = target.resolveSibling(target.getFileName() + ".part");
        try {
            Files.createDirectories(target.getParent());
            try (OutputStream raw = Files.newOutputStream(temp);
                 DataOutputStream out = new DataOutputStream(
                         new BufferedOutputStream(
                                 new GZIPOutputStream(raw, 65536), 65536))) {
                out.writeInt(MAGIC);
                out.writeInt(VERSION);
                out.writeInt(chunks.size());
                for (Map.Entry<Long, int[]> entry : chunks.entrySet()) {
                    long key = entry.getKey();
                    out.writeInt(class_1923.method_8325(key));
                    out.writeInt(class_1923.method_8332(key));
                    for (int colour : entry.getValue()) {
                        out.writeInt(colour);
                    }
                }
            }
            Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException broken) {
            GalaxyMod.LOGGER.warn("Minimap cache not saved: {}", broken.toString());
            try {
                Files.deleteIfExists(temp);
            } catch (IOException ignored) {
            }
        }
    }

    private static synchronized ExecutorService writer() {
        if (writer == null) {
            writer = Executors.newSingleThreadExecutor(task -> {
                Thread thread = new Thread(task, "galaxy-minimap-save");
                // A daemon thread does not keep the JVM alive at exit. Use save() for a guaranteed
                // final write.
                thread.setDaemon(true);
                return thread;
            });
        }
        return writer;
    }
}
