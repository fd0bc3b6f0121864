// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.fabricmc.fabric.impl.networking.PayloadTypeRegistryImpl;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    /** False when a receiver for this type is already registered. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return PayloadChannel.registerReceiver(PayloadTypeRegistryImpl.PLAY_S2C, PayloadChannel.PLAY_CLIENT, type, handler);
    }

    /** True when the payload type is registered to be sent to the server. */
    public static boolean canSend(class_8710.class_9154<?> type) {
        // Only checks local registration; Fabric API asks whether the connected server accepts the
        // type.
        return PayloadTypeRegistryImpl.PLAY_C2S.get(type.comp_2242()) != null;
    }

    public static void send(class_8710 payload) {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        class_8710 sent = PayloadChannel.roundTrip(PayloadTypeRegistryImpl.PLAY_C2S, payload,
                new class_9129(Unpooled.buffer(), player.method_56673()));
        PayloadChannel.toServer.accept(sent);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();

        class_746 player();
    }
}
