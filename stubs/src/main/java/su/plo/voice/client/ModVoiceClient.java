// Stand-in for Plasmo Voice (in-process host only): the voice mod's client, its addons loader, event bus and UDP client.
package su.plo.voice.client;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_310;
import su.plo.voice.api.addon.AddonInitializer;
import su.plo.voice.api.addon.AddonsLoader;
import su.plo.voice.api.addon.InjectPlasmoVoice;
import su.plo.voice.api.addon.annotation.Addon;
import su.plo.voice.api.client.PlasmoVoiceClient;
import su.plo.voice.api.client.event.socket.UdpClientClosedEvent;
import su.plo.voice.api.client.event.socket.UdpClientConnectEvent;
import su.plo.voice.api.client.socket.UdpClient;
import su.plo.voice.api.event.EventBus;
import su.plo.voice.api.event.EventSubscribe;
import su.plo.voice.proto.packets.Packet;
import su.plo.voice.server.ModVoiceServer;

/**
 * The voice client: addons loaded before it starts wait, then get the client in their
 * {@link InjectPlasmoVoice} fields and their {@code onAddonInitialize}. When the server's voice info comes (on
 * joining) it makes its UDP client, lets listeners of {@link UdpClientConnectEvent} replace it, and connects what
 * they left to the voice server's address; the UDP client then says who it is (its secret) and prints the voice it
 * hears. One UDP client for each player of the client (the host's seats); the leave closes it.
 */
public final class ModVoiceClient implements ClientModInitializer, PlasmoVoiceClient {
    public static final AddonsLoader ADDONS = new Loader();
    private static final Map<String, UdpClient> CLIENTS = new ConcurrentHashMap<>();
    private static final List<Object> WAITING = new ArrayList<>();
    private static ModVoiceClient instance;
    private final Bus bus = new Bus();

    @Override
    public void onInitializeClient() {
        synchronized (WAITING) {
            instance = this;
            WAITING.forEach(this::initialize);
            WAITING.clear();
        }
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            UdpClient udp = CLIENTS.remove(client.method_1548().method_1676());
            if (udp != null) udp.close(UdpClientClosedEvent.Reason.DISCONNECT);
        });
    }

    @Override
    public EventBus getEventBus() {
        return bus;
    }

    private void initialize(Object addon) {
        for (Field field : addon.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(InjectPlasmoVoice.class) && field.getType().isInstance(this)) {
                try {
                    field.setAccessible(true);
                    field.set(addon, this);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Addon about = addon.getClass().getAnnotation(Addon.class);
        System.out.println("[plasmovoice] addon " + (about == null ? addon.getClass().getName() : about.id()) + " loaded");
        if (addon instanceof AddonInitializer initializer) initializer.onAddonInitialize();
    }

    /** The server's voice info: the player of the client's seat gets a UDP client (an earlier one closed), connected to the voice server. */
    public static void connect(ModVoiceServer.ServerInfo info) {
        String nick = class_310.method_1551().method_1548().method_1676();
        UdpClient old = CLIENTS.remove(nick);
        if (old != null) old.close(UdpClientClosedEvent.Reason.RECONNECT);
        UdpClientConnectEvent event = new UdpClientConnectEvent(new Udp(nick, info.secret()));
        instance.bus.fire(event);
        CLIENTS.put(nick, event.getClient());
        event.getClient().connect(info.host(), info.port());
    }

    /** Host: the player of the client's seat speaks (the microphone's audio): his UDP client sends it to the voice server. */
    public static void speak(byte[] audio) {
        UdpClient udp = CLIENTS.get(class_310.method_1551().method_1548().method_1676());
        if (udp == null) System.out.println("[plasmovoice] no voice connection");
        else udp.sendPacket(new PlayerAudio(audio));
    }

    /** The player's audio, for the voice server. */
    private record PlayerAudio(byte[] samples) implements Packet<Object> {}

    private static final class Loader implements AddonsLoader {
        @Override
        public void load(Object addon) {
            synchronized (WAITING) {
                if (instance == null) WAITING.add(addon);
                else instance.initialize(addon);
            }
        }

        @Override
        public void unload(Object addon) {
            synchronized (WAITING) {
                WAITING.remove(addon);
            }
            if (addon instanceof AddonInitializer initializer) initializer.onAddonShutdown();
        }
    }

    /** Listeners' {@link EventSubscribe} methods, called with each event of their parameter's type. */
    private static final class Bus implements EventBus {
        private final List<Object[]> listeners = new ArrayList<>();

        /**
         * The addon argument is ignored in this stub, unlike Plasmo Voice, which ties each
         * listener to its addon.
         */
        @Override
        public void register(Object addon, Object listener) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventSubscribe.class) && method.getParameterCount() == 1) {
                    listeners.add(new Object[] {listener, method});
                }
            }
        }

        void fire(Object event) {
            for (Object[] listener : listeners) {
                Method method = (Method) listener[1];
                if (!method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    method.invoke(listener[0], event);
                } catch (ReflectiveOperationException e) {
                    System.out.println("[plasmovoice] listener failed: " + e);
                }
            }
        }
    }

    /** The UDP client: a datagram channel connected to the voice server; each datagram starts with the secret. */
    private static final class Udp implements UdpClient {
        private final String nick;
        private final UUID secret;
        private DatagramChannel channel;

        Udp(String nick, UUID secret) {
            this.nick = nick;
            this.secret = secret;
        }

        /** Connects, then sends the secret alone (the voice server notes where this client is) and hears on. */
        @Override
        public void connect(String ip, int port) {
            try {
                channel = DatagramChannel.open();
                channel.connect(new InetSocketAddress(ip, port));
                System.out.println("[plasmovoice] UDP client connects to " + ip + ":" + port);
                send(new byte[0]);
                DatagramChannel heard = channel;
                Thread reader = new Thread(() -> hear(heard), "plasmovoice-client-" + nick);
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                System.out.println("[plasmovoice] UDP client failed to connect: " + e);
                close(UdpClientClosedEvent.Reason.FAILED_TO_CONNECT);
            }
        }

        private void send(byte[] audio) throws IOException {
            channel.write(ByteBuffer.allocate(16 + audio.length).putLong(secret.getMostSignificantBits()).putLong(secret.getLeastSignificantBits()).put(audio).flip());
        }

        /** Each datagram: a speaker's name, a 0 byte, his audio (printed as text: the host's audio is what the "voice" line typed). */
        private void hear(DatagramChannel heard) {
            ByteBuffer in = ByteBuffer.allocate(4096);
            while (heard.isOpen()) {
                try {
                    in.clear();
                    heard.receive(in);
                    String text = new String(in.array(), 0, in.position(), StandardCharsets.UTF_8);
                    if (text.indexOf(0) > 0) System.out.println("[plasmovoice] " + nick + " hears " + text.substring(0, text.indexOf(0)) + ": " + text.substring(text.indexOf(0) + 1));
                } catch (IOException e) {
                    if (!heard.isOpen()) break;
                }
            }
        }

        /**
         * This stub ignores the reason and fires no event, unlike Plasmo Voice, which fires
         * UdpClientClosedEvent with that reason when its client closes.
         */
        @Override
        public void close(UdpClientClosedEvent.Reason reason) {
            try {
                if (channel != null) channel.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void sendPacket(Packet<?> packet) {
            if (!(packet instanceof PlayerAudio audio) || channel == null || !channel.isConnected()) return;
            try {
                send(audio.samples());
            } catch (IOException e) {
                System.out.println("[plasmovoice] UDP client failed to send: " + e);
            }
        }

        @Override
        public UUID getSecret() {
            return secret;
        }

        @Override
        public Optional<InetSocketAddress> getRemoteAddress() {
            try {
                return channel == null ? Optional.empty() : Optional.ofNullable((InetSocketAddress) channel.getRemoteAddress());
            } catch (IOException e) {
                return Optional.empty();
            }
        }

        @Override
        public boolean isClosed() {
            return channel == null || !channel.isOpen();
        }

        @Override
        public boolean isConnected() {
            return channel != null && channel.isConnected();
        }

        /**
         * Fixed in this stub: it never times out and reports keep-alive 0, where Plasmo Voice's
         * client tracks keep-alive packets and times out when they stop.
         */
        @Override
        public boolean isTimedOut() {
            return false;
        }

        @Override
        public long getKeepAlive() {
            return 0;
        }
    }
}
