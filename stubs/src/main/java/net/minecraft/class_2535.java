// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/ClientConnection */
public class class_2535 extends io.netty.channel.SimpleChannelInboundHandler<class_2596<?>> {
    private final class_2598 field_11643;
    private io.netty.channel.Channel field_11651;
    private java.net.SocketAddress field_11645;
    public java.net.SocketAddress method_10755() { return field_11645; }
    public class_2598 method_36121() { return field_11643; }
    @Override public void channelActive(io.netty.channel.ChannelHandlerContext context) throws Exception {
        super.channelActive(context);
        field_11651 = context.channel();
        field_11645 = field_11651.remoteAddress();
    }
    public class_9812 method_60926() { return null; }
    protected void channelRead0(io.netty.channel.ChannelHandlerContext context, class_2596<?> packet) {}
    public class_2535() { this(null); }
    public class_2535(class_2598 side) { field_11643 = side; }
}
