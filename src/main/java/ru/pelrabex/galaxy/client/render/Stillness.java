package ru.pelrabex.galaxy.client.render;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_310;

/**
 * Counts, per entity, how many client ticks in a row it has stood still on the ground.
 * An entity that moves resets; one that was never tracked is at zero.
 */
@Environment(EnvType.CLIENT)
public final class Stillness {
    /**
     * Keyed by entity id, holding the count of ticks in a row standing still.
     */
    private static final Map<Integer, Integer> STILL = new HashMap<>();

    private Stillness() {
    }

    public static void tick(class_310 client) {
        // Without a world there is nothing to track, and ids from the last world must not carry
        // over.
        if (client.field_1687 == null) {
            STILL.clear();
            return;
        }
        for (class_1309 player : ProfessionBearers.of(client.field_1687)) {
            // Still means on the ground and moved less than 0.001 on X and Z since last tick;
            // vertical motion is not checked.
            boolean still = player.method_24828()
                    && Math.abs(player.method_23317() - player.field_6014) < 0.001
                    && Math.abs(player.method_23321() - player.field_5969) < 0.001;
            // A still tick adds one to the old count, starting at 1 for a new id; a moving tick
            // sets it back to 0.
            STILL.merge(player.method_5628(), still ? 1 : 0,
                    (had, now) -> now == 0 ? 0 : had + 1);
        }
        // Drops ids whose entity is gone from the world, so the map does not grow without end.
        STILL.keySet().removeIf(id -> client.field_1687.method_8469(id) == null);
    }

    public static int of(int entityId) {
        return STILL.getOrDefault(entityId, 0);
    }
}
