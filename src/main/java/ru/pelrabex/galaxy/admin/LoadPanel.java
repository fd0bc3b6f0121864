/*
 * Measures server load and pushes it as JSON to admins who have the load panel open. register
 * hooks tick start, tick end and disconnect; every tick's duration feeds a running per-bucket
 * maximum, and every 20 ticks endTick stores that maximum in GRAPH, samples cumulative GC counters
 * into GC, drops viewers who left or lost admin rights, and sends one shared snapshot to the rest.
 * open adds a viewer and sends an immediate snapshot whose open field carries fromCommand; close
 * only removes the viewer. All state is static and is changed from the tick and connection
 * callbacks and from open and close.
 */
package ru.pelrabex.galaxy.admin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.management.OperatingSystemMXBean;

import java.io.File;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1923;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5562;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.guard.Admins;
import ru.pelrabex.galaxy.mixin.WorldTickersAccessor;
import ru.pelrabex.galaxy.net.AdminPanelDataPayload;

/**
 * «Нагрузка» — экран, на котором видно, что сервер тормозит и кто в этом виноват.
 *
 * <p>Пока экран открыт, сервер раз в секунду присылает свежие цифры, а закрылся — и
 * присылать перестаёт.
 */
public final class LoadPanel {

    /** Сколько секунд помнить для графика. */
    private static final int GRAPH_SECONDS = 120;

    /** Сколько сущностей в одном чанке считаем перебором. */
    private static final int CROWDED = 20;

    /** Кому сейчас открыто окно. */
    private static final Set<UUID> VIEWERS = new LinkedHashSet<>();

    /** Секунды, в каждой — самый тяжёлый тик. Средние на лаге не поймаешь. */
    private static final ArrayDeque<Float> GRAPH = new ArrayDeque<>();

    /** Счётчики сборок мусора и их суммарное время, по замеру в секунду — GC нарастает, считаем разницу. */
    private static final ArrayDeque<long[]> GC = new ArrayDeque<>();

    /**
     * Set by the START_SERVER_TICK handler; endTick depends on that handler having run first in
     * the same tick.
     */
    private static long tickStart;
    /**
     * Largest tick duration in milliseconds seen in the current 20-tick bucket, reset after each
     * bucket is stored.
     */
    private static float secondWorst;
    /**
     * Ticks counted in the current bucket; wraps back to 0 on the twentieth.
     */
    private static int ticks;

    private LoadPanel() {
    }

    public static void register() {
        ServerTickEvents.START_SERVER_TICK.register(server -> tickStart = System.nanoTime());
        ServerTickEvents.END_SERVER_TICK.register(LoadPanel::endTick);
        // Removing on disconnect keeps VIEWERS from holding departed players; endTick also prunes
        // any that remain.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> VIEWERS.remove(handler.method_32311().method_5667()));
    }

    /** Открыть окно. Возвращает, открыли ли — не-админу не открываем. */
    public static boolean open(class_3222 player, boolean fromCommand) {
        if (!Admins.is(player)) {
            return false;
        }
        VIEWERS.add(player.method_5667());
        // Periodic snapshots from endTick always carry open=false; only this first one can carry
        // true.
        send(player.method_5682(), player, snapshot(player.method_5682(), fromCommand));
        return true;
    }

    public static void close(class_3222 player) {
        VIEWERS.remove(player.method_5667());
    }

    private static void endTick(MinecraftServer server) {
        // Nanoseconds since tick start converted to milliseconds, e.g. 52_300_000 ns gives 52.3
        // ms.
        float ms = (System.nanoTime() - tickStart) / 1_000_000f;
        secondWorst = Math.max(secondWorst, ms);
        // A bucket is 20 ticks, one second at the normal 20 TPS; under lag a bucket spans more
        // wall time.
        if (++ticks < 20) {
            return;
        }
        ticks = 0;

        GRAPH.addLast(secondWorst);
        // Caps GRAPH at GRAPH_SECONDS (120) points by dropping the oldest.
        while (GRAPH.size() > GRAPH_SECONDS) {
            GRAPH.removeFirst();
        }
        secondWorst = 0;

        // Сборки мусора и время на них нарастают — за период видно по дельте.
        long gcCount = 0;
        long gcTime = 0;
        for (GarbageCollectorMXBean gc : ManagementFactory.getGarbageCollectorMXBeans()) {
            // Math.max clamps the -1 that a collector reports when a value is undefined, so it
            // cannot lower the sums.
            gcCount += Math.max(0, gc.getCollectionCount());
            gcTime += Math.max(0, gc.getCollectionTime());
        }
        GC.addLast(new long[] {gcCount, gcTime});
        // Keeps 120 / 2 + 1 = 61 samples, so the oldest-to-newest difference spans 60 buckets.
        while (GC.size() > GRAPH_SECONDS / 2 + 1) {
            GC.removeFirst();
        }

        // Sampling above runs even with no viewers, so a freshly opened panel already has a graph
        // and GC history.
        if (VIEWERS.isEmpty()) {
            return;
        }
        JsonObject data = null;
        // Iterates a copy so that removing from VIEWERS inside the loop is allowed.
        for (UUID id : List.copyOf(VIEWERS)) {
            class_3222 viewer = server.method_3760().method_14602(id);
            // Admin rights are checked again each bucket, so a viewer who loses them is dropped
            // here.
            if (viewer == null || !Admins.is(viewer)) {
                VIEWERS.remove(id);
                continue;
            }
            // Built lazily and shared by all viewers; if every viewer is pruned, no snapshot is
            // built.
            if (data == null) {
                data = snapshot(server, false);
            }
            send(server, viewer, data);
        }
    }

    private static void send(MinecraftServer server, class_3222 player, JsonObject data) {
        // A client that cannot receive this payload is skipped silently but stays in VIEWERS.
        if (ServerPlayNetworking.canSend(player, AdminPanelDataPayload.ID)) {
            ServerPlayNetworking.send(player, new AdminPanelDataPayload(data.toString()));
        }
    }

    private static JsonObject snapshot(MinecraftServer server, boolean openWindow) {
        JsonObject out = new JsonObject();
        out.addProperty("open", openWindow);

        double mspt = server.method_54832();
        out.addProperty("mspt", mspt);
        // TPS is 1000 / mspt capped at 20: mspt 100 gives 10, mspt 40 gives 25 which is capped to
        // 20, and mspt of zero or less reports 20.
        out.addProperty("tps", mspt <= 0 ? 20.0 : Math.min(20.0, 1000.0 / mspt));
        // Самый тяжёлый тик из последних замеров — он и есть лаг. Среднее его прячет.
        long worst = 0;
        for (long nanos : server.method_54835()) {
            worst = Math.max(worst, nanos);
        }
        // Largest value in the nanosecond array, converted to milliseconds.
        out.addProperty("worst", worst / 1_000_000.0);

        out.addProperty("online", server.method_3788());
        out.addProperty("max", server.method_3802());
        out.addProperty("uptime", ManagementFactory.getRuntimeMXBean().getUptime() / 1000);

        JsonArray graph = new JsonArray();
        GRAPH.forEach(graph::add);
        out.add("graph", graph);

        Runtime runtime = Runtime.getRuntime();
        // Shifting by 20 turns bytes into MiB, e.g. 3_221_225_472 >> 20 = 3072; used heap is total
        // minus free.
        out.addProperty("heapUsed", (runtime.totalMemory() - runtime.freeMemory()) >> 20);
        out.addProperty("heapMax", runtime.maxMemory() >> 20);
        // A delta needs at least two samples; gcSeconds is the number of intervals covered, at
        // most 60.
        if (GC.size() >= 2) {
            long[] first = GC.peekFirst();
            long[] last = GC.peekLast();
            out.addProperty("gcCount", last[0] - first[0]);
            out.addProperty("gcMs", last[1] - first[1]);
            out.addProperty("gcSeconds", GC.size() - 1);
        }

        // The CPU fields are only added when the platform bean implements the com.sun extension;
        // otherwise the keys are absent.
        if (ManagementFactory.getOperatingSystemMXBean() instanceof OperatingSystemMXBean os) {
            out.addProperty("cpuProcess", os.getProcessCpuLoad());
            out.addProperty("cpuSystem", os.getCpuLoad());
        }
        out.addProperty("cores", Runtime.getRuntime().availableProcessors());
        // Usable space, in GiB (shift by 30), on the filesystem holding the working directory.
        out.addProperty("diskFree", new File(".").getUsableSpace() >> 30);

        // Содержимое миров: сущности, тикеры, перебор — всё из того, что уже лежит в памяти сервера.

        JsonArray worlds = new JsonArray();
        Map<class_1299<?>, Integer> mobs = new HashMap<>();
        Map<String, Integer> blockKinds = new HashMap<>();
        List<JsonObject> crowded = new ArrayList<>();
        int skipped = 0;
        for (class_3218 world : server.method_3738()) {
            int chunks = world.method_14178().method_14151();
            // A world whose chunks value is 0 and that has no players is left out and only counted
            // in hiddenWorlds.
            if (chunks == 0 && world.method_18456().isEmpty()) {
                skipped++;
                continue;
            }
            int entities = 0;
            int items = 0;
            // По чанкам — чтобы сразу назвать место, а не только «в этом мире много».
            Map<Long, Integer> perChunk = new HashMap<>();
            Map<Long, Map<class_1299<?>, Integer>> perChunkKinds = new HashMap<>();
            for (class_1297 entity : world.method_27909()) {
                entities++;
                if (entity instanceof class_1542) {
                    items++;
                }
                mobs.merge(entity.method_5864(), 1, Integer::sum);
                // The shift by 4 turns block coordinates into chunk coordinates and floors
                // negatives: x -17 gives chunk -2, x 31 gives chunk 1.
                long chunk = class_1923.method_8331(entity.method_31477() >> 4, entity.method_31479() >> 4);
                perChunk.merge(chunk, 1, Integer::sum);
                perChunkKinds.computeIfAbsent(chunk, c -> new HashMap<>()).merge(entity.method_5864(), 1, Integer::sum);
            }

            List<class_5562> tickers = ((WorldTickersAccessor) world).galaxy$tickers();
            for (class_5562 ticker : tickers) {
                // Tickers for which method_31704 is true are left out of blockKinds, yet the
                // per-world tickers count below includes them.
                if (!ticker.method_31704()) {
                    blockKinds.merge(ticker.method_31706(), 1, Integer::sum);
                }
            }

            JsonObject row = new JsonObject();
            row.addProperty("id", world.method_27983().method_29177().toString());
            row.addProperty("chunks", chunks);
            row.addProperty("entities", entities);
            row.addProperty("items", items);
            row.addProperty("players", world.method_18456().size());
            row.addProperty("forced", world.method_17984().size());
            // Сколько тикеров блоков сейчас в мире.
            row.addProperty("tickers", tickers.size());
            worlds.add(row);

            for (Map.Entry<Long, Integer> entry : perChunk.entrySet()) {
                // A chunk counts as crowded at CROWDED (20) or more entities; 19 is skipped.
                if (entry.getValue() < CROWDED) {
                    continue;
                }
                class_1923 pos = new class_1923(entry.getKey());
                // Какой тип сущностей в чанке самый частый.
                class_1299<?> top = perChunkKinds.get(entry.getKey()).entrySet().stream()
                    .max(Map.Entry.comparingByValue())
                    .map(Map.Entry::getKey)
                    .orElse(null);
                // Центр чанка и высота над поверхностью.
                int x = pos.method_33940();
                int z = pos.method_33942();
                JsonObject spot = new JsonObject();
                spot.addProperty("world", world.method_27983().method_29177().toString());
                spot.addProperty("x", x);
                spot.addProperty("z", z);
                // Height is the heightmap value at x, z plus one.
                spot.addProperty("y", world.method_8624(class_2902.class_2903.field_13197, x, z) + 1);
                spot.addProperty("n", entry.getValue());
                spot.addProperty("key", top == null ? "" : top.method_5882());
                crowded.add(spot);
            }
        }
        out.add("worlds", worlds);
        out.addProperty("hiddenWorlds", skipped);

        // Самые многочисленные типы сущностей на сервере.
        JsonArray top = new JsonArray();
        // The 12 most numerous entity types summed over all worlds; order among equal counts is
        // not fixed.
        mobs.entrySet().stream()
            .sorted(Map.Entry.<class_1299<?>, Integer>comparingByValue().reversed())
            .limit(12)
            .forEach(entry -> {
                JsonObject row = new JsonObject();
                row.addProperty("key", entry.getKey().method_5882());
                row.addProperty("n", entry.getValue());
                top.add(row);
            });
        out.add("top", top);

        // Самые частые тикающие блоки по всем мирам.
        JsonArray blocksTop = new JsonArray();
        // The 8 most frequent ticker ids across all worlds.
        blockKinds.entrySet().stream()
            .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
            .limit(8)
            .forEach(entry -> {
                JsonObject row = new JsonObject();
                row.addProperty("id", entry.getKey());
                row.addProperty("n", entry.getValue());
                blocksTop.add(row);
            });
        out.add("blocks", blocksTop);

        // Crowded chunks from every world are ranked together by entity count, and only the top 6
        // are sent.
        crowded.sort(Comparator.comparingInt((JsonObject o) -> o.get("n").getAsInt()).reversed());
        JsonArray crowdedOut = new JsonArray();
        crowded.stream().limit(6).forEach(crowdedOut::add);
        out.add("crowded", crowdedOut);

        JsonArray players = new JsonArray();
        // One row per online player, giving name, world id and the value reported as ping.
        for (class_3222 player : server.method_3760().method_14571()) {
            JsonObject row = new JsonObject();
            row.addProperty("name", player.method_7334().getName());
            row.addProperty("world", player.method_51469().method_27983().method_29177().toString());
            row.addProperty("ping", player.field_13987.method_52405());
            players.add(row);
        }
        out.add("players", players);
        return out;
    }
}
