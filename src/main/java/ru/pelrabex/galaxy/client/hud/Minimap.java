package ru.pelrabex.galaxy.client.hud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2806;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_638;

import ru.pelrabex.galaxy.net.MapRequestPayload;

/**
 * A minimap painted on the client from the chunks loaded around the player. Chunks that cannot be
 * scanned here are asked from the server as sixteen coarse colours each; scanned chunks are kept
 * in {@link MinimapStore} between sessions.
 */
@Environment(EnvType.CLIENT)
public final class Minimap {

    /** Side of the minimap texture, in pixels. */
    public static final int TEXTURE_SIZE = 128;

    /** Most chunks kept in memory at once. */
    private static final int CACHE_LIMIT = 20000;

    /** Chunks scanned each frame, not many - it runs inside the render loop. */
    private static final int SCANS_PER_FRAME = 8;

    public static final int VIEW_SIZE = 96;

    /** Pixels the player may drift from the centre before the map is recentred. */
    private static final int ANCHOR_SLACK = 12;

    private static final class_2960 TEXTURE_ID = class_2960.method_60655("galaxy-mod", "minimap");

    /** Drawn where neither a scan nor the server has a colour yet. */
    private static final int UNKNOWN = 0xE0181C22;

    /** Scanned colours per chunk; the least recently used are dropped past {@link #CACHE_LIMIT}. */
    private static final Map<Long, int[]> CHUNK_COLOURS = new LinkedHashMap<>(256, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, int[]> eldest) {
            return size() > CACHE_LIMIT;
        }
    };

    /**
     * Chunks that could not be scanned, with the frame they were tried on, so they are tried again
     * only after this many frames.
     */
    private static final int MISSING_RETRY_FRAMES = 40;

    /**
     * Keyed by chunk, holding the frame of the failed try; also capped at CACHE_LIMIT.
     */
    private static final Map<Long, Long> MISSING = new LinkedHashMap<>(256, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, Long> eldest) {
            return size() > CACHE_LIMIT;
        }
    };
    /** Frame counter, bumped once per repaint. */
    private static long frame;

    /** When each chunk was last scanned. */
    private static final Map<Long, Long> SCANNED_AT = new HashMap<>();

    /** Coarse colours the server sent for chunks not scanned here. */
    private static final Map<Long, int[]> COARSE = new HashMap<>();

    /** Chunks seen on screen that are neither scanned nor coloured yet. */
    private static final LinkedHashSet<Long> WANTED = new LinkedHashSet<>();

    /** When the last request left, so the queue empties a little at a time instead of all at once. */
    private static long lastAskAt;

    /** How long a scanned chunk stands before it is scanned again. */
    private static final long REFRESH_MS = 30_000L;

    private static class_1043 texture;

    private static int lastCentreX = Integer.MIN_VALUE;

    private static int lastCentreZ = Integer.MIN_VALUE;

    private static int lastBlocksPerPixel = -1;

    /** Whether the stored map still has to be loaded. */
    private static boolean pendingLoad;

    private static class_2960 lastDimension;

    /** When the player arrived, so the world id is not waited for forever. */
    private static long joinedAt;

    private static long lastSweepAt;

    /** Longest the map goes without a repaint. */
    private static final long SWEEP_INTERVAL_MS = 2000L;

    private Minimap() {
    }

    public static class_2960 textureId() {
        return TEXTURE_ID;
    }

    /**
     * The block the image is centred on, which may lag behind the player by up to
     * {@link #ANCHOR_SLACK} pixels.
     */
    public static int anchorX() {
        return lastCentreX;
    }

    public static int anchorZ() {
        return lastCentreZ;
    }

    /**
     * Repaints the picture around the player when they drift from the centre, when something is
     * still missing, or every {@link #SWEEP_INTERVAL_MS}.
     */
    public static void update(class_310 client, int blocksPerPixel) {
        class_638 world = client.field_1687;
        if (world == null || client.field_1724 == null) {
            return;
        }
        int playerX = client.field_1724.method_24515().method_10263();
        int playerZ = client.field_1724.method_24515().method_10260();

        // Slack is in pixels, so it is scaled to blocks; at 2 blocks per pixel the player may move
        // 24 blocks.
        int slack = ANCHOR_SLACK * blocksPerPixel;
        boolean drifted = Math.abs(playerX - lastCentreX) > slack
            || Math.abs(playerZ - lastCentreZ) > slack
            || blocksPerPixel != lastBlocksPerPixel;
        // Repaints when the player drifted, the scale changed, gaps remain, or two seconds have
        // passed.
        if (!drifted && !incomplete && System.currentTimeMillis() - lastSweepAt <= SWEEP_INTERVAL_MS) {
            return;
        }
        lastSweepAt = System.currentTimeMillis();
        // A timed or gap-filling repaint keeps the old centre so the picture does not jitter.
        int centreX = drifted ? playerX : lastCentreX;
        int centreZ = drifted ? playerZ : lastCentreZ;
        lastCentreX = centreX;
        lastCentreZ = centreZ;
        lastBlocksPerPixel = blocksPerPixel;
        incomplete = false;

        /* A new dimension: save what was drawn so far and start over. */
        class_2960 here = client.field_1687 == null ? null
            : client.field_1687.method_27983().method_29177();
        if (here != null && !here.equals(lastDimension)) {
            if (lastDimension != null) {
                // The finished dimension is saved before being cleared, so its colours are not
                // lost.
                MinimapStore.save(CHUNK_COLOURS);
                forget();
            }
            lastDimension = here;
            pendingLoad = true;
        }
        /* The stored map is loaded once the world id is known, or two seconds after joining without one. */
        if (pendingLoad && (MinimapStore.hasWorldId()
            || System.currentTimeMillis() - joinedAt > 2_000L)) {
            pendingLoad = false;
            MinimapStore.load(client, CHUNK_COLOURS);
        }

        ensureTexture(client);
        // Without a pixel buffer nothing can be drawn this frame.
        class_1011 image = texture.method_4525();
        if (image == null) {
            return;
        }

        frame++;
        long now = System.currentTimeMillis();
        int half = TEXTURE_SIZE / 2;
        int scanned = 0;
        for (int py = 0; py < TEXTURE_SIZE; py++) {
            for (int px = 0; px < TEXTURE_SIZE; px++) {
                int worldX = centreX + (px - half) * blocksPerPixel;
                int worldZ = centreZ + (py - half) * blocksPerPixel;
                // Shift by 4 is floor division by 16, so negative coordinates land in the right
                // chunk.
                long key = class_1923.method_8331(worldX >> 4, worldZ >> 4);

                int[] colours = CHUNK_COLOURS.get(key);
                /*
                 * A chunk whose picture is older than REFRESH_MS is scanned again. The budget is
                 * shared with the first look at a chunk, so a frame never scans more than
                 * SCANS_PER_FRAME chunks.
                 */
                if (colours != null && scanned < SCANS_PER_FRAME && stale(key, now)
                    && !recentlyMissing(key)) {
                    int[] fresh = scanChunk(world, worldX >> 4, worldZ >> 4);
                    scanned++;
                    if (fresh != null) {
                        colours = fresh;
                    } else {
                        MISSING.put(key, frame);
                    }
                }
                if (colours == null) {
                    if (scanned < SCANS_PER_FRAME && !recentlyMissing(key)) {
                        colours = scanChunk(world, worldX >> 4, worldZ >> 4);
                        scanned++;
                        /* Not loaded or not readable yet: tried again after MISSING_RETRY_FRAMES. */
                        if (colours == null) {
                            MISSING.put(key, frame);
                            incomplete = true;
                        }
                    } else {
                        incomplete = true;
                    }
                }

                int colour;
                if (colours != null) {
                    // Index within the chunk's 16x16 grid; & 0xF gives 0..15 for negative
                    // coordinates too.
                    colour = colours[(worldZ & 0xF) * 16 + (worldX & 0xF)];
                } else {
                    int[] coarse = COARSE.get(key);
                    if (coarse != null) {
                        // Each coarse cell covers 4x4 blocks: block (13, 6) in a chunk uses cell 1
                        // * 4 + 3 = 7.
                        colour = coarse[((worldZ & 0xF) / 4) * 4 + (worldX & 0xF) / 4];
                    } else {
                        /* Queued for the server's coarse colours. */
                        colour = UNKNOWN;
                        WANTED.add(key);
                    }
                }
                image.method_4305(px, py, colour);
            }
        }
        // Sends the changed pixels to the GPU once, after the whole image is written.
        texture.method_4524();
        ask(now);
        MinimapStore.saveIfDue(CHUNK_COLOURS);
    }

    /** True when this chunk was never scanned or its scan is older than {@link #REFRESH_MS}. */
    private static boolean stale(long key, long now) {
        Long at = SCANNED_AT.get(key);
        return at == null || now - at > REFRESH_MS;
    }

    /** True when this chunk was recently found unscannable; re-examines only once the window lapses. */
    private static boolean recentlyMissing(long key) {
        Long tried = MISSING.get(key);
        if (tried == null) {
            return false;
        }
        // Counted in frames, not time, so repaints alone move the wait along.
        if (frame - tried < MISSING_RETRY_FRAMES) {
            return true;
        }
        // The window has lapsed; dropping the entry lets the next try record a new frame.
        MISSING.remove(key);
        return false;
    }

    /**
     * A new world: forget which chunks were already scanned, or the map would paint the old
     * landscape over the new places.
     */
    public static void enterWorld(class_310 client) {
        forget();
        /* Loaded on a later frame, once the world id is known. */
        pendingLoad = true;
        joinedAt = System.currentTimeMillis();
        // The old world's id would otherwise let the new world load the wrong stored map.
        MinimapStore.forgetWorldId();
        lastDimension = null;
    }

    /** Saves the map, then forgets it. */
    public static void leaveWorld() {
        MinimapStore.save(CHUNK_COLOURS);
        forget();
    }

    public static void forget() {
        MISSING.clear();
        SCANNED_AT.clear();
        COARSE.clear();
        WANTED.clear();
        CHUNK_COLOURS.clear();
        // Forces the next update to count as drifted and recentre on the player.
        lastCentreX = Integer.MIN_VALUE;
        incomplete = true;
    }

    /** Sends up to {@link #MAX_ASK} wanted chunks, at most once every 500 ms. */
    private static void ask(long now) {
        if (WANTED.isEmpty() || now - lastAskAt < 500L) {
            return;
        }
        lastAskAt = now;
        List<Long> batch = new ArrayList<>();
        Iterator<Long> it = WANTED.iterator();
        // Takes the oldest wanted chunks first; the rest wait for later calls.
        while (it.hasNext() && batch.size() < MAX_ASK) {
            batch.add(it.next());
            it.remove();
        }
        // The batch is already out of the queue, so when it cannot be sent those chunks are
        // re-added only once they are seen again.
        if (ClientPlayNetworking.canSend(MapRequestPayload.ID)) {
            ClientPlayNetworking.send(new MapRequestPayload(batch));
        }
    }

    private static final int MAX_ASK = 64;

    /** Set when the picture has gaps or new colours arrived, so the next update repaints. */
    private static boolean incomplete = true;

    /** Coarse colours from the server: sixteen per chunk, one for each 4x4 block cell. */
    public static void coarse(List<Long> chunks, List<Integer> colours) {
        int per = 16;
        // Stops at the last chunk with a full 16 colours; extra chunks or colours are ignored.
        for (int i = 0; i < chunks.size() && (i + 1) * per <= colours.size(); i++) {
            int[] values = new int[per];
            for (int c = 0; c < per; c++) {
                values[c] = colours.get(i * per + c);
            }
            COARSE.put(chunks.get(i), values);
        }
        incomplete = true;
    }

    /** A block broke or was placed: the chunk it was in is the chunk whose picture is wrong. */
    public static void invalidate(int chunkX, int chunkZ) {
        /* Not remembered missing any more either: something changed there, so it is worth looking again. */
        MISSING.remove(class_1923.method_8331(chunkX, chunkZ));
        CHUNK_COLOURS.remove(class_1923.method_8331(chunkX, chunkZ));
        incomplete = true;
    }

    /**
     * The map colour of every block's top in one chunk, shaded by height. Null when the chunk is
     * not loaded or reads as almost all blank.
     */
    private static int[] scanChunk(class_638 world, int chunkX, int chunkZ) {
        // Takes only fully generated chunks that are already loaded, never loading one.
        class_2791 chunk = world.method_8402(chunkX, chunkZ, class_2806.field_12803, false);
        if (chunk == null) {
            return null;
        }
        int[] colours = new int[256];
        class_2338.class_2339 pos = new class_2338.class_2339();
        int blank = 0;
        for (int dz = 0; dz < 16; dz++) {
            for (int dx = 0; dx < 16; dx++) {
                int x = (chunkX << 4) + dx;
                int z = (chunkZ << 4) + dz;
                // Surface height from the world-surface heightmap; the block read is the top one
                // there.
                int y = chunk.method_12005(class_2902.class_2903.field_13202, dx, dz);
                pos.method_10103(x, y, z);
                class_2680 state = world.method_8320(pos);
                int colour = state.method_26205(world, pos).field_16011;
                if (colour == 0) {
                    blank++;
                }
                colours[dz * 16 + dx] = shade(colour, y);
            }
        }
        /*
         * A chunk that reads as blank almost everywhere was most likely not loaded yet. Storing
         * that would replace a remembered landscape with nothing, so it is asked again instead.
         */
        if (blank > 200) {
            return null;
        }
        // Storing here also refreshes the chunk's scan time, which stale reads.
        CHUNK_COLOURS.put(class_1923.method_8331(chunkX, chunkZ), colours);
        SCANNED_AT.put(class_1923.method_8331(chunkX, chunkZ), System.currentTimeMillis());
        MinimapStore.touch();
        return colours;
    }

    /** Relief the way a map has it: higher reads lighter. */
    private static int shade(int colour, int height) {
        // Brightness factor from 0.44 to 1.0, 0.72 at y 68; y 113 gives 0.72 + 0.5 capped at 1.0.
        double factor = 0.72 + Math.max(-0.28, Math.min(0.28, (height - 68) / 90.0));
        int r = clamp((int) (((colour >> 16) & 0xFF) * factor));
        int g = clamp((int) (((colour >> 8) & 0xFF) * factor));
        int b = clamp((int) ((colour & 0xFF) * factor));
        /* ABGR: the layout native images use, which is not the one colours are usually written in. */
        return 0xFF000000 | (b << 16) | (g << 8) | r;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    private static void ensureTexture(class_310 client) {
        if (texture != null) {
            return;
        }
        // Made once and registered under TEXTURE_ID; later calls reuse it.
        texture = new class_1043(new class_1011(TEXTURE_SIZE, TEXTURE_SIZE, false));
        client.method_1531().method_4616(TEXTURE_ID, texture);
    }
}
