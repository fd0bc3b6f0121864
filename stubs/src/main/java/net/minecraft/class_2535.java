// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/ClientConnection */
public class class_2535 extends io.netty.channel.SimpleChannelInboundHandler<class_2596<?>> {
    private final class_2598 field_11643;
    private io.netty.channel.Channel field_11651;
    private java.net.SocketAddress field_11645;
    private volatile class_2547 field_11652;
    public java.net.SocketAddress method_10755() { return field_11645; }
    public class_2598 method_36121() { return field_11643; }
    @Override public void channelActive(io.netty.channel.ChannelHandlerContext context) throws Exception {
        super.channelActive(context);
        field_11651 = context.channel();
        field_11645 = field_11651.remoteAddress();
    }
    public class_9812 method_60926() { return null; }
    /** The packet goes to the current listener (handlePacket: packet.apply); nothing once the channel is closed. */
    @SuppressWarnings("unchecked")
    protected void channelRead0(io.netty.channel.ChannelHandlerContext context, class_2596<?> packet) {
        if (field_11651.isOpen() && field_11652 != null) ((class_2596<class_2547>) packet).method_11054(field_11652);
    }
    /** setInitialPacketListener: the listener of the first state (host: for a connection accepted by the listener, the handshake). */
    public void method_52912(class_2547 listener) { field_11652 = listener; }
    /**
     * Host: transitionInbound: the next state's decoder, then its listener (Minecraft's NetworkState is stood in by the
     * decoder's id-to-packet map).
     */
    public void transitionInbound(java.util.Map<Integer, java.util.function.Function<class_2540, class_2596<?>>> state, class_2547 listener) {
        field_11651.pipeline().replace("decoder", "decoder", new class_2543(state));
        field_11652 = listener;
    }
    /** isOpen */
    public boolean method_10758() { return field_11651 != null && field_11651.isOpen(); }
    /** tick: the listener's tick (host: the login handler is the one ticked through its connection). */
    public void method_10754() { if (field_11652 instanceof class_3248 login) login.method_18784(); }
    /** send: written and flushed on the channel. */
    public void method_10743(class_2596<?> packet) { field_11651.writeAndFlush(packet); }
    /**
     * disconnect: the channel is closed (host: the reason is not sent; the states served send none). The in-process client's
     * connection has no channel: its far end (the server's side) is told.
     */
    public void method_10747(class_2561 reason) {
        if (field_11651 != null) field_11651.close();
        else if (closed != null) closed.run();
    }
    /** Host: what closing the in-process client's connection does on the server (set by the client start: its player's connection is lost). */
    public Runnable closed;
    public class_2535() { this(null); }
    public class_2535(class_2598 side) { field_11643 = side; }
}
