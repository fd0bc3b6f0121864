// Stand-in for TerraBlender (compile and in-process host only).
package terrablender.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1959;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4766;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;
import terrablender.api.Region;
import terrablender.api.RegionType;
import terrablender.api.Regions;
import terrablender.api.TerraBlenderApi;

/**
 * TerraBlender as a mod: on init it calls every mod's "terrablender" entrypoint, where mods
 * register their regions and surface rules; when the server starts, each overworld region adds
 * its biomes from the server's biome registry to the overworld's biome source (a biome the
 * registry does not hold is an error, and the region is left out).
 */
public class TerraBlenderFabric implements ModInitializer {
    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger("TerraBlender");
    private static final Map<class_2960, List<class_5321<class_1959>>> OVERWORLD = new LinkedHashMap<>();

    @Override
    public void onInitialize() {
        for (TerraBlenderApi api : FabricLoader.getInstance().getEntrypoints("terrablender", TerraBlenderApi.class)) {
            api.onTerraBlenderInitialized();
        }
        ServerLifecycleEvents.SERVER_STARTED.register(TerraBlenderFabric::addRegions);
    }

    private static void addRegions(MinecraftServer server) {
        OVERWORLD.clear();
        class_2378<class_1959> biomes = server.method_30611().method_30530(class_7924.field_41236);
        for (Region region : Regions.get(RegionType.OVERWORLD)) {
            List<class_5321<class_1959>> keys = new ArrayList<>();
            region.addBiomes(biomes, point -> keys.add(point.getSecond()));
            if (region.getVanillaOverworldChanges() != null) keys.addAll(region.getVanillaOverworldChanges().getReplacementBiomes().values());
            List<class_5321<class_1959>> missing = keys.stream().filter(key -> biomes.method_40264(key).isEmpty()).toList();
            if (!missing.isEmpty()) {
                LOGGER.error("Region {} is left out: its biomes {} are not registered", region.getName(), missing);
                continue;
            }
            OVERWORLD.put(region.getName(), keys.stream().distinct().toList());
            if (server.method_30002().method_14178().method_12129().method_12098() instanceof class_4766 source) {
                source.addBiomes(keys.stream().map(key -> biomes.method_40264(key).orElseThrow()).toList());
            }
            LOGGER.info("Region {} (weight {}) adds {}", region.getName(), region.getWeight(), OVERWORLD.get(region.getName()));
        }
    }

    /** The biomes each overworld region added at the last server start, by region. */
    public static Map<class_2960, List<class_5321<class_1959>>> overworldBiomes() {
        return OVERWORLD;
    }
}
