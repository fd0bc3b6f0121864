// Stand-in for Minecraft 1.21.1 (intermediary names): only what the host's listener uses.
package net.minecraft;

/** network/handler/EncoderHandler: a clientbound packet as its id, then its body (host: the status state's two, the login disconnect). */
public class class_2545 extends io.netty.handler.codec.MessageToByteEncoder<class_2596<?>> {
    @Override protected void encode(io.netty.channel.ChannelHandlerContext context, class_2596<?> packet, io.netty.buffer.ByteBuf out) {
        // The body is written through a PacketByteBuf of its own (a view: its indices are not the parent's).
        io.netty.buffer.ByteBuf body = io.netty.buffer.Unpooled.buffer();
        try {
            class_2540 buf = new class_2540(body);
            if (packet instanceof class_2924 response) {
                class_9135.field_48550.encode(out, 0);
                response.method_56026(buf);
            } else if (packet instanceof class_2923 pong) {
                class_9135.field_48550.encode(out, 1);
                pong.method_56022(buf);
            } else if (packet instanceof class_2909 disconnect) {
                class_9135.field_48550.encode(out, 0);
                disconnect.method_56015(buf);
            } else {
                throw new io.netty.handler.codec.EncoderException("No id for " + packet.getClass().getName() + " in the states served");
            }
            out.writeBytes(buf);
        } finally {
            body.release();
        }
    }
}
