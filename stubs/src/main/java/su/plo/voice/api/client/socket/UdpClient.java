// Stand-in for the Plasmo Voice API (compile and in-process host only).
package su.plo.voice.api.client.socket;

import java.net.InetSocketAddress;
import java.util.Optional;
import java.util.UUID;

import su.plo.voice.api.client.event.socket.UdpClientClosedEvent;
import su.plo.voice.proto.packets.Packet;

public interface UdpClient {
    void connect(String ip, int port);

    void close(UdpClientClosedEvent.Reason reason);

    void sendPacket(Packet<?> packet);

    UUID getSecret();

    Optional<InetSocketAddress> getRemoteAddress();

    boolean isClosed();

    boolean isConnected();

    boolean isTimedOut();

    long getKeepAlive();
}
