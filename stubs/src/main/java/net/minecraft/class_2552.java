// Stand-in for Minecraft 1.21.1 (intermediary names): only what the host's listener uses.
package net.minecraft;

/** network/handler/SizePrepender: writes each frame after its length as a varint. */
public class class_2552 extends io.netty.handler.codec.MessageToByteEncoder<io.netty.buffer.ByteBuf> {
    @Override protected void encode(io.netty.channel.ChannelHandlerContext context, io.netty.buffer.ByteBuf frame, io.netty.buffer.ByteBuf out) {
        // No three-byte length limit here, unlike Minecraft.
        class_9135.field_48550.encode(out, frame.readableBytes());
        out.writeBytes(frame);
    }
}
