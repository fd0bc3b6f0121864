// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1935;
import net.minecraft.class_2248;
import net.minecraft.class_322;
import net.minecraft.class_326;

public final class ColorProviderRegistry<T, Provider> {
    public static final ColorProviderRegistry<class_1935, class_326> ITEM = new ColorProviderRegistry<>();
    public static final ColorProviderRegistry<class_2248, class_322> BLOCK = new ColorProviderRegistry<>();

    private final Map<T, Provider> providers = new ConcurrentHashMap<>();

    private ColorProviderRegistry() {}

    @SafeVarargs
    public final void register(Provider provider, T... objects) {
        for (T object : objects) {
            // Only stored here, while Fabric API also registers the provider with the game's item
            // or block colors.
            providers.put(object, provider);
        }
    }
}
