// Stand-in for LambDynamicLights (in-process host only): the mod itself, which calls the "lambdynlights" entrypoints and lights entities.
package dev.lambdaurora.lambdynlights;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dev.lambdaurora.lambdynlights.api.DynamicLightHandlers;
import dev.lambdaurora.lambdynlights.api.DynamicLightsInitializer;
import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_310;

/**
 * At client start it calls every mod's "lambdynlights" entrypoint; each client tick it asks the
 * handlers for the light of the player and the world's entities. Nothing renders, so a change of
 * an entity's light is printed: "[lambdynlights] NAME gives light N".
 */
public final class LambDynLights implements ClientModInitializer {
    private final Map<Integer, Integer> lit = new HashMap<>();

    @Override
    public void onInitializeClient() {
        ItemLightSourceManager items = new ItemLightSourceManager() {};
        for (DynamicLightsInitializer initializer : FabricLoader.getInstance().getEntrypoints("lambdynlights", DynamicLightsInitializer.class)) {
            initializer.onInitializeDynamicLights(items);
        }
        ClientTickEvents.END_CLIENT_TICK.register(this::tick);
    }

    private void tick(class_310 client) {
        if (client.field_1687 == null) {
            lit.clear();
            return;
        }
        List<class_1297> sources = new ArrayList<>();
        if (client.field_1724 != null) sources.add(client.field_1724);
        client.field_1687.method_18112().forEach(sources::add);
        for (class_1297 entity : sources) {
            int light = DynamicLightHandlers.getLuminanceFrom(entity);
            Integer was = lit.put(entity.method_5628(), light);
            if (was == null ? light > 0 : was != light) System.out.println("[lambdynlights] " + entity.method_5820() + " gives light " + light);
        }
    }
}
