// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/network/ServerAddress */
public class class_639 {
    /** parse: "host" or "host:port" (25565 by default). */
    public static class_639 method_2950(java.lang.String address) {
        int colon = address.lastIndexOf(':');
        if (colon > 0 && address.indexOf(':') == colon) return new class_639(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
        return new class_639(address, 25565);
    }
    public java.lang.String method_2952() { return host; }
    public class_639() { this("", 25565); }
    // Host: the address's parts.
    private final String host;
    /**
     * This stub drops the port; Minecraft's ServerAddress keeps it.
     */
    public class_639(String host, int port) { this.host = host; }
}
