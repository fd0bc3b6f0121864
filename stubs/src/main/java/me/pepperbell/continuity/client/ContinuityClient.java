// Stand-in for Continuity (in-process host only): the mod itself, which provides its two built-in resource packs.
package me.pepperbell.continuity.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

/** At client start it registers its packs, "continuity:default" and "continuity:glass_pane_culling_fix", not enabled by default. */
public final class ContinuityClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        var container = FabricLoader.getInstance().getModContainer("continuity").orElse(null);
        for (String pack : new String[] {"default", "glass_pane_culling_fix"}) {
            ResourceManagerHelper.registerBuiltinResourcePack(class_2960.method_60655("continuity", pack), container,
                    class_2561.method_43471("resourcePack.continuity." + pack + ".name"), ResourcePackActivationType.NORMAL);
        }
    }
}
