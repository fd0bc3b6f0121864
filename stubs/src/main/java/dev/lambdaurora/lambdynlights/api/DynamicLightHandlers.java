// Stand-in for the LambDynamicLights API (compile and in-process host only).
package dev.lambdaurora.lambdynlights.api;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1299;

/** One light handler per entity type. */
public final class DynamicLightHandlers {
    private static final Map<class_1299<?>, DynamicLightHandler<?>> ENTITIES_HANDLER = new HashMap<>();

    private DynamicLightHandlers() {
    }

    public static <T extends class_1297> void registerDynamicLightHandler(class_1299<T> type, DynamicLightHandler<T> handler) {
        // Replaces an earlier handler; the mod combines both, giving the larger light.
        ENTITIES_HANDLER.put(type, handler);
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_1297> DynamicLightHandler<T> getDynamicLightHandler(class_1299<T> type) {
        return (DynamicLightHandler<T>) ENTITIES_HANDLER.get(type);
    }

    /** The light an entity gives: its type's handler's, none in water for a water-sensitive one. */
    public static <T extends class_1297> int getLuminanceFrom(T entity) {
        @SuppressWarnings("unchecked")
        DynamicLightHandler<T> handler = (DynamicLightHandler<T>) getDynamicLightHandler(entity.method_5864());
        if (handler == null) return 0;
        if (handler.isWaterSensitive(entity) && entity.method_5869()) return 0;
        return handler.getLuminance(entity);
    }
}
