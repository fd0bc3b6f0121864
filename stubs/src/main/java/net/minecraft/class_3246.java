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
     * as it is now. Host: the login and transfer intents are not served over the listener (only the server list ping);
     * the connection is closed.
     */
    public void method_12576(class_2889 packet) {
        if (packet.comp_1566() == class_8592.field_44974) {
            field_14153.transitionInbound(class_2543.STATUS, new class_3251(field_14154.method_3765(), field_14153));
        } else {
            field_14153.method_10747(class_2561.method_43470("Logging in is not served by the host's listener"));
        }
    }
}
