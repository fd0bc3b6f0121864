/*
 * Routes Plasmo Voice's UDP traffic through the game connection instead of a direct UDP link.
 * register() loads the addon into Plasmo and installs a receiver that pushes server payloads into
 * the current Relay. On each UDP connect event, shouldTunnel() decides whether Plasmo's client is
 * swapped for a TunneledClient. That wrapper opens a Relay, a loopback UDP socket, points the
 * inner client at it, and publishes it in the static current field that the receiver reads. The
 * relay's reader thread forwards each datagram Plasmo sends as a VoiceTunnelPayload, and down()
 * sends server payloads back to the address Plasmo last sent from.
 */
package ru.pelrabex.galaxy.client.voice;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.StandardProtocolFamily;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_634;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.net.VoiceTunnelPayload;

import su.plo.voice.api.addon.AddonInitializer;
import su.plo.voice.api.addon.InjectPlasmoVoice;
import su.plo.voice.api.addon.annotation.Addon;
import su.plo.voice.api.client.PlasmoVoiceClient;
import su.plo.voice.api.client.event.socket.UdpClientClosedEvent;
import su.plo.voice.api.client.event.socket.UdpClientConnectEvent;
import su.plo.voice.api.client.socket.UdpClient;
import su.plo.voice.api.event.EventSubscribe;
import su.plo.voice.proto.packets.Packet;

/**
 * Туннель Plasmo Voice через игровое соединение: UDP голоса уходит на
 * локальный мост, а оттуда пакетами игровой сессии. Аддон загружается через
 * {@code PlasmoVoiceClient.getAddonsLoader()}, клиент Plasmo приходит
 * инъекцией {@link InjectPlasmoVoice}. В UdpClientConnectEvent UDP-клиент
 * подменяется обёрткой.
 */
@Addon(id = "galaxy-voice-tunnel", name = "Galaxy voice tunnel", version = "1.0.0", authors = "galaxy-mod")
@Environment(EnvType.CLIENT)
public final class VoiceTunnelClient implements AddonInitializer {

    /** Активный мост, куда идут пакеты с сервера. */
    private static volatile Relay current;

    /**
     * onAddonInitialize() relies on Plasmo's injection having set this field.
     */
    @InjectPlasmoVoice
    private PlasmoVoiceClient voiceClient;

    public static void register() {
        // Without Plasmo installed nothing is loaded, and the payload receiver below is not
        // registered either.
        if (!FabricLoader.getInstance().isModLoaded("plasmovoice")) {
            return;
        }
        try {
            PlasmoVoiceClient.getAddonsLoader().load(new VoiceTunnelClient());
        } catch (Throwable broken) {
            GalaxyMod.LOGGER.warn("[голос] туннель не подключился к Plasmo: {}",
                    broken.toString());
            // If loading fails, the payload receiver is not registered either.
            return;
        }
        ClientPlayNetworking.registerGlobalReceiver(VoiceTunnelPayload.ID,
                (payload, context) -> {
                    // current is read once into a local, so a concurrent close that clears it
                    // can't null it between the check and the call; payloads that arrive with no
                    // relay are dropped.
                    Relay relay = current;
                    if (relay != null) {
                        relay.down(payload.data());
                    }
                });
    }

    @Override
    public void onAddonInitialize() {
        // Subscribes this instance's @EventSubscribe methods, so onUdpConnect runs for each Plasmo
        // UDP connection.
        voiceClient.getEventBus().register(this, this);
    }

    @EventSubscribe
    public void onUdpConnect(UdpClientConnectEvent event) {
        try {
            if (shouldTunnel()) {
                event.setClient(new TunneledClient(event.getClient()));
            }
        } catch (RuntimeException broken) {
            // A runtime failure leaves the event's original client in place, so voice keeps its
            // direct UDP path.
            GalaxyMod.LOGGER.warn("[голос] туннель не включился: {}", broken.toString());
        }
    }

    /**
     * Нужен ли туннель: свойство {@code galaxy.voiceTunnel} (never/always),
     * иначе только на нашем сервере и если канал туннеля доступен.
     */
    private static boolean shouldTunnel() {
        // Order matters: "never" wins even when the channel is available, "always" still needs the
        // server to accept the tunnel payload, and with neither value the host check decides.
        String forced = System.getProperty("galaxy.voiceTunnel", "");
        if (forced.equals("never")) {
            return false; // принудительно выключен
        }
        if (!ClientPlayNetworking.canSend(VoiceTunnelPayload.ID)) {
            return false;
        }
        if (forced.equals("always")) {
            return true; // принудительно включён
        }
        // The tunnel is used only when the game connection's remote host string matches the
        // configured name case-insensitively; any other host or a non-inet address means no
        // tunnel.
        class_634 handler = class_310.method_1551().method_1562();
        SocketAddress address = handler == null ? null
                : handler.method_48296().method_10755();
        return address instanceof InetSocketAddress inet
                && "ru.examplecraft.example".equalsIgnoreCase(inet.getHostString());
    }

    /** Обёртка Plasmo-клиента: UDP уходит на loopback-мост, остальное - как было. */
    @Environment(EnvType.CLIENT)
    private static final class TunneledClient implements UdpClient {

        private final UdpClient inner;
        /**
         * Set by connect() and null until then, which close() checks for.
         */
        private Relay relay;

        TunneledClient(UdpClient inner) {
            this.inner = inner;
        }

        @Override
        public void connect(String ip, int port) {
            try {
                // current is replaced before Plasmo connects, so server payloads reach the new
                // relay; a relay already held in current is overwritten here, not closed.
                relay = new Relay();
                current = relay;
                GalaxyMod.LOGGER.info("[голос] UDP до сервера закрыт - голос идёт через соединение игры");
                inner.connect("127.0.0.1", relay.port());
            } catch (IOException broken) {
                GalaxyMod.LOGGER.warn("[голос] туннель не открылся: {}", broken.toString());
                // If the relay can't be opened, Plasmo connects straight to the real address as if
                // it were not wrapped.
                inner.connect(ip, port);
            }
        }

        @Override
        public void close(UdpClientClosedEvent.Reason reason) {
            if (relay != null) {
                relay.close();
                // current is cleared only if it still points to this relay, so closing an old
                // client doesn't detach a newer one.
                if (current == relay) {
                    current = null;
                }
            }
            inner.close(reason);
        }

        @Override
        public void sendPacket(Packet<?> packet) {
            // Outgoing packets need nothing extra here, because inner already sends them to the
            // loopback port given in connect().
            inner.sendPacket(packet);
        }

        @Override
        public UUID getSecret() {
            return inner.getSecret();
        }

        @Override
        public Optional<InetSocketAddress> getRemoteAddress() {
            return inner.getRemoteAddress();
        }

        @Override
        public boolean isClosed() {
            return inner.isClosed();
        }

        @Override
        public boolean isConnected() {
            return inner.isConnected();
        }

        @Override
        public boolean isTimedOut() {
            return inner.isTimedOut();
        }

        @Override
        public long getKeepAlive() {
            return inner.getKeepAlive();
        }
    }

    /**
     * Loopback-UDP-сокет, в который Plasmo считает себя подключённым. Всё,
     * что он шлёт, уезжает пакетом игровой сессии; пакеты с сервера - обратно.
     */
    @Environment(EnvType.CLIENT)
    private static final class Relay {

        private final DatagramChannel channel;
        /**
         * Holds the address Plasmo last sent from; down() has nowhere to send until the first
         * outgoing datagram arrives.
         */
        private volatile SocketAddress plasmo;

        Relay() throws IOException {
            this.channel = DatagramChannel.open(StandardProtocolFamily.INET);
            // Port 0 lets the system pick a free loopback port, which port() then reports to
            // connect().
            channel.bind(new InetSocketAddress("127.0.0.1", 0));
            // The reader starts in the constructor and runs until close() closes the channel.
            Thread reader = new Thread(this::read, "galaxy-voice-tunnel");
            reader.setDaemon(true);
            reader.start();
        }

        int port() throws IOException {
            return ((InetSocketAddress) channel.getLocalAddress()).getPort();
        }

        private void read() {
            // A datagram longer than 4096 bytes is cut to the buffer size by receive(), and the
            // rest of it is discarded.
            ByteBuffer buffer = ByteBuffer.allocate(4096);
            while (channel.isOpen()) {
                try {
                    buffer.clear();
                    SocketAddress from = channel.receive(buffer);
                    if (from == null) {
                        continue;
                    }
                    plasmo = from;
                    buffer.flip();
                    byte[] data = new byte[buffer.remaining()];
                    buffer.get(data);
                    // Empty datagrams, and any sent while the channel can't send, are dropped
                    // rather than queued.
                    if (data.length > 0 && ClientPlayNetworking.canSend(VoiceTunnelPayload.ID)) {
                        ClientPlayNetworking.send(new VoiceTunnelPayload(data));
                    }
                } catch (IOException | RuntimeException closed) {
                    // Errors while the channel is open are ignored and reading goes on; closing
                    // the channel makes receive() throw, which ends the loop.
                    if (!channel.isOpen()) {
                        break;
                    }
                }
            }
        }

        void down(byte[] data) {
            SocketAddress to = plasmo;
            if (to != null && channel.isOpen()) {
                try {
                    // A failed send is ignored, and the lost voice packet is not sent again.
                    channel.send(ByteBuffer.wrap(data), to);
                } catch (IOException ignored) {
                }
            }
        }

        void close() {
            try {
                // Closing the channel also stops the reader thread through the exception that
                // receive() then throws.
                channel.close();
            } catch (IOException ignored) {
            }
        }
    }
}
