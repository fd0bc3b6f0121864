package ru.pelrabex.galaxy.world;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2806;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.net.MapDataPayload;

/**
 * Отдаёт картам цвет местности: сервер копит запрошенные чанки в очереди
 * и шлёт их клиенту пачками.
 */
public final class MapService {

    /** Сколько чанков обрабатывается за тик. */
    private static final int CHUNKS_PER_TICK = 8;
    /**
     * At most 32 chunks are sent in one packet. The 8-per-tick loop limit stops the loop first.
     */
    private static final int BATCH = 32;
    /** Дальше этого от игрока (в чанках по каждой оси) чанк в очередь не берётся. */
    private static final int MAX_CHUNK_DISTANCE = 96;

    /**
     * chunk is the packed long form of a chunk position.
     */
    private record Job(UUID player, long chunk) {
    }

    private static final Deque<Job> QUEUE = new ArrayDeque<>();
    /** Сколько чанков одного игрока допустимо держать в очереди вперёд. */
    private static final int PER_PLAYER = 128;
    /** Уже отправленные чанки: повторно не шлём, пока игрок в том же измерении. */
    private static final Map<UUID, Set<Long>> SENT = new HashMap<>();
    /** Измерение, для которого собран список SENT игрока. */
    private static final Map<UUID, class_5321<class_1937>> WHERE = new HashMap<>();

    private MapService() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(MapService::tick);
    }

    /**
     * Ставит в очередь запрошенные клиентом чанки: только ещё не отправленные,
     * не дальше MAX_CHUNK_DISTANCE от игрока и не больше PER_PLAYER на игрока.
     * При смене измерения всё отправленное и ожидающее забывается.
     */
    public static void request(class_3222 player, List<Long> chunks) {
        // Comparing against the result of put both records the new dimension and detects a change.
        // On a player's first request, put returns null, so the set is cleared as well.
        Set<Long> sent = SENT.computeIfAbsent(player.method_5667(), id -> new HashSet<>());
        class_5321<class_1937> now = player.method_51469().method_27983();
        if (!now.equals(WHERE.put(player.method_5667(), now))) {
            sent.clear();
            QUEUE.removeIf(job -> job.player().equals(player.method_5667()));
        }
        class_1923 here = new class_1923(player.method_24515());
        // Counts jobs this player already has queued, so PER_PLAYER limits the total and not just
        // this request.
        long mine = QUEUE.stream().filter(job -> job.player().equals(player.method_5667())).count();
        for (long key : chunks) {
            if (mine >= PER_PLAYER) {
                break;
            }
            // When the queue holds more than 512 jobs, further chunks are skipped but not
            // remembered. The client may ask for them again later.
            if (sent.contains(key) || QUEUE.size() > 512) {
                continue;
            }
            class_1923 pos = new class_1923(key);
            // The distance check is per axis, a square of 96 chunks in each direction and not a
            // circle.
            if (Math.abs(pos.field_9181 - here.field_9181) <= MAX_CHUNK_DISTANCE
                    && Math.abs(pos.field_9180 - here.field_9180) <= MAX_CHUNK_DISTANCE) {
                QUEUE.add(new Job(player.method_5667(), key));
                mine++;
            }
        }
    }

    public static void forget(class_3222 player) {
        SENT.remove(player.method_5667());
        WHERE.remove(player.method_5667());
        QUEUE.removeIf(job -> job.player().equals(player.method_5667()));
    }

    /**
     * Runs at the end of every server tick.
     */
    private static void tick(MinecraftServer server) {
        if (QUEUE.isEmpty()) {
            return;
        }

        /**
         * За тик собираем один пакет для одного игрока: на задаче другого
         * игрока останавливаемся, она остаётся в очереди.
         */
        List<Long> keys = new ArrayList<>();
        List<Integer> colours = new ArrayList<>();
        UUID owner = null;

        for (int done = 0; done < CHUNKS_PER_TICK && !QUEUE.isEmpty(); done++) {
            Job job = QUEUE.peek();
            // Stopping at another player's job keeps every packet addressed to a single owner.
            if (owner != null && !job.player().equals(owner)) {
                break;
            }
            QUEUE.poll();
            owner = job.player();

            // Jobs of a player who has gone offline are dropped one at a time without being sent.
            class_3222 player = server.method_3760().method_14602(owner);
            if (player == null) {
                continue;
            }

            int[] sample = sample(player.method_51469(), new class_1923(job.chunk()));
            // An unloaded chunk is dropped from the queue without being added to SENT, so a later
            // request can enqueue it again.
            if (sample == null) {
                continue;
            }

            keys.add(job.chunk());
            for (int value : sample) {
                colours.add(value);
            }
            // The chunk is marked as sent before the packet goes out. If sending is skipped below,
            // it is not retried.
            SENT.computeIfAbsent(owner, key -> new HashSet<>()).add(job.chunk());

            if (keys.size() >= BATCH) {
                break;
            }
        }

        if (keys.isEmpty() || owner == null) {
            return;
        }
        class_3222 player = server.method_3760().method_14602(owner);
        // Clients without this channel get nothing, but their chunks are still recorded in SENT.
        if (player != null && ServerPlayNetworking.canSend(player, MapDataPayload.ID)) {
            ServerPlayNetworking.send(player, new MapDataPayload(keys, colours));
        }
    }

    /**
     * 4×4 точки внутри чанка, каждая затенена по высоте поверхности.
     * Возвращает null, если чанк не загружен.
     */
    private static int[] sample(class_3218 world, class_1923 pos) {
        // Sixteen colours in row order: index = gz * 4 + gx.
        int[] out = new int[16];
        int step = 4;
        // The last argument is false, so chunks are never loaded or generated here. Only chunks
        // already in memory are sampled.
        class_2791 chunk = world.method_14178()
                .method_12121(pos.field_9181, pos.field_9180, class_2806.field_12803, false);
        if (chunk == null) {
            return null;
        }

        class_2338.class_2339 at = new class_2338.class_2339();
        for (int gz = 0; gz < 4; gz++) {
            for (int gx = 0; gx < 4; gx++) {
                // Samples the centre of each 4×4 cell, at offsets 2, 6, 10 and 14.
                int dx = gx * step + step / 2;
                int dz = gz * step + step / 2;
                int y = chunk.method_12005(class_2902.class_2903.field_13202, dx, dz);
                at.method_10103(pos.method_8326() + dx, y, pos.method_8328() + dz);
                class_2680 state = world.method_8320(at);
                int colour = state.method_26205(world, at).field_16011;
                out[gz * 4 + gx] = shade(colour, y);
            }
        }
        return out;
    }

    /** Ярче на возвышенности, темнее в низине; результат в порядке ABGR. */
    private static int shade(int colour, int height) {
        // The factor is 0.72 at height 68 and is clamped to the range 0.44 to 1.0. For example,
        // height 158 gives 1.0, and red 200 at height 68 becomes 144.
        double factor = 0.72 + Math.max(-0.28, Math.min(0.28, (height - 68) / 90.0));
        int r = clamp((int) (((colour >> 16) & 0xFF) * factor));
        int g = clamp((int) (((colour >> 8) & 0xFF) * factor));
        int b = clamp((int) ((colour & 0xFF) * factor));
        // Red is placed in the low byte and blue in the high byte, with alpha always opaque.
        return 0xFF000000 | (b << 16) | (g << 8) | r;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
