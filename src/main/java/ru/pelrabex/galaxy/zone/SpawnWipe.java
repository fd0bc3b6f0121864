package ru.pelrabex.galaxy.zone;

import it.unimi.dsi.fastutil.longs.LongIterator;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_18;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4284;
import net.minecraft.class_5218;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Scheduled chunk wipes of the overworld.
 *
 * <ul>
 * <li><b>The spawn ring</b> — the buffer around spawn, except chunks touching
 *     spawn itself or a claim.</li>
 * <li><b>The map</b> — every saved chunk within the road's reach, except chunks
 *     touching spawn, the road or a zone.</li>
 * </ul>
 *
 * Players are moved out, the chunks are given time to unload, and then each
 * unloaded chunk is cleared on disk; chunks still loaded are left alone.
 */
public final class SpawnWipe extends class_18 {
    private static final String KEY = "galaxy_spawn_wipe";

    public enum Scope {
        /** the buffer ring around spawn, minus spawn and claims */
        RING,
        /** the whole map within reach, minus spawn, the road and zones */
        MAP
    }

    private static final class_18.class_8645<SpawnWipe> TYPE =
        new class_18.class_8645<>(SpawnWipe::new, SpawnWipe::fromNbt, class_4284.field_45077);

    private static final DateTimeFormatter WHEN = DateTimeFormatter.ofPattern("EEEE, d MMMM, HH:mm",
        Locale.forLanguageTag("ru"));
    private static final Pattern REGION_FILE =
        Pattern.compile("r\\.(-?\\d+)\\.(-?\\d+)\\.mca");

    private static final long DAY_MS = 86_400_000L;
    /** how long to wait for the doomed chunks to unload before wiping whatever has */
    private static final long UNLOAD_PATIENCE_MS = 120_000L;
    /** how often to report progress while waiting on unloads */
    private static final long PROGRESS_EVERY_MS = 30_000L;

    /**
     * View distance while a wipe is in flight, so that fewer chunks around players
     * stay loaded. The previous distances are restored when the wipe is done.
     */
    public static final int WIPE_VIEW_DISTANCE = 6;

    /** when the last wipe finished; also the start of the ring's schedule */
    private long lastWipeAt;
    private int warnedStage;

    /** the same pair of fields for the map — its own schedule, its own warnings */
    private long lastMapWipeAt;
    private int mapWarnedStage;

    // the cycle that has started and waits for the doomed chunks to unload
    private boolean pending;
    private Scope pendingScope = Scope.RING;
    private long pendingSince;
    /** view distances to restore at completion, 0 when no wipe is in flight */
    private int savedViewDistance;
    private int savedSimulationDistance;

    // cycle-local, never saved: the chunk list is rebuilt after a restart
    private long lastProgressAt;
    private List<class_1923> pendingChunks;

    private SpawnWipe() {}

    public static SpawnWipe get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE, KEY);
    }

    private static ZoneId zone() {
        try {
            return ZoneId.of(GalaxyConfig.get().spawnWipeTimeZone);
        } catch (RuntimeException e) {
            GalaxyMod.LOGGER.warn("Unknown time zone '{}' for the wipes, using the server's",
                GalaxyConfig.get().spawnWipeTimeZone);
            return ZoneId.systemDefault();
        }
    }

    /** The next configured weekday and time strictly after {@code after}, as epoch millis. */
    private static long nextAfter(long after) {
        GalaxyConfig config = GalaxyConfig.get();
        DayOfWeek day;
        try {
            day = DayOfWeek.valueOf(config.spawnWipeDay.toUpperCase(Locale.ROOT));
        } catch (RuntimeException e) {
            day = DayOfWeek.MONDAY;
        }
        ZonedDateTime base = Instant.ofEpochMilli(after).atZone(zone());
        ZonedDateTime next = base
            .with(TemporalAdjusters.nextOrSame(day))
            .withHour(Math.clamp(config.spawnWipeHour, 0, 23))
            .withMinute(Math.clamp(config.spawnWipeMinute, 0, 59))
            .withSecond(0).withNano(0);
        // the slot on that day is not later than the base: take next week's
        if (!next.isAfter(base)) next = next.plusWeeks(1);
        return next.toInstant().toEpochMilli();
    }

    public long nextAt() {
        return nextAfter(lastWipeAt);
    }

    public long nextMapAt() {
        long period = Math.max(1, GalaxyConfig.get().mapWipeEveryDays) * DAY_MS;
        // the first slot at least a full period after the previous map wipe
        return nextAfter(lastMapWipeAt + period - 1);
    }

    public String nextAtText() {
        return WHEN.format(Instant.ofEpochMilli(nextAt()).atZone(zone()));
    }

    public String nextMapAtText() {
        return WHEN.format(Instant.ofEpochMilli(nextMapAt()).atZone(zone()));
    }

    public static void tick(MinecraftServer server) {
        GalaxyConfig config = GalaxyConfig.get();
        if (!config.spawnWipeEnabled && !config.mapWipeEnabled) return;
        SpawnWipe state = get(server);
        long now = System.currentTimeMillis();

        // first launch: start the clocks instead of wiping
        if (state.lastWipeAt == 0 || state.lastMapWipeAt == 0) {
            state.lastWipeAt = state.lastWipeAt == 0 ? now : state.lastWipeAt;
            state.lastMapWipeAt = state.lastMapWipeAt == 0 ? now : state.lastMapWipeAt;
            state.method_80();
        }

        // a wipe is in flight: keep evacuating and finish once the chunks are unloaded
        if (state.pending) {
            state.continueWipe(server, now);
            return;
        }

        // the map one first: if both are due, the map wipe goes first
        if (config.mapWipeEnabled) {
            long left = state.nextMapAt() - now;
            if (left <= 0) {
                state.begin(server, Scope.MAP, now, false);
                return;
            }
            // Stages rise as the slot nears: 1 within three days, 2 within a day, 3 within an
            // hour. Each stage is announced once, since only a higher stage than the saved one
            // broadcasts.
            int stage = left <= 3_600_000L ? 3 : left <= DAY_MS ? 2 : left <= 3 * DAY_MS ? 1 : 0;
            if (stage > state.mapWarnedStage) {
                state.mapWarnedStage = stage;
                state.method_80();
                String key = switch (stage) {
                    case 3 -> "galaxy.map.wipe.warn_1h";
                    case 2 -> "galaxy.map.wipe.warn_1d";
                    default -> "galaxy.map.wipe.warn_3d";
                };
                broadcast(server, class_2561.method_43469(key, state.nextMapAtText()));
            }
        }

        // then the ring, if it is due
        if (config.spawnWipeEnabled) {
            long left = state.nextAt() - now;
            if (left <= 0) {
                state.begin(server, Scope.RING, now, false);
                return;
            }
            // The ring's stages are tighter: 1 within a day, 2 within an hour, 3 within five
            // minutes.
            int stage = left <= 5 * 60_000L ? 3 : left <= 3_600_000L ? 2 : left <= DAY_MS ? 1 : 0;
            if (stage > state.warnedStage) {
                state.warnedStage = stage;
                state.method_80();
                String key = switch (stage) {
                    case 3 -> "galaxy.spawn.wipe.warn_5m";
                    case 2 -> "galaxy.spawn.wipe.warn_1h";
                    default -> "galaxy.spawn.wipe.warn_24h";
                };
                broadcast(server, class_2561.method_43469(key, state.nextAtText()));
            }
        }
    }

    /** Start a wipe right now, unless one is already running. */
    public static void wipeNow(MinecraftServer server, Scope scope) {
        SpawnWipe state = get(server);
        if (!state.pending) state.begin(server, scope, System.currentTimeMillis(), true);
    }

    public static boolean inProgress(MinecraftServer server) {
        return get(server).pending;
    }

    /** Which wipe is running, if any. */
    public Scope running() {
        return pending ? pendingScope : null;
    }

    /** Whether both wipe clocks have been started. */
    public boolean clocksStarted() {
        return lastWipeAt != 0 && lastMapWipeAt != 0;
    }

    private void begin(MinecraftServer server, Scope scope, long now, boolean manual) {
        class_3218 world = server.method_30002();
        pendingScope = scope;
        // The chunk list is built before evacuation and entity removal, since both depend on which
        // chunks are doomed.
        pendingChunks = chunksFor(server, scope);

        // shrink the view so chunks around players can unload; keep the old
        // distances for the restore
        if (savedViewDistance == 0) {
            savedViewDistance = server.method_3760().method_14568();
            savedSimulationDistance = server.method_3760().method_38651();
        }
        server.method_3760().method_14608(WIPE_VIEW_DISTANCE);
        // The simulation distance is capped, never raised: with a saved distance of 4 it stays 4,
        // with 10 it drops to 6.
        server.method_3760().method_38650(Math.min(WIPE_VIEW_DISTANCE, savedSimulationDistance));

        evacuate(server, scope);
        // remove every non-player entity standing in a doomed chunk
        Set<Long> doomed = new HashSet<>();
        for (class_1923 pos : pendingChunks) doomed.add(pos.method_8324());

        List<class_1297> gone = new ArrayList<>();
        for (class_1297 entity : world.method_27909()) {
            if (!(entity instanceof class_1657) && doomed.contains(entity.method_31476().method_8324()))
                gone.add(entity);
        }
        // Removal runs after the loop, since discarding while iterating the world's entities could
        // disturb that iteration.
        gone.forEach(class_1297::method_31472);

        // unforce doomed chunks so they can unload
        List<class_1923> pinned = new ArrayList<>();
        // The forced chunks are copied first, since unforcing changes the set being iterated.
        LongIterator it = world.method_17984().iterator();
        while (it.hasNext()) pinned.add(new class_1923(it.nextLong()));
        for (class_1923 pos : pinned)
            if (doomed.contains(pos.method_8324())) world.method_17988(pos.field_9181, pos.field_9180, false);

        pending = true;
        pendingSince = now;
        lastProgressAt = now;
        // The pending flag and view distances are saved at once, so a restart mid-wipe resumes the
        // cycle and can still restore the distances.
        method_80();
        String key = scope == Scope.MAP
            ? (manual ? "galaxy.map.wipe.now" : "galaxy.map.wipe.started")
            : (manual ? "galaxy.spawn.wipe.now" : "galaxy.spawn.wipe.started");
        broadcast(server, class_2561.method_43469(key, pendingChunks.size()));
    }

    private void continueWipe(MinecraftServer server, long now) {
        class_3218 world = server.method_30002();
        // keep players out while chunks settle
        evacuate(server, pendingScope);
        // the list is not saved, so rebuild it after a restart mid-wipe
        if (pendingChunks == null) pendingChunks = chunksFor(server, pendingScope);
        int loaded = 0;
        for (class_1923 pos : pendingChunks)
            if (world.method_14178().method_12123(pos.field_9181, pos.field_9180)) loaded++;

        // Waiting ends when every doomed chunk has unloaded or the patience runs out, whichever
        // comes first; on timeout loaded chunks are skipped below.
        if (loaded > 0 && now - pendingSince < UNLOAD_PATIENCE_MS) {
            if (now - lastProgressAt >= PROGRESS_EVERY_MS) {
                lastProgressAt = now;
                broadcast(server, class_2561.method_43469("galaxy.spawn.wipe.waiting",
                    loaded, pendingChunks.size()));
            }
            return;
        }

        // chunks still loaded are skipped; the rest are cleared on disk
        int deleted = 0;
        int skipped = 0;
        for (class_1923 pos : pendingChunks) {
            if (world.method_14178().method_12123(pos.field_9181, pos.field_9180)) {
                skipped++;
                continue;
            }
            // Writing null for a chunk clears its saved data on disk; this is done only for
            // unloaded chunks so a live chunk is never written back over the deletion.
            world.method_14178().field_17254.method_17910(pos, null);
            deleted++;
        }
        // Without this flush the null writes may still be queued when the cycle is marked finished
        // and saved, so a crash could leave the chunks on disk.
        world.method_14178().field_17254.method_23697(); // flush the pending writes

        pending = false;
        pendingChunks = null;
        // A map wipe also resets the ring's clock and warnings, since the map scope deletes ring
        // chunks too; only a map wipe touches the map's own schedule.
        lastWipeAt = now;
        warnedStage = 0;
        if (pendingScope == Scope.MAP) {
            lastMapWipeAt = now;
            mapWarnedStage = 0;
        }
        // A zero saved distance means nothing to restore, so the current distances are left as
        // they are.
        if (savedViewDistance > 0) {
            server.method_3760().method_14608(savedViewDistance);
            server.method_3760().method_38650(savedSimulationDistance);
            savedViewDistance = 0;
            savedSimulationDistance = 0;
        }
        method_80();
        broadcast(server, class_2561.method_43469(
            pendingScope == Scope.MAP ? "galaxy.map.wipe.done" : "galaxy.spawn.wipe.done", deleted));
        if (skipped > 0) {
            broadcast(server, class_2561.method_43469("galaxy.spawn.wipe.skipped", skipped));
            GalaxyMod.LOGGER.warn("Wipe: {} chunks were still loaded after {} s and were left alone",
                skipped, UNLOAD_PATIENCE_MS / 1000);
        }
    }

    /** Move overworld players standing in the wiped area back to spawn, since a
     *  player keeps the chunks around them loaded. */
    private static void evacuate(MinecraftServer server, Scope scope) {
        class_3218 world = server.method_30002();
        class_2338 spawnPos = SpawnZone.safeSurface(world,
            world.method_43126().method_10263(), world.method_43126().method_10260());
        // The map scope has no outer limit; the ring's reaches 96 blocks past the buffer, so
        // nearby players that load ring chunks are moved too.
        int reach = scope == Scope.MAP ? Integer.MAX_VALUE : SpawnZone.bufferHalfSide() + 96;
        // Players within spawn's half-side less 112 blocks stay, since the 96-block margin plus
        // one chunk keeps their loaded area off the ring; clamped so it never goes negative.
        int keep = Math.max(0, SpawnZone.halfSide() - 96 - 16);
        for (class_3222 player : server.method_3760().method_14571()) {
            if (player.method_51469() != world) continue;
            class_2338 pos = player.method_24515();
            // players well inside spawn, or beyond the ring's reach, stay where they are
            int furthest = Math.max(Math.abs(pos.method_10263()), Math.abs(pos.method_10260()));
            if (furthest <= keep || furthest > reach) continue;
            player.method_14251(world, spawnPos.method_10263() + 0.5, spawnPos.method_10264(),
                spawnPos.method_10260() + 0.5, player.method_36454(), player.method_36455());
        }
    }

    /** The chunks a wipe of this scope deletes. */
    private static List<class_1923> chunksFor(MinecraftServer server, Scope scope) {
        return scope == Scope.MAP ? mapChunks(server) : ringChunks(server);
    }

    /**
     * Chunks inside the buffer around spawn that touch neither spawn nor any
     * overworld zone other than the spawn zone.
     */
    private static List<class_1923> ringChunks(MinecraftServer server) {
        int outer = SpawnZone.bufferHalfSide();
        String overworld = class_1937.field_25179.method_29177().toString();
        List<ZoneBox> claims = new ArrayList<>();
        for (Zone zone : ZoneManager.get(server).zones()) {
            if (!zone.world().equals(overworld) || zone.type() == ZoneType.SPAWN) continue;
            claims.add(zone.box());
        }
        List<class_1923> found = new ArrayList<>();
        // floorDiv rounds negatives down, so a half-side of 100 scans chunks -7 to 6, covering
        // block -100 in chunk -7.
        for (int cx = Math.floorDiv(-outer, 16); cx <= Math.floorDiv(outer, 16); cx++)
            for (int cz = Math.floorDiv(-outer, 16); cz <= Math.floorDiv(outer, 16); cz++) {
                class_1923 pos = new class_1923(cx, cz);
                if (isRingChunk(pos) && !touchesClaim(pos, claims)) found.add(pos);
            }
        return found;
    }

    /** Whether the chunk overlaps any of the claims on the X/Z plane. */
    private static boolean touchesClaim(class_1923 pos, List<ZoneBox> claims) {
        for (ZoneBox claim : claims) {
            // Claim bounds are inclusive: a claim at minX 10 with sizeX 6 ends at block 15.
            if (claim.minX() <= pos.method_8327() && claim.minX() + claim.sizeX() - 1 >= pos.method_8326()
                    && claim.minZ() <= pos.method_8329() && claim.minZ() + claim.sizeZ() - 1 >= pos.method_8328())
                return true;
        }
        return false;
    }

    /**
     * Chunks of the existing region files that lie within the road's reach and
     * touch neither spawn, the road nor any overworld zone.
     */
    private static List<class_1923> mapChunks(MinecraftServer server) {
        List<class_1923> found = new ArrayList<>();
        Path regions = server.method_27050(class_5218.field_24188).resolve("region");
        // With no region folder the map wipe finds nothing, not an error.
        if (!Files.isDirectory(regions)) return found;

        int reach = Road.reach();
        int minChunk = Math.floorDiv(-reach, 16);
        int maxChunk = Math.floorDiv(reach, 16);
        // every overworld zone is kept
        String overworld = class_1937.field_25179.method_29177().toString();
        List<ZoneBox> claims = new ArrayList<>();
        // Unlike the ring, the map keeps every overworld zone including spawn's.
        for (Zone zone : ZoneManager.get(server).zones())
            if (zone.world().equals(overworld)) claims.add(zone.box());

        // The glob narrows the listing; the regex still checks names, as the glob also accepts
        // names with non-numeric parts.
        try (DirectoryStream<Path> files =
                 Files.newDirectoryStream(regions, "r.*.mca")) {
            for (Path file : files) {
                Matcher m = REGION_FILE.matcher(file.getFileName().toString());
                if (!m.matches()) continue;
                int rx = Integer.parseInt(m.group(1));
                int rz = Integer.parseInt(m.group(2));
                // A region file holds 32 by 32 chunks: region -1 covers chunks -32 to -1.
                for (int cx = rx * 32; cx < rx * 32 + 32; cx++)
                    for (int cz = rz * 32; cz < rz * 32 + 32; cz++) {
                        // only chunks within the road's reach
                        if (cx < minChunk || cx > maxChunk || cz < minChunk || cz > maxChunk) continue;
                        class_1923 pos = new class_1923(cx, cz);
                        if (isFreeChunk(pos, overworld, claims)) found.add(pos);
                    }
            }
        } catch (IOException e) {
            GalaxyMod.LOGGER.warn("Map wipe: could not list region files in {}", regions, e);
        }
        return found;
    }

    /** Whether the chunk touches neither spawn, the road nor any of the claims. */
    private static boolean isFreeChunk(class_1923 pos, String worldId, List<ZoneBox> claims) {
        int inner = SpawnZone.halfSide();
        int minX = pos.method_8326();
        int maxX = pos.method_8327();
        int minZ = pos.method_8328();
        int maxZ = pos.method_8329();

        boolean touchesSpawn = minX <= inner && maxX >= -inner
            && minZ <= inner && maxZ >= -inner;
        if (touchesSpawn) return false;

        ZoneBox chunk = ZoneBox.of(minX, 0, minZ, 16, 1, 16);
        if (Road.touches(worldId, chunk)) return false;
        for (ZoneBox claim : claims) {
            if (claim.minX() <= maxX && claim.minX() + claim.sizeX() - 1 >= minX
                && claim.minZ() <= maxZ && claim.minZ() + claim.sizeZ() - 1 >= minZ) return false;
        }
        return true;
    }

    private static boolean isRingChunk(class_1923 pos) {
        int inner = SpawnZone.halfSide();
        int outer = SpawnZone.bufferHalfSide();
        int minX = pos.method_8326();
        int maxX = pos.method_8327();
        int minZ = pos.method_8328();
        int maxZ = pos.method_8329();

        // Only chunks wholly inside the buffer are ring chunks, so a chunk straddling its edge is
        // kept.
        boolean insideOuter = minX >= -outer && maxX <= outer && minZ >= -outer && maxZ <= outer;
        boolean touchesSpawn = minX <= inner && maxX >= -inner && minZ <= inner && maxZ >= -inner;
        return insideOuter && !touchesSpawn;
    }

    private static void broadcast(MinecraftServer server, class_2561 text) {
        server.method_3760().method_43514(text, false);
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup) {
        nbt.method_10544("lastWipeAt", lastWipeAt);
        nbt.method_10569("warnedStage", warnedStage);
        nbt.method_10544("lastMapWipeAt", lastMapWipeAt);
        nbt.method_10569("mapWarnedStage", mapWarnedStage);
        nbt.method_10556("pending", pending);
        // Saved as a name; fromNbt falls back to RING for an unknown or empty name.
        nbt.method_10582("pendingScope", pendingScope.name());
        nbt.method_10544("pendingSince", pendingSince);
        nbt.method_10569("savedViewDistance", savedViewDistance);
        nbt.method_10569("savedSimulationDistance", savedSimulationDistance);
        return nbt;
    }

    private static SpawnWipe fromNbt(class_2487 nbt, class_7225.class_7874 registryLookup) {
        SpawnWipe state = new SpawnWipe();
        state.lastWipeAt = nbt.method_10537("lastWipeAt");
        state.warnedStage = nbt.method_10550("warnedStage");
        state.lastMapWipeAt = nbt.method_10537("lastMapWipeAt");
        state.mapWarnedStage = nbt.method_10550("mapWarnedStage");
        state.pending = nbt.method_10577("pending");
        try {
            state.pendingScope = Scope.valueOf(nbt.method_10558("pendingScope"));
        } catch (IllegalArgumentException e) {
            state.pendingScope = Scope.RING;
        }
        state.pendingSince = nbt.method_10537("pendingSince");
        // A saved distance survives restart, so a wipe interrupted mid-cycle still restores the
        // pre-wipe distances.
        state.savedViewDistance = nbt.method_10550("savedViewDistance");
        state.savedSimulationDistance = nbt.method_10550("savedSimulationDistance");
        return state;
    }
}
