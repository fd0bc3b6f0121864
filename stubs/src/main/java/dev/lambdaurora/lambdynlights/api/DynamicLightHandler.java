// Stand-in for the LambDynamicLights API (compile and in-process host only).
package dev.lambdaurora.lambdynlights.api;

/** The light an entity gives off. */
public interface DynamicLightHandler<T> {
    int getLuminance(T lightSource);

    default boolean isWaterSensitive(T lightSource) {
        return false;
    }
}
