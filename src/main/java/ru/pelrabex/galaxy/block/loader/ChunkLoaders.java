/*
 * Persistent list of player chunk loaders for the whole save, kept in the overworld's state
 * manager, together with the chunk tickets that keep working loaders loaded. Blocks call add and
 * remove, admin code calls toggle and report, and server tick, join and disconnect hooks drive
 * reconcile and last-seen times. Every change marks the state dirty and re-runs reconcile, which
 * compares the chunks wanted by working loaders with the static HELD map and adds or removes only
 * the difference. HELD and heldRadius are static, so every instance shares them, and they are
 * reset when the server stops.
 */
package ru.pelrabex.galaxy.block.loader;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_18;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2818;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3230;
import net.minecraft.class_4284;
import net.minecraft.class_5321;
import net.minecraft.class_7225;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;

/**
 * Загрузчики чанков игроков: список в сохранении мира и тикеты, которые держат чанки вокруг
 * каждого работающего загрузчика. Работает не больше {@code chunkLoaderMaxPerPlayer} на игрока
 * (первые поставленные) и только пока хозяин заходил не позже {@code chunkLoaderOfflineDays}
 * дней назад. Админ может выключить любой (AdminPanel).
 */
public class ChunkLoaders extends class_18 {
    private static final String KEY = "galaxy_chunk_loaders";
    private static final class_18.class_8645<ChunkLoaders> TYPE =
            new class_18.class_8645<>(ChunkLoaders::new, ChunkLoaders::fromNbt, class_4284.field_45077);
    /**
     * Ticket type keyed by the loader's chunk; the comparator orders tickets by the chunk's packed
     * long, so tickets of equal level still compare distinctly.
     */
    private static final class_3230<class_1923> TICKET = class_3230.method_14291("galaxy_chunk_loader",
            Comparator.comparingLong(class_1923::method_8324));
    /** Сверка тикетов раз в секунду. */
    private static final int RECONCILE_TICKS = 20;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** Выданные тикеты по мирам и радиус, с которым они выданы. */
    private static final Map<class_5321<class_1937>, Set<class_1923>> HELD = new HashMap<>();
    /**
     * Radius the current HELD tickets were issued with; -1 means none were issued yet, which
     * release treats as nothing to remove.
     */
    private static int heldRadius = -1;

    /** Один загрузчик. Порядок в списке — порядок постановки. */
    public static final class Loader {
        /**
         * The dimension is kept as a string id, so a loader in a dimension that is not loaded is
         * still saved and is simply skipped by reconcile.
         */
        final String world;
        final class_2338 pos;
        final UUID owner;
        /**
         * Final, so it keeps the profile name from placement time for the admin report.
         */
        final String ownerName;
        /**
         * A disabled loader still takes a slot in its owner's limit, because status counts every
         * earlier loader of that owner.
         */
        boolean disabled;

        Loader(String world, class_2338 pos, UUID owner, String ownerName, boolean disabled) {
            this.world = world;
            this.pos = pos;
            this.owner = owner;
            this.ownerName = ownerName;
            this.disabled = disabled;
        }
    }

    /**
     * Insertion order matters: status uses it to decide which of one owner's loaders fall within
     * the limit.
     */
    private final List<Loader> loaders = new ArrayList<>();
    /** Когда хозяева загрузчиков последний раз были в игре, мс. */
    private final Map<UUID, Long> lastSeen = new HashMap<>();

    public static ChunkLoaders get(MinecraftServer server) {
        // Looked up in the overworld's state manager; it is created empty on first use, or read
        // through fromNbt when saved data exists.
        return server.method_30002().method_17983().method_17924(TYPE, KEY);
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Reconciling every 20 ticks lets config changes, owners logging out and offline
            // windows running out take effect without any block event.
            if (server.method_3780() % RECONCILE_TICKS != 0) return;
            get(server).reconcile(server);
        });
        // Both join and disconnect stamp the time, so the offline window is counted from the
        // owner's last logout.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> get(server).seen(handler.method_32311().method_5667()));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> get(server).seen(handler.method_32311().method_5667()));
        // Тикеты умирают вместе с сервером.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            HELD.clear();
            // Resetting to -1 keeps a later server in the same process from releasing tickets that
            // no longer exist.
            heldRadius = -1;
        });
    }

    /** Ключ мира по строке id или null, если строка не id. */
    public static class_5321<class_1937> worldKey(String id) {
        // Null and strings that do not parse as an identifier both give null, which reconcile and
        // report treat as a world that does not exist.
        class_2960 parsed = id == null ? null : class_2960.method_12829(id);
        return parsed == null ? null : class_5321.method_29179(class_7924.field_41223, parsed);
    }

    private static String worldId(class_5321<class_1937> key) {
        return key.method_29177().toString();
    }

    /**
     * Linear scan; a world and position pair matches at most one entry, since add refuses
     * duplicates.
     */
    public Loader find(class_5321<class_1937> world, class_2338 pos) {
        String id = worldId(world);
        for (Loader loader : loaders) {
            if (loader.world.equals(id) && loader.pos.equals(pos)) return loader;
        }
        return null;
    }

    /** Новый загрузчик игрока; возвращает его состояние сразу после постановки. */
    public String add(MinecraftServer server, class_5321<class_1937> world, class_2338 pos, class_3222 owner) {
        // Placing again at a known position adds nothing but still reconciles and returns the
        // status of the existing entry.
        if (find(world, pos) == null) {
            // The position is copied to an immutable one, so later changes to the caller's
            // position object cannot move the stored loader.
            loaders.add(new Loader(worldId(world), pos.method_10062(), owner.method_5667(), owner.method_7334().getName(), false));
            // Stamping the owner here gives even a never-seen owner a fresh time, so a new loader
            // does not start out offline.
            seen(owner.method_5667());
            method_80();
        }
        // Reconciling here, and in remove and toggle, applies the change to tickets at once
        // instead of waiting for the periodic pass.
        reconcile(server);
        return status(server, find(world, pos));
    }

    public void remove(MinecraftServer server, class_5321<class_1937> world, class_2338 pos) {
        Loader loader = find(world, pos);
        if (loader == null) return;
        // Removing an entry can move a later loader of the same owner from limit to working, and
        // the reconcile below picks that up.
        loaders.remove(loader);
        method_80();
        reconcile(server);
    }

    /** Выключает загрузчик или включает обратно; true — теперь выключен. */
    public boolean toggle(MinecraftServer server, class_5321<class_1937> world, class_2338 pos) {
        Loader loader = find(world, pos);
        // Returns false both when nothing is at the position and when the loader is now enabled.
        if (loader == null) return false;
        loader.disabled = !loader.disabled;
        method_80();
        reconcile(server);
        return loader.disabled;
    }

    private void seen(UUID id) {
        lastSeen.put(id, System.currentTimeMillis());
        method_80();
    }

    /** working, disabled (админом), offline (хозяин давно не заходил) или limit (сверх лимита на игрока). */
    public String status(MinecraftServer server, Loader loader) {
        // Checks run in priority order: disabled wins over offline, and offline wins over limit.
        if (loader.disabled) return "disabled";
        boolean online = server.method_3760().method_14602(loader.owner) != null;
        // An owner with no recorded time counts as last seen at 0, so they read as offline unless
        // online; with 7 days the window is 7 × 86,400,000 = 604,800,000 ms.
        long seen = lastSeen.getOrDefault(loader.owner, 0L);
        if (!online && System.currentTimeMillis() - seen > GalaxyConfig.get().chunkLoaderOfflineDays * DAY_MS) {
            return "offline";
        }
        // Считаются только более ранние загрузчики того же хозяина.
        int before = 0;
        // Example with a limit of 2: an owner's third loader finds two earlier ones, 2 < 2 fails,
        // and it reports limit even if one of those earlier loaders is disabled or offline.
        for (Loader other : loaders) {
            if (other == loader) break;
            if (other.owner.equals(loader.owner)) before++;
        }
        return before < GalaxyConfig.get().chunkLoaderMaxPerPlayer ? "working" : "limit";
    }

    private void reconcile(MinecraftServer server) {
        // A negative radius from config is clamped to 0, which holds just the loader's own chunk.
        int radius = Math.max(0, GalaxyConfig.get().chunkLoaderRadius);
        Map<class_5321<class_1937>, Set<class_1923>> want = new HashMap<>();
        for (Loader loader : loaders) {
            class_5321<class_1937> key = worldKey(loader.world);
            if (key == null || server.method_3847(key) == null || !status(server, loader).equals("working")) continue;
            // Loaders are reduced to their chunk, so two working loaders in one chunk share one
            // ticket, and removing one keeps the chunk held while the other still works.
            want.computeIfAbsent(key, k -> new HashSet<>()).add(new class_1923(loader.pos));
        }
        // Радиус в конфиге сменился — старые тикеты снимаются целиком со старым радиусом.
        if (heldRadius != radius) {
            // A ticket is removed with the level it was added with, hence the old radius; clearing
            // HELD afterwards makes the loop below add every wanted chunk again at the new radius.
            release(server, HELD, heldRadius);
            HELD.clear();
            heldRadius = radius;
        }
        // Тикет радиуса r + 2 держит чанки до r от загрузчика с тиком сущностей.
        Set<class_5321<class_1937>> worlds = new HashSet<>(HELD.keySet());
        // The union also covers worlds that lost all their loaders, so their tickets get removed.
        worlds.addAll(want.keySet());
        for (class_5321<class_1937> key : worlds) {
            class_3218 world = server.method_3847(key);
            Set<class_1923> now = HELD.getOrDefault(key, Set.of());
            Set<class_1923> next = want.getOrDefault(key, Set.of());
            // Nothing is done for an unloaded world; its chunks also drop out of HELD, because
            // HELD is rebuilt from want alone.
            if (world == null) continue;
            // Only the difference is applied; chunks present in both sets keep their ticket
            // untouched, so they never unload between passes.
            for (class_1923 chunk : now) {
                if (!next.contains(chunk)) world.method_14178().method_17300(TICKET, chunk, radius + 2, chunk);
            }
            for (class_1923 chunk : next) {
                if (!now.contains(chunk)) world.method_14178().method_17297(TICKET, chunk, radius + 2, chunk);
            }
        }
        HELD.clear();
        // HELD gets copies of the wanted sets, so it matches exactly what is issued after this
        // pass.
        want.forEach((key, chunks) -> HELD.put(key, new HashSet<>(chunks)));
    }

    private static void release(MinecraftServer server, Map<class_5321<class_1937>, Set<class_1923>> held, int radius) {
        if (radius < 0) return;
        held.forEach((key, chunks) -> {
            class_3218 world = server.method_3847(key);
            if (world != null) chunks.forEach(chunk -> world.method_14178().method_17300(TICKET, chunk, radius + 2, chunk));
        });
    }

    /**
     * Сводка для админки. Время тика на загрузчик — оценка: среднее время тика сервера, поделённое
     * по доле сущностей и блок-сущностей в его чанках среди всех загруженных.
     */
    public JsonObject report(MinecraftServer server) {
        int radius = Math.max(0, GalaxyConfig.get().chunkLoaderRadius);
        // Width of the square of chunks a working loader covers; radius 2 gives 5 × 5 = 25 chunks.
        int side = 2 * radius + 1;
        // Сущности по чанкам и общая нагрузка по всем мирам.
        Map<String, Map<Long, Integer>> entities = new HashMap<>();
        long total = 0;
        for (class_3218 world : server.method_3738()) {
            Map<Long, Integer> perChunk = new HashMap<>();
            for (class_1297 entity : world.method_27909()) {
                // Entities are bucketed by the chunk of their block coordinates (shift by 4, 16
                // blocks per chunk), keyed by the packed chunk long used in the lookup below.
                perChunk.merge(class_1923.method_8331(entity.method_31477() >> 4, entity.method_31479() >> 4), 1, Integer::sum);
                total++;
            }
            entities.put(worldId(world.method_27983()), perChunk);
            // Each world's block-entity ticker list, read through a mixin accessor, is added to
            // the denominator, so block entities weigh the same as entities.
            total += ((ru.pelrabex.galaxy.mixin.WorldTickersAccessor) world).galaxy$tickers().size();
        }
        // The server's average tick time, in milliseconds, times 1000 gives the microseconds
        // reported as micros.
        double tickMicros = server.method_54832() * 1000.0;

        JsonArray rows = new JsonArray();
        int working = 0;
        int chunks = 0;
        double micros = 0;
        for (Loader loader : loaders) {
            String status = status(server, loader);
            class_5321<class_1937> key = worldKey(loader.world);
            class_3218 world = key == null ? null : server.method_3847(key);
            int mobs = 0;
            int blocks = 0;
            boolean on = status.equals("working") && world != null;
            if (on) {
                class_1923 centre = new class_1923(loader.pos);
                Map<Long, Integer> perChunk = entities.getOrDefault(loader.world, Map.of());
                for (int dx = -radius; dx <= radius; dx++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        int x = centre.field_9181 + dx;
                        int z = centre.field_9180 + dz;
                        mobs += perChunk.getOrDefault(class_1923.method_8331(x, z), 0);
                        // A chunk that is not loaded returns null and adds no block entities;
                        // entity counts come from the precomputed map instead.
                        class_2818 chunk = world.method_14178().method_21730(x, z);
                        if (chunk != null) blocks += chunk.method_12214().size();
                    }
                }
                working++;
                // Chunks are summed per loader, so where two loaders' squares overlap, those
                // chunks are counted twice in the total.
                chunks += side * side;
            }
            // Example: a 10 ms average gives 10,000 µs; a loader whose chunks hold 40 entities and
            // 10 block entities out of 500 in total gets 10,000 × 50 / 500 = 1,000 µs. Non-working
            // loaders, and a total of 0, give 0.
            double own = on && total > 0 ? tickMicros * (mobs + blocks) / total : 0;
            micros += own;

            JsonObject row = new JsonObject();
            row.addProperty("world", loader.world);
            row.addProperty("x", loader.pos.method_10263());
            row.addProperty("y", loader.pos.method_10264());
            row.addProperty("z", loader.pos.method_10260());
            row.addProperty("owner", loader.ownerName);
            row.addProperty("status", status);
            row.addProperty("entities", mobs);
            row.addProperty("blockEntities", blocks);
            row.addProperty("chunks", on ? side * side : 0);
            row.addProperty("micros", own);
            rows.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("loaders", rows);
        out.addProperty("working", working);
        out.addProperty("chunks", chunks);
        out.addProperty("micros", micros);
        out.addProperty("perPlayer", GalaxyConfig.get().chunkLoaderMaxPerPlayer);
        out.addProperty("offlineDays", GalaxyConfig.get().chunkLoaderOfflineDays);
        return out;
    }

    private static ChunkLoaders fromNbt(class_2487 nbt, class_7225.class_7874 lookup) {
        ChunkLoaders state = new ChunkLoaders();
        // Type 10 selects compound entries; a missing list reads as empty, so no saved data means
        // no loaders.
        class_2499 list = nbt.method_10554("loaders", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 tag = list.method_10602(i);
            state.loaders.add(new Loader(tag.method_10558("world"), class_2338.method_10092(tag.method_10537("pos")),
                    tag.method_25926("owner"), tag.method_10558("ownerName"), tag.method_10577("disabled")));
        }
        class_2487 seen = nbt.method_10562("lastSeen");
        for (String id : seen.method_10541()) {
            // Keys are owner UUID strings, as written by the save method below.
            state.lastSeen.put(UUID.fromString(id), seen.method_10537(id));
        }
        return state;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {
        class_2499 list = new class_2499();
        for (Loader loader : loaders) {
            class_2487 tag = new class_2487();
            tag.method_10582("world", loader.world);
            // The position is packed into one long and unpacked by the matching position decoder
            // on load.
            tag.method_10544("pos", loader.pos.method_10063());
            tag.method_25927("owner", loader.owner);
            tag.method_10582("ownerName", loader.ownerName);
            tag.method_10556("disabled", loader.disabled);
            list.add(tag);
        }
        nbt.method_10566("loaders", list);
        class_2487 seen = new class_2487();
        lastSeen.forEach((id, at) -> seen.method_10544(id.toString(), at));
        nbt.method_10566("lastSeen", seen);
        return nbt;
    }
}
