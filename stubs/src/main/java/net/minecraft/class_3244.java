// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/network/ServerPlayNetworkHandler */
public class class_3244 extends class_8609 implements class_2792, class_5629 {
    public class_3222 field_14140;
    public void method_14363(double x, double y, double z, float yaw, float pitch) { field_14140.method_5808(x, y, z, yaw, pitch); }
    /** The player's connection: in-process, a netty channel from the player's address that goes active as a socket's does. */
    public final class_2535 field_45013 = new class_2535(class_2598.field_11941);
    public java.net.SocketAddress method_48107() { return field_45013.method_10755(); }
    /** Host: each player connects from a loopback address of its own (127.x.y.z from the name). */
    static java.net.InetSocketAddress address(String nick) {
        int h = nick.toLowerCase(java.util.Locale.ROOT).hashCode();
        try {
            return new java.net.InetSocketAddress(java.net.InetAddress.getByAddress(new byte[] {127, (byte) (h >> 16), (byte) (h >> 8), (byte) (h | 1)}), 25565);
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }
    public class_3222 method_32311() { return field_14140; }
    public void method_14364(class_2596<?> packet) {}
    public void method_52396(class_2561 reason) {
        if (field_14140.disconnected) return;
        field_14140.method_43496(reason);
        field_45012.method_3760().method_14611(field_14140);
    }
    public class_3244(net.minecraft.server.MinecraftServer server, class_3222 player) {
        super(server);
        field_14140 = player;
        player.field_13987 = this;
        java.net.InetSocketAddress remote = address(player.method_5820());
        new io.netty.channel.embedded.EmbeddedChannel(field_45013) {
            @Override protected java.net.SocketAddress remoteAddress0() { return remote; }
        };
    }
}
