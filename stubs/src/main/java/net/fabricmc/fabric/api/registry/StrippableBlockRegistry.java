// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2248;

public final class StrippableBlockRegistry {
    private static final Map<class_2248, class_2248> STRIPPED = new ConcurrentHashMap<>();

    private StrippableBlockRegistry() {}

    public static void register(class_2248 input, class_2248 stripped) {
        // No axis-property check, unlike Fabric API.
        STRIPPED.put(input, stripped);
    }
}
