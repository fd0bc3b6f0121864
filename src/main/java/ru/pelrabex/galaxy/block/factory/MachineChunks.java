package ru.pelrabex.galaxy.block.factory;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3230;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.zone.SpawnWipe;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneManager;
import ru.pelrabex.galaxy.zone.ZoneType;

/**
 * Keeps the chunks of registered machines in city and home zones loaded with chunk tickets,
 * so they keep producing with no player present.
 * Two kinds of ticket, both expressed as a set per world and reconciled against it:
 * <ul>
 *   <li>a machine's own chunk;</li>
 *   <li>the chunks along a synthesizer's barrier beam.</li>
 * </ul>
 */
public final class MachineChunks {
    /**
     * The comparator orders tickets by packed chunk coordinates, letting tickets on the same chunk
     * be told apart.
     */
    private static final class_3230<class_1923> MACHINE = class_3230.method_14291("galaxy_machine",
            Comparator.comparingLong(class_1923::method_8324));
    private static final class_3230<class_1923> WALL = class_3230.method_14291("galaxy_barrier_wall",
            Comparator.comparingLong(class_1923::method_8324));
    /**
     * Radius 1 keeps the machine's chunk ticking, not merely loaded; radius 0 for the beam only
     * keeps those chunks loaded.
     */
    private static final int MACHINE_RADIUS = 1;
    private static final int WALL_RADIUS = 0;
    /** Scan cadence in server ticks. */
    private static final int RECONCILE_TICKS = 20;

    /**
     * Tickets currently issued, per world; apply() compares against this to add or remove only the
     * difference.
     */
    private static final Map<class_5321<class_1937>, Set<class_1923>> HELD = new HashMap<>();
    private static final Map<class_5321<class_1937>, Set<class_1923>> HELD_WALL = new HashMap<>();

    private MachineChunks() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Runs once every 20 ticks, about once a second at normal speed.
            if (server.method_3780() % RECONCILE_TICKS != 0) return;
            reconcile(server);
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            // Tickets die with the server, so the records are reset to avoid removing stale
            // tickets on the next start.
            HELD.clear();
            HELD_WALL.clear();
        });
    }

    private static void reconcile(MinecraftServer server) {
        Map<class_5321<class_1937>, Set<class_1923>> want = new HashMap<>();
        Map<class_5321<class_1937>, Set<class_1923>> wantWall = new HashMap<>();
        // Nothing is held while the feature is off or a spawn wipe is running.
        boolean held = GalaxyConfig.get().machineChunksLoaded && !SpawnWipe.inProgress(server);
        // When off, the wanted sets stay empty and apply() then releases every held ticket.
        if (held) {
            List<Zone> zones = ZoneManager.get(server).zones();
            for (class_3218 level : server.method_3738()) {
                for (class_2338 pos : FactoryRegistry.get(level).all()) {
                    Zone zone = landAt(zones, level.method_27983(), pos);
                    if (zone == null) continue;
                    // The zone lies in the machine's own world, so the world it names is that one.
                    class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223,
                            class_2960.method_60654(zone.world()));
                    class_3218 world = server.method_3847(key);
                    if (world == null) continue;
                    class_1923 chunk = new class_1923(pos);
                    want.computeIfAbsent(key, k -> new HashSet<>()).add(chunk);

                    // Hold the chunks the barrier beam passes through, up to 20 blocks out.
                    if (world.method_8393(chunk.field_9181, chunk.field_9180)
                            && world.method_8321(pos) instanceof SynthesizerBlockEntity be
                            && be.barrierDirection() != null) {
                        class_2350 beam = be.barrierDirection();
                        for (int step = 1; step <= 20; step++) {
                            class_1923 along = new class_1923(pos.method_10079(beam, step));
                            // The machine's own chunk is already held under the machine ticket.
                            if (!along.equals(chunk)) wantWall.computeIfAbsent(key, k -> new HashSet<>()).add(along);
                        }
                    }
                }
            }
        }
        apply(server, HELD, want, MACHINE, MACHINE_RADIUS);
        apply(server, HELD_WALL, wantWall, WALL, WALL_RADIUS);
    }

    /** The city or home zone a position stands in — a machine outside them is left to normal loading. */
    private static Zone landAt(List<Zone> zones, class_5321<class_1937> key, class_2338 pos) {
        for (Zone zone : zones) {
            // The first matching zone wins; market and spawn zones never hold chunks.
            if ((zone.type() == ZoneType.CITY || zone.type() == ZoneType.HOME) && zone.contains(key, pos)) {
                return zone;
            }
        }
        return null;
    }

    private static void apply(MinecraftServer server, Map<class_5321<class_1937>, Set<class_1923>> held,
                              Map<class_5321<class_1937>, Set<class_1923>> want, class_3230<class_1923> type, int radius) {
        Set<class_5321<class_1937>> worlds = new HashSet<>(held.keySet());
        worlds.addAll(want.keySet());
        for (class_5321<class_1937> key : worlds) {
            class_3218 world = server.method_3847(key);
            Set<class_1923> now = held.getOrDefault(key, Set.of());
            Set<class_1923> next = want.getOrDefault(key, Set.of());
            // A world no longer loaded is skipped, yet its entry is still replaced below.
            if (world != null) {
                for (class_1923 chunk : now) {
                    if (!next.contains(chunk)) world.method_14178().method_17300(type, chunk, radius, chunk);
                }
                for (class_1923 chunk : next) {
                    if (!now.contains(chunk)) world.method_14178().method_17297(type, chunk, radius, chunk);
                }
            }
        }
        held.clear();
        for (Map.Entry<class_5321<class_1937>, Set<class_1923>> entry : want.entrySet()) {
            // Copies the sets so later changes to the wanted map cannot alter the held record.
            held.put(entry.getKey(), new HashSet<>(entry.getValue()));
        }
    }
}
