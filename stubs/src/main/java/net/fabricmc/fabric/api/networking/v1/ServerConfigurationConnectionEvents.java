// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_8610;
import net.minecraft.server.MinecraftServer;

public final class ServerConfigurationConnectionEvents {
    private ServerConfigurationConnectionEvents() {}

    public static final Event<Configure> CONFIGURE = EventFactory.createArrayBacked(Configure.class, callbacks -> (handler, server) -> {
        for (Configure callback : callbacks) {
            callback.onSendConfiguration(handler, server);
        }
    });

    @FunctionalInterface
    public interface Configure {
        void onSendConfiguration(class_8610 handler, MinecraftServer server);
    }
}
