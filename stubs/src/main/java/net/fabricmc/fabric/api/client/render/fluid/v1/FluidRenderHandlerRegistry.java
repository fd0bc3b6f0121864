// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.client.render.fluid.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3611;

public final class FluidRenderHandlerRegistry {
    public static final FluidRenderHandlerRegistry INSTANCE = new FluidRenderHandlerRegistry();

    private final Map<class_3611, FluidRenderHandler> handlers = new ConcurrentHashMap<>();

    private FluidRenderHandlerRegistry() {}

    public FluidRenderHandler get(class_3611 fluid) {
        // Gives null for water and lava too, while Fabric API registers handlers for both by
        // default.
        return handlers.get(fluid);
    }

    public void register(class_3611 still, class_3611 flow, FluidRenderHandler renderer) {
        handlers.put(still, renderer);
        handlers.put(flow, renderer);
    }
}
