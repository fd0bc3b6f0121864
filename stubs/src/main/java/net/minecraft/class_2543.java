// Stand-in for Minecraft 1.21.1 (intermediary names): only what the host's listener uses.
package net.minecraft;

import java.util.Map;
import java.util.function.Function;

/** network/handler/DecoderHandler: a frame to the serverbound packet of its id in the connection's state. */
public class class_2543 extends io.netty.handler.codec.ByteToMessageDecoder {
    /** Host: the serverbound packets of the handshake and status states, by id (Minecraft's NetworkState codecs). */
    public static final Map<Integer, Function<class_2540, class_2596<?>>> HANDSHAKE = Map.of(0, class_2889::new);
    public static final Map<Integer, Function<class_2540, class_2596<?>>> STATUS = Map.of(0, buf -> class_2937.field_48259, 1, class_2935::new);
    public static final Map<Integer, Function<class_2540, class_2596<?>>> LOGIN = Map.of(0, class_2915::new);
    private final Map<Integer, Function<class_2540, class_2596<?>>> packets;
    public class_2543(Map<Integer, Function<class_2540, class_2596<?>>> packets) { this.packets = packets; }
    @Override protected void decode(io.netty.channel.ChannelHandlerContext context, io.netty.buffer.ByteBuf in, java.util.List<Object> out) {
        // The frame is read from a buffer of its own: a PacketByteBuf over a pooled slice would read the slice's parent.
        io.netty.buffer.ByteBuf frame = in.readBytes(in.readableBytes());
        try {
            class_2540 buf = new class_2540(frame);
            int id = buf.method_10816();
            Function<class_2540, class_2596<?>> reader = packets.get(id);
            if (reader == null) throw new io.netty.handler.codec.DecoderException("Unknown packet id " + id);
            class_2596<?> packet = reader.apply(buf);
            if (buf.isReadable()) throw new io.netty.handler.codec.DecoderException("Packet " + id + " was larger than expected: " + buf.readableBytes() + " bytes extra");
            out.add(packet);
        } finally {
            frame.release();
        }
    }
}
