// Stand-in for the Plasmo Voice API (compile and in-process host only).
package su.plo.voice.api.client.event.socket;

import su.plo.voice.api.client.socket.UdpClient;

public class UdpClientClosedEvent {
    private final UdpClient client;
    private final Reason reason;

    public UdpClientClosedEvent(UdpClient client, Reason reason) {
        this.client = client;
        this.reason = reason;
    }

    public UdpClient getClient() {
        return client;
    }

    public Reason getReason() {
        return reason;
    }

    public enum Reason {
        FAILED_TO_CONNECT,
        DISCONNECT,
        TIMED_OUT,
        RECONNECT,
        CUSTOM
    }
}
