// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_5614;

public final class BlockEntityRendererRegistry {
    private static final Map<class_2591<?>, class_5614<?>> FACTORIES = new ConcurrentHashMap<>();

    private BlockEntityRendererRegistry() {}

    public static <E extends class_2586> void register(class_2591<? extends E> blockEntityType, class_5614<E> blockEntityRendererFactory) {
        // Only stored here, while Fabric API hands the factory to the game's renderer registry.
        FACTORIES.put(blockEntityType, blockEntityRendererFactory);
    }
}
