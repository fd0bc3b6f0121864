// Stand-in for Plasmo Voice (in-process host only): the voice mod's server, a UDP socket on loopback while the server runs.
package su.plo.voice.server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import su.plo.voice.client.ModVoiceClient;

/**
 * The voice server: while the game server runs it holds a UDP socket the voice clients connect to, on the game
 * server's port (getServerPort) as Plasmo Voice does by default, or a free loopback port when the server is set to
 * none. Each joining player is sent a secret and the voice server's address; a datagram (secret, then audio) tells
 * the server where that player's voice client is, and audio in it goes to every other player's voice client
 * (speaker's name, a 0 byte, the audio).
 */
public final class ModVoiceServer implements ModInitializer {
    private static volatile DatagramChannel udp;
    /** The joined players' names by secret, and where each one's voice client is, by name. */
    private static final Map<UUID, String> SECRETS = new ConcurrentHashMap<>();
    private static final Map<String, SocketAddress> CLIENTS = new ConcurrentHashMap<>();

    @Override
    public void onInitialize() {
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            try {
                DatagramChannel channel = DatagramChannel.open().bind(new InetSocketAddress("127.0.0.1", Math.max(0, server.method_3756())));
                udp = channel;
                System.out.println("[plasmovoice] voice server at " + address().getHostString() + ":" + address().getPort());
                Thread reader = new Thread(() -> read(channel), "plasmovoice-server");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                System.out.println("[plasmovoice] voice server not started: " + e);
            }
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            try {
                if (udp != null) udp.close();
            } catch (IOException ignored) {
            }
            udp = null;
            SECRETS.clear();
            CLIENTS.clear();
        });
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            InetSocketAddress at = address();
            if (at == null) return;
            UUID secret = UUID.randomUUID();
            SECRETS.put(secret, handler.method_32311().method_5820());
            handler.method_14364(new ServerInfo(secret, at.getHostString(), at.getPort()));
        });
    }

    /** Each datagram: the sender's voice client noted, its audio to every other one. */
    private static void read(DatagramChannel channel) {
        ByteBuffer in = ByteBuffer.allocate(4096);
        while (channel.isOpen()) {
            try {
                in.clear();
                SocketAddress from = channel.receive(in);
                in.flip();
                if (from == null || in.remaining() < 16) continue;
                String speaker = SECRETS.get(new UUID(in.getLong(), in.getLong()));
                if (speaker == null) continue;
                CLIENTS.put(speaker, from);
                if (!in.hasRemaining()) continue;
                byte[] name = speaker.getBytes(StandardCharsets.UTF_8);
                ByteBuffer out = ByteBuffer.allocate(name.length + 1 + in.remaining()).put(name).put((byte) 0).put(in);
                // This stub relays audio to every other player's voice client whatever the
                // distance, unlike Plasmo Voice, which picks listeners by distance.
                for (Map.Entry<String, SocketAddress> listener : CLIENTS.entrySet()) {
                    if (!listener.getKey().equals(speaker)) channel.send(out.flip(), listener.getValue());
                }
            } catch (IOException e) {
                if (!channel.isOpen()) break;
            }
        }
    }

    /** The voice server's UDP address, which the server tells joining clients; null while stopped. */
    public static InetSocketAddress address() {
        try {
            return udp == null ? null : (InetSocketAddress) udp.getLocalAddress();
        } catch (IOException e) {
            return null;
        }
    }

    /** The server's voice info for a joining player's client: his secret and the voice server's address. */
    public record ServerInfo(UUID secret, String host, int port) implements class_2596<class_2602> {
        /** apply: the client's voice client connects. */
        public void method_11054(class_2602 listener) { ModVoiceClient.connect(this); }
    }
}
