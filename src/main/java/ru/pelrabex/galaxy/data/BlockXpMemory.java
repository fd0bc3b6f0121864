package ru.pelrabex.galaxy.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.GalaxyConfig;

/**
 * The memory of the anti XP-farming: when a block of a given type was last
 * broken at a given place, keyed by position and block type.
 *
 * The blocks of different dimensions are kept separately.
 */
public final class BlockXpMemory {
    /** The ceiling of memory across all worlds together. */
    private static final int MAX_ENTRIES = 200_000;

    /**
     * Worlds are keyed by their registry key, so positions in different dimensions never collide;
     * each inner map goes from the packed position and block key to the last break time in
     * milliseconds.
     */
    private static final Map<class_5321<class_1937>, Map<Long, Long>> WORLDS = new HashMap<>();
    /**
     * The total of entries across all inner maps; it is raised only when a key is new and is
     * recounted in prune.
     */
    private static int entries;

    private BlockXpMemory() {
    }

    /**
     * Records the breaking and tells whether it gives XP: true if this block was
     * not broken at this place within the cooldown window, false otherwise. The
     * remembered time is refreshed either way.
     */
    public static synchronized boolean claim(class_1937 world, class_2338 pos, class_2248 block) {
        GalaxyConfig config = GalaxyConfig.get();
        if (!config.xpFarmCooldownEnabled || config.xpFarmCooldownSeconds <= 0) {
            return true;
        }

        long now = System.currentTimeMillis();
        // Seconds go to milliseconds in long arithmetic, so a large cooldown cannot overflow int;
        // 30 seconds gives a window of 30000.
        long window = config.xpFarmCooldownSeconds * 1000L;

        Map<Long, Long> world_blocks = WORLDS.computeIfAbsent(world.method_27983(), k -> new HashMap<>());
        // Storing the time before the check means a player who keeps breaking at the same place
        // within the window never gets XP again, since each break restarts the wait.
        Long previous = world_blocks.put(keyOf(pos, block), now);
        if (previous == null) {
            entries++;
        }

        // Pruning runs only after the ceiling is crossed, so the cost of the full sweep is paid
        // rarely and not on every break.
        if (entries > MAX_ENTRIES) {
            prune(now, window);
        }
        // An exact window's age still counts as inside the cooldown; only strictly older breaks
        // pay out.
        return previous == null || now - previous > window;
    }

    private static long keyOf(class_2338 pos, class_2248 block) {
        // The raw registry id of the block is mixed in, so two block types at one position get
        // different keys; distinct pairs may still share a key, and then they share one cooldown.
        long block_id = class_7923.field_41175.method_10206(block);
        long id_hash = block_id * 0x9E3779B97F4A7C15L;
        // The packed position is XORed with a spread form of the id; the shift folds high bits
        // down so that nearby ids do not change only the upper bits.
        return pos.method_10063() ^ (id_hash + (id_hash >>> 29));
    }

    /** Drops the entries older than the window. */
    private static void prune(long now, long window) {
        // The count is rebuilt from what survives instead of being adjusted, so it stays exact
        // after the sweep.
        entries = 0;
        Iterator<Map<Long, Long>> worlds = WORLDS.values().iterator();
        while (worlds.hasNext()) {
            Map<Long, Long> blocks = worlds.next();
            blocks.values().removeIf(time -> now - time > window);
            if (blocks.isEmpty()) {
                // Worlds left empty are dropped, so their inner maps do not linger.
                worlds.remove();
            } else {
                entries += blocks.size();
            }
        }

        // The memory does not grow beyond the ceiling in any case
        if (entries > MAX_ENTRIES) {
            // When even fresh entries exceed the ceiling, everything is forgotten, and every block
            // then gives XP once again.
            WORLDS.clear();
            entries = 0;
        }
    }
}
