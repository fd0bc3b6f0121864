// Stand-in for Plasmo Voice (in-process host only): the voice mod's server, a UDP socket on loopback while the server runs.
package su.plo.voice.server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.DatagramChannel;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

/**
 * The voice server: while the game server runs it holds a UDP socket the voice clients connect to.
 * The in-process host has no game port, so it binds a free loopback port and prints it.
 */
public final class ModVoiceServer implements ModInitializer {
    private static volatile DatagramChannel udp;

    @Override
    public void onInitialize() {
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            try {
                udp = DatagramChannel.open().bind(new InetSocketAddress("127.0.0.1", 0));
                System.out.println("[plasmovoice] voice server at " + address().getHostString() + ":" + address().getPort());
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
        });
    }

    /** The voice server's UDP address, which the server tells joining clients; null while stopped. */
    public static InetSocketAddress address() {
        try {
            return udp == null ? null : (InetSocketAddress) udp.getLocalAddress();
        } catch (IOException e) {
            return null;
        }
    }
}
