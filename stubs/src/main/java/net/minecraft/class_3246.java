// Stand-in for Minecraft 1.21.1 (intermediary names): only what the host's listener uses.
package net.minecraft;

/** server/network/ServerHandshakeNetworkHandler: the first listener of an accepted connection. */
public class class_3246 implements class_2547 {
    private final net.minecraft.server.MinecraftServer field_14154;
    private final class_2535 field_14153;
    public class_3246(net.minecraft.server.MinecraftServer server, class_2535 connection) {
        field_14154 = server;
        field_14153 = connection;
    }
    /**
     * onHandshake: the status intent goes on to the status state with a query handler holding the server's metadata
     * as it is now; the login intent to login; a transfer is refused (accepts-transfers is off by default).
     */
    public void method_12576(class_2889 packet) {
        switch (packet.comp_1566()) {
            // Minecraft first checks that status queries are enabled; here the status state is
            // always served.
            case field_44974 -> field_14153.transitionInbound(class_2543.STATUS, new class_3251(field_14154.method_3765(), field_14153));
            case field_44975 -> method_56048(packet, false);
            case field_48227 -> refuse(class_2561.method_43471("multiplayer.disconnect.transfers_disabled"));
        }
    }
    /** login: a client of another protocol than 1.21.1's (767) is refused; else the login state. */
    public void method_56048(class_2889 packet, boolean transfer) {
        if (packet.comp_1563() != 767) {
            refuse(class_2561.method_43469(packet.comp_1563() < 754 ? "multiplayer.disconnect.outdated_client" : "multiplayer.disconnect.incompatible", "1.21.1"));
        } else {
            field_14153.transitionInbound(class_2543.LOGIN, new class_3248(field_14154, field_14153, transfer));
        }
    }
    private void refuse(class_2561 reason) {
        field_14153.method_10743(new class_2909(reason));
        field_14153.method_10747(reason);
    }
}
