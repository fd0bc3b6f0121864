// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.impl.networking;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;
import net.minecraft.class_8610;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

/**
 * In-process networking: the receivers by payload id, and the hand-over of payloads between
 * server and client. Every payload goes through its registered codec and a real netty buffer.
 */
public final class PayloadChannel {
    public static final Map<class_2960, ServerPlayNetworking.PlayPayloadHandler<?>> PLAY_SERVER = new ConcurrentHashMap<>();
    public static final Map<class_2960, ServerConfigurationNetworking.ConfigurationPacketHandler<?>> CONFIGURATION_SERVER = new ConcurrentHashMap<>();
    public static final Map<class_2960, ClientPlayNetworking.PlayPayloadHandler<?>> PLAY_CLIENT = new ConcurrentHashMap<>();
    public static final Map<class_2960, net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking.ConfigurationPayloadHandler<?>> CONFIGURATION_CLIENT = new ConcurrentHashMap<>();

    /** Where the payloads sent to a player go after their codec; the host sets it. */
    public static volatile BiConsumer<class_3222, class_8710> toClient = (player, payload) -> {};
    /** Where the payloads the client sends go after their codec; the host sets it. */
    public static volatile Consumer<class_8710> toServer = payload -> {};

    private PayloadChannel() {}

    /**
     * Keeps the handler for the type; the type must be registered for this direction first.
     * False when the type already has a receiver.
     */
    public static <H> boolean registerReceiver(PayloadTypeRegistryImpl<?> registry, Map<class_2960, H> receivers,
            class_8710.class_9154<?> type, H handler) {
        if (registry.get(type.comp_2242()) == null) {
            throw new IllegalArgumentException(String.format("Cannot register handler as no payload type has been registered with name \"%s\"", type.comp_2242()));
        }
        return receivers.putIfAbsent(type.comp_2242(), handler) == null;
    }

    /** Encodes the payload with the codec registered for its id and decodes it again. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static class_8710 roundTrip(PayloadTypeRegistryImpl<?> registry, class_8710 payload, class_2540 buf) {
        class_2960 id = payload.method_56479().comp_2242();
        class_8710.class_9155<?, ?> type = registry.get(id);
        if (type == null) {
            throw new IllegalArgumentException("Payload type " + id + " is not registered");
        }
        class_9139 codec = type.comp_2244();
        codec.encode(buf, payload);
        return (class_8710) codec.decode(buf);
    }

    /** A payload from the given player's client; false when no receiver has its id. */
    @SuppressWarnings("unchecked")
    public static boolean receivePlay(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.PlayPayloadHandler<class_8710> handler =
                (ServerPlayNetworking.PlayPayloadHandler<class_8710>) PLAY_SERVER.get(payload.method_56479().comp_2242());
        if (handler == null) {
            return false;
        }
        class_8710 decoded = roundTrip(PayloadTypeRegistryImpl.PLAY_C2S, payload, new class_9129(Unpooled.buffer(), player.method_56673()));
        // The handler runs on the calling thread; Fabric runs play handlers on the server thread.
        handler.receive(decoded, new ServerPlayContext(player.method_5682(), player));
        return true;
    }

    /** A payload from a client in the configuration phase; false when no receiver has its id. */
    @SuppressWarnings("unchecked")
    public static boolean receiveConfiguration(MinecraftServer server, class_8610 networkHandler, class_8710 payload) {
        ServerConfigurationNetworking.ConfigurationPacketHandler<class_8710> handler =
                (ServerConfigurationNetworking.ConfigurationPacketHandler<class_8710>) CONFIGURATION_SERVER.get(payload.method_56479().comp_2242());
        if (handler == null) {
            return false;
        }
        class_8710 decoded = roundTrip(PayloadTypeRegistryImpl.CONFIGURATION_C2S, payload, new class_2540(Unpooled.buffer()));
        handler.receive(decoded, new ConfigurationContext(server, networkHandler));
        return true;
    }

    /** A payload from the server, on the client; false when no receiver has its id. */
    @SuppressWarnings("unchecked")
    public static boolean receiveClient(class_310 client, class_8710 payload) {
        ClientPlayNetworking.PlayPayloadHandler<class_8710> handler =
                (ClientPlayNetworking.PlayPayloadHandler<class_8710>) PLAY_CLIENT.get(payload.method_56479().comp_2242());
        if (handler == null) {
            return false;
        }
        class_8710 decoded = roundTrip(PayloadTypeRegistryImpl.PLAY_S2C, payload, new class_9129(Unpooled.buffer(), client.field_1724.method_56673()));
        // The handler runs on the calling thread; Fabric runs client play handlers on the client
        // thread.
        handler.receive(decoded, new ClientPlayContext(client, client.field_1724));
        return true;
    }

    record ServerPlayContext(MinecraftServer server, class_3222 player) implements ServerPlayNetworking.Context {}

    record ConfigurationContext(MinecraftServer server, class_8610 networkHandler) implements ServerConfigurationNetworking.Context {}

    record ClientPlayContext(class_310 client, class_746 player) implements ClientPlayNetworking.Context {}
}
