// Stand-in for Minecraft 1.21.1 (intermediary names): the dedicated server's TCP listener (ping, login to the join check).
package net.minecraft;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.timeout.ReadTimeoutHandler;

import net.minecraft.server.MinecraftServer;

/**
 * server/ServerNetworkIo: binds a TCP port; each accepted channel gets Minecraft's pipeline (read timeout, frame
 * splitter, packet decoder, frame prepender, packet encoder) and a receiving-side ClientConnection as its packet
 * handler, which starts with the handshake listener. Host: the handshake, status and login states are served
 * (a login goes as far as the join check).
 */
public class class_3242 {
    private final MinecraftServer field_14109;
    private final java.util.List<ChannelFuture> field_14106 = new java.util.ArrayList<>();
    private final java.util.List<class_2535> field_14107 = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
    private NioEventLoopGroup group;

    public class_3242(MinecraftServer server) { field_14109 = server; }

    /** bind: listens on the address (null: every interface) and port. */
    public void method_14354(java.net.InetAddress address, int port) {
        if (group == null) group = new NioEventLoopGroup(2);
        ChannelFuture bound = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<Channel>() {
                    @Override protected void initChannel(Channel channel) {
                        channel.config().setOption(ChannelOption.TCP_NODELAY, true);
                        class_2535 connection = new class_2535(class_2598.field_11941);
                        channel.pipeline().addLast("timeout", new ReadTimeoutHandler(30))
                                .addLast("splitter", new class_2550()).addLast("decoder", new class_2543(class_2543.HANDSHAKE))
                                .addLast("prepender", new class_2552()).addLast("encoder", new class_2545())
                                .addLast("packet_handler", connection);
                        connection.method_52912(new class_3246(field_14109, connection));
                        field_14107.add(connection);
                    }
                }).localAddress(address, port).bind().syncUninterruptibly();
        field_14106.add(bound);
    }

    /** tick (the server's): each open connection ticks; closed ones are dropped. */
    public void method_14357() {
        synchronized (field_14107) {
            // a connection not yet active has no address yet; one that was and is no longer open is closed
            field_14107.removeIf(connection -> connection.method_10755() != null && !connection.method_10758());
            // Unlike Minecraft, a connection tick that throws is not caught here, so it does not
            // disconnect just that connection.
            for (class_2535 connection : field_14107) if (connection.method_10758()) connection.method_10754();
        }
    }

    /** stop: the listening channels are closed, then the threads end. */
    public void method_14356() {
        for (ChannelFuture channel : field_14106) channel.channel().close().syncUninterruptibly();
        field_14106.clear();
        if (group != null) group.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS).syncUninterruptibly();
        group = null;
    }
}
