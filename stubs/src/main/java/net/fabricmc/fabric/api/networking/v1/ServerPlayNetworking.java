// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.fabricmc.fabric.impl.networking.PayloadTypeRegistryImpl;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    /** False when a receiver for this type is already registered. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return PayloadChannel.registerReceiver(PayloadTypeRegistryImpl.PLAY_C2S, PayloadChannel.PLAY_SERVER, type, handler);
    }

    /** True when the payload type is registered to be sent to clients. */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        // Ignores the player; Fabric API also checks that this player's client accepts the
        // channel.
        return PayloadTypeRegistryImpl.PLAY_S2C.get(type.comp_2242()) != null;
    }

    public static void send(class_3222 player, class_8710 payload) {
        class_8710 sent = PayloadChannel.roundTrip(PayloadTypeRegistryImpl.PLAY_S2C, payload,
                new class_9129(Unpooled.buffer(), player.method_56673()));
        PayloadChannel.toClient.accept(player, sent);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();

        class_3222 player();
    }
}
