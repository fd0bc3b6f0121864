// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;
import net.minecraft.class_5294;

public final class DimensionRenderingRegistry {
    private static final Map<class_2960, class_5294> EFFECTS = new ConcurrentHashMap<>();

    private DimensionRenderingRegistry() {}

    public static void registerDimensionEffects(class_2960 key, class_5294 effects) {
        // Only stored here, while Fabric API makes the game use these effects for the key.
        EFFECTS.put(key, effects);
    }
}
