// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.fabricmc.fabric.impl.networking.PayloadTypeRegistryImpl;
import net.minecraft.class_2596;
import net.minecraft.class_2658;
import net.minecraft.class_8610;
import net.minecraft.class_8705;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerConfigurationNetworking {
    private ServerConfigurationNetworking() {}

    /** False when a receiver for this type is already registered. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, ConfigurationPacketHandler<T> handler) {
        return PayloadChannel.registerReceiver(PayloadTypeRegistryImpl.CONFIGURATION_C2S, PayloadChannel.CONFIGURATION_SERVER, type, handler);
    }

    /** True when the payload type is registered to be sent to clients. */
    public static boolean canSend(class_8610 networkHandler, class_8710.class_9154<?> type) {
        // Ignores networkHandler; Fabric API also checks that this client accepts the channel.
        return PayloadTypeRegistryImpl.CONFIGURATION_S2C.get(type.comp_2242()) != null;
    }

    public static class_2596<class_8705> createS2CPacket(class_8710 payload) {
        return new class_2658(payload);
    }

    @FunctionalInterface
    public interface ConfigurationPacketHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();

        class_8610 networkHandler();
    }
}
