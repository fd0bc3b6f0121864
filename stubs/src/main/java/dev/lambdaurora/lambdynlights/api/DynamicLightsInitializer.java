// Stand-in for the LambDynamicLights API (compile and in-process host only).
package dev.lambdaurora.lambdynlights.api;

import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;

/** The "lambdynlights" entrypoint. */
public interface DynamicLightsInitializer {
    void onInitializeDynamicLights(ItemLightSourceManager itemLightSourceManager);
}
