// Stand-in for the LambDynamicLights API (compile and in-process host only).
package dev.lambdaurora.lambdynlights.api.item;

/** Light given by held items; the mod registers none. */
public interface ItemLightSourceManager {
}
