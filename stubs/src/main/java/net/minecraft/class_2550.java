// Stand-in for Minecraft 1.21.1 (intermediary names): only what the host's listener uses.
package net.minecraft;

/** network/handler/SplitterHandler: cuts the stream into frames, each after its length as a varint of at most 3 bytes. */
public class class_2550 extends io.netty.handler.codec.ByteToMessageDecoder {
    @Override protected void decode(io.netty.channel.ChannelHandlerContext context, io.netty.buffer.ByteBuf in, java.util.List<Object> out) {
        in.markReaderIndex();
        int length = 0;
        for (int i = 0; i < 3; i++) {
            if (!in.isReadable()) {
                in.resetReaderIndex();
                return;
            }
            byte b = in.readByte();
            length |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                if (in.readableBytes() < length) {
                    in.resetReaderIndex();
                    return;
                }
                out.add(in.readRetainedSlice(length));
                return;
            }
        }
        throw new io.netty.handler.codec.CorruptedFrameException("length wider than 21-bit");
    }
}
