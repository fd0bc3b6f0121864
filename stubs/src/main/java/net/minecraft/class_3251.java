// Stand-in for Minecraft 1.21.1 (intermediary names): only what the host's listener uses.
package net.minecraft;

/** server/network/ServerQueryNetworkHandler: answers one status request with the metadata, then the ping, then closes. */
public class class_3251 implements class_2547 {
    private static final class_2561 field_14179 = class_2561.method_43471("multiplayer.status.request_handled");
    private final class_2926 field_42544;
    private final class_2535 field_14178;
    private boolean field_14177;
    public class_3251(class_2926 metadata, class_2535 connection) {
        field_42544 = metadata;
        field_14178 = connection;
    }
    /** onRequest: a second request closes the connection. */
    public void method_12698(class_2937 packet) {
        if (field_14177) {
            field_14178.method_10747(field_14179);
            return;
        }
        field_14177 = true;
        field_14178.method_10743(new class_2924(field_42544));
    }
    /** onQueryPing: the start time back, then the connection is closed. */
    public void method_12697(class_2935 packet) {
        field_14178.method_10743(new class_2923(packet.method_12700()));
        field_14178.method_10747(field_14179);
    }
}
