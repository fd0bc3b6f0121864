package ru.pelrabex.galaxy.voice;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.net.VoiceTunnelPayload;

/**
 * Серверная половина туннеля Plasmo Voice (клиентская — VoiceTunnelClient): UDP голоса игрока
 * приходит пакетами игровой сессии и уходит на UDP-порт Plasmo Voice этого же сервера с
 * отдельного loopback-сокета игрока; ответы Plasmo возвращаются игроку пакетами.
 * Порт Plasmo по умолчанию совпадает с портом игры.
 */
public final class VoiceTunnel {

    /** Сокет игрока к Plasmo Voice. */
    private static final Map<UUID, DatagramChannel> CHANNELS = new ConcurrentHashMap<>();

    private VoiceTunnel() {}

    /** Тип пакета в обе стороны; регистрируется всегда, чтобы клиент и сервер совпадали. */
    public static void registerPayloads() {
        // The same id and codec are registered in both directions.
        PayloadTypeRegistry.playC2S().register(VoiceTunnelPayload.ID, VoiceTunnelPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(VoiceTunnelPayload.ID, VoiceTunnelPayload.CODEC);
    }

    /** Без Plasmo Voice на сервере приёмника нет, и клиент туннель не включает. */
    public static void register() {
        if (!FabricLoader.getInstance().isModLoaded("plasmovoice")) {
            return;
        }
        ServerPlayNetworking.registerGlobalReceiver(VoiceTunnelPayload.ID,
                (payload, context) -> up(context.player(), payload.data()));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> close(handler.method_32311().method_5667()));
    }

    /** Пакет от клиента — на порт Plasmo. */
    private static void up(class_3222 player, byte[] data) {
        try {
            DatagramChannel channel = CHANNELS.get(player.method_5667());
            // The socket is opened on the first voice packet from the player, not when the player
            // joins.
            if (channel == null) {
                channel = open(player);
            }
            // Each payload is sent as one whole datagram.
            channel.write(ByteBuffer.wrap(data));
        } catch (IOException | RuntimeException broken) {
            GalaxyMod.LOGGER.warn("[голос] туннель {}: {}", player.method_7334().getName(), broken.toString());
            // Any failure drops the socket from the map. The next packet opens a fresh one.
            close(player.method_5667());
        }
    }

    private static DatagramChannel open(class_3222 player) throws IOException {
        MinecraftServer server = player.method_5682();
        UUID id = player.method_5667();
        DatagramChannel channel = DatagramChannel.open();
        // Connecting fixes the peer: write needs no address, and datagrams from any other source
        // are not delivered to this channel.
        channel.connect(new InetSocketAddress("127.0.0.1", server.method_3756()));
        // The socket goes into the map only after connect succeeds, so a failed open leaves no
        // entry.
        CHANNELS.put(id, channel);
        Thread reader = new Thread(() -> read(server, id, channel), "galaxy-voice-tunnel-" + player.method_7334().getName());
        // As a daemon, the reader thread does not keep the JVM alive at shutdown.
        reader.setDaemon(true);
        reader.start();
        return channel;
    }

    /** Ответы Plasmo — игроку, пока сокет открыт. */
    private static void read(MinecraftServer server, UUID id, DatagramChannel channel) {
        // A datagram longer than MAX is cut to fit the buffer and the rest is discarded.
        ByteBuffer buffer = ByteBuffer.allocate(VoiceTunnelPayload.MAX);
        while (channel.isOpen()) {
            try {
                buffer.clear();
                // This blocks until a datagram arrives. close() on another thread makes it throw,
                // and the loop then ends through the isOpen check below.
                channel.receive(buffer);
                buffer.flip();
                // The data is copied out because the buffer is reused before the main thread runs
                // the send.
                byte[] data = new byte[buffer.remaining()];
                buffer.get(data);
                if (data.length == 0) continue;
                server.execute(() -> {
                    // The player is looked up again at send time. A reply for someone who has left
                    // is dropped.
                    class_3222 player = server.method_3760().method_14602(id);
                    if (player != null) ServerPlayNetworking.send(player, new VoiceTunnelPayload(data));
                });
            } catch (IOException | RuntimeException closed) {
                // Errors on a still-open channel are skipped and reading continues.
                if (!channel.isOpen()) break;
            }
        }
    }

    private static void close(UUID id) {
        // The socket is removed before closing, so a packet arriving meanwhile opens a new socket
        // instead of writing to a closed one.
        DatagramChannel channel = CHANNELS.remove(id);
        if (channel == null) return;
        try {
            channel.close();
        } catch (IOException ignored) {
        }
    }
}
