// Stand-in for the Plasmo Voice API (compile and in-process host only).
package su.plo.voice.api.client.event.socket;

import su.plo.voice.api.client.socket.UdpClient;

/** Fired before the UDP client connects; a listener may put another client in its place. */
public class UdpClientConnectEvent {
    private UdpClient client;

    public UdpClientConnectEvent(UdpClient client) {
        this.client = client;
    }

    public UdpClient getClient() {
        return client;
    }

    public void setClient(UdpClient client) {
        this.client = client;
    }
}
