// Stand-in for Plasmo Voice (in-process host only): the voice mod's client, its addons loader, event bus and UDP client.
package su.plo.voice.client;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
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
 * {@link InjectPlasmoVoice} fields and their {@code onAddonInitialize}. On joining a server it
 * makes its UDP client, lets listeners of {@link UdpClientConnectEvent} replace it, and connects
 * what they left to the voice server's address (in-process: {@link ModVoiceServer#address()}).
 */
public final class ModVoiceClient implements ClientModInitializer, PlasmoVoiceClient {
    public static final AddonsLoader ADDONS = new Loader();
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
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> connect());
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

    private void connect() {
        InetSocketAddress server = ModVoiceServer.address();
        if (server == null) return;
        UdpClientConnectEvent event = new UdpClientConnectEvent(new Udp());
        bus.fire(event);
        event.getClient().connect(server.getHostString(), server.getPort());
    }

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

    /** The UDP client: a datagram channel connected to the voice server. */
    private static final class Udp implements UdpClient {
        private final UUID secret = UUID.randomUUID();
        private DatagramChannel channel;

        @Override
        public void connect(String ip, int port) {
            try {
                channel = DatagramChannel.open();
                channel.connect(new InetSocketAddress(ip, port));
                System.out.println("[plasmovoice] UDP client connects to " + ip + ":" + port);
            } catch (IOException e) {
                System.out.println("[plasmovoice] UDP client failed to connect: " + e);
                close(UdpClientClosedEvent.Reason.FAILED_TO_CONNECT);
            }
        }

        @Override
        public void close(UdpClientClosedEvent.Reason reason) {
            try {
                if (channel != null) channel.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void sendPacket(Packet<?> packet) {}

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
