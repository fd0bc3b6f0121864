// Stand-in for Fabric API (resource loader): only what the host mods use.
package net.fabricmc.fabric.api.resource;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

/** A mod's built-in resource packs (the client's): the pack manager lists them by their id ("modid:name"). */
public interface ResourceManagerHelper {
    /** Host: the registered built-in packs, by id, with their activation. */
    Map<String, ResourcePackActivationType> BUILTIN = new LinkedHashMap<>();

    static boolean registerBuiltinResourcePack(class_2960 id, ModContainer container, class_2561 displayName, ResourcePackActivationType activationType) {
        // The display name is dropped.
        return registerBuiltinResourcePack(id, container, activationType);
    }

    static boolean registerBuiltinResourcePack(class_2960 id, ModContainer container, ResourcePackActivationType activationType) {
        if (container == null) return false;
        BUILTIN.put(id.toString(), activationType);
        return true;
    }
}
