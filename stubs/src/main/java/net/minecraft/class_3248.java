// Stand-in for Minecraft 1.21.1 (intermediary names): only what the host's listener uses.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

/**
 * server/network/ServerLoginNetworkHandler in offline mode (the host's server is not in online mode): the hello's name
 * gets its offline profile, which the next server tick checks with PlayerManager.checkCanJoin on the connection's address.
 */
public class class_3248 implements class_2547 {
    private static final org.slf4j.Logger field_14166 = org.slf4j.LoggerFactory.getLogger("ServerLoginNetworkHandler");
    private final MinecraftServer field_14162;
    private final class_2535 field_14158;
    private volatile String field_45028;
    private volatile GameProfile field_45029;
    public class_3248(MinecraftServer server, class_2535 connection, boolean transferred) {
        field_14162 = server;
        field_14158 = connection;
    }
    /** onHello: one hello, a valid player name (at most 16 characters, none below 33 or above 126). */
    public void method_12641(class_2915 packet) {
        if (field_45028 != null) throw new IllegalStateException("Unexpected hello packet");
        if (!packet.comp_765().matches("[!-~]{1,16}")) throw new IllegalStateException("Invalid characters in username");
        field_45028 = packet.comp_765();
        method_52417(class_4844.method_54140(field_45028));
    }
    /** startVerify: the profile waits for the next tick. */
    public void method_52417(GameProfile profile) { field_45029 = profile; }
    /** tick (the server thread's, through the connection's): a waiting profile is verified. */
    public void method_18784() {
        // Minecraft also ends a login as slow after 600 ticks; there is no timeout here.
        GameProfile profile = field_45029;
        field_45029 = null;
        if (profile != null) method_52419(profile);
    }
    /**
     * tickVerify: refused by checkCanJoin, the login ends with its reason. Host: a login it lets in goes no further over
     * the listener (the configuration and play states are not served; players join by the start's lines): it ends too.
     */
    public void method_52419(GameProfile profile) {
        class_2561 refused = field_14162.method_3760().method_14586(field_14158.method_10755(), profile);
        method_14380(refused != null ? refused : class_2561.method_43470("The host's listener serves no play: " + profile.getName() + " may join"));
    }
    /** disconnect: logged with the connection's info, sent as the login disconnect, then closed. */
    public void method_14380(class_2561 reason) {
        field_14166.info("Disconnecting {}: {}", method_14383(), reason.getString());
        field_14158.method_10743(new class_2909(reason));
        field_14158.method_10747(reason);
    }
    /** getConnectionInfo: the name and the address (log-ips is on by default). */
    public String method_14383() {
        String address = String.valueOf(field_14158.method_10755());
        return field_45028 != null ? field_45028 + " (" + address + ")" : address;
    }
}
