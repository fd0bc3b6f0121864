// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.IntFunction;

/** network/codec/PacketCodecs */
public interface class_9135 {
    public static final class_9139<ByteBuf, Boolean> field_48547 = class_9139.method_56438((v, buf) -> buf.writeBoolean(v), ByteBuf::readBoolean);
    public static final class_9139<ByteBuf, Integer> field_48550 = class_9139.method_56438((v, buf) -> {
        int i = v;
        while ((i & -128) != 0) { buf.writeByte(i & 127 | 128); i >>>= 7; }
        buf.writeByte(i);
    }, buf -> {
        int i = 0, j = 0;
        byte b;
        do { b = buf.readByte(); i |= (b & 127) << j++ * 7; if (j > 5) throw new RuntimeException("VarInt too big"); } while ((b & 128) == 128);
        return i;
    });
    public static final class_9139<ByteBuf, Long> field_48551 = class_9139.method_56438((v, buf) -> {
        long i = v;
        while ((i & -128L) != 0L) { buf.writeByte((int) (i & 127L) | 128); i >>>= 7; }
        buf.writeByte((int) i);
    }, buf -> {
        long i = 0;
        int j = 0;
        byte b;
        do { b = buf.readByte(); i |= (long) (b & 127) << j++ * 7; if (j > 10) throw new RuntimeException("VarLong too big"); } while ((b & 128) == 128);
        return i;
    });
    public static final class_9139<ByteBuf, Double> field_48553 = class_9139.method_56438((v, buf) -> buf.writeDouble(v), ByteBuf::readDouble);
    public static final class_9139<ByteBuf, String> field_48554 = method_56364(32767);
    public static final class_9139<ByteBuf, class_2487> field_48556 = class_9139.method_56438((v, buf) -> {
        try { class_2507.method_52893(v == null ? new class_2487() : v, new ByteBufOutputStream(buf)); } catch (java.io.IOException e) { throw new io.netty.handler.codec.EncoderException(e); }
    }, buf -> {
        try { return (class_2487) class_2507.method_52894(new ByteBufInputStream(buf), class_2505.method_53898()); } catch (java.io.IOException e) { throw new io.netty.handler.codec.DecoderException(e); }
    });
    public static final class_9139<ByteBuf, Integer> field_49675 = class_9139.method_56438((v, buf) -> buf.writeInt(v), ByteBuf::readInt);
    static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_56363() { return codec -> method_56376(java.util.ArrayList::new, codec); }
    static class_9139<ByteBuf, String> method_56364(int maxLength) {
        return class_9139.method_56438((v, buf) -> {
            if (v.length() > maxLength) throw new io.netty.handler.codec.EncoderException("String too big (was " + v.length() + " characters, max " + maxLength + ")");
            byte[] bytes = v.getBytes(StandardCharsets.UTF_8);
            field_48550.encode(buf, bytes.length);
            buf.writeBytes(bytes);
        }, buf -> {
            // Only the byte count is checked against maxLength times three here; Minecraft's
            // string decoding also rejects a negative length and a decoded string longer than
            // maxLength characters, with a DecoderException.
            int n = field_48550.decode(buf);
            if (n > maxLength * 3) throw new io.netty.handler.codec.DecoderException("The received encoded string buffer length is longer than maximum allowed (" + n + " > " + maxLength * 3 + ")");
            String s = buf.toString(buf.readerIndex(), n, StandardCharsets.UTF_8);
            buf.skipBytes(n);
            return s;
        });
    }
    static <B extends ByteBuf, V, C extends Collection<V>> class_9139<B, C> method_56376(IntFunction<C> factory, class_9139<? super B, V> elementCodec) {
        return class_9139.method_56438((c, buf) -> {
            field_48550.encode(buf, c.size());
            for (V v : c) elementCodec.encode(buf, v);
        }, buf -> {
            int n = field_48550.decode(buf);
            C c = factory.apply(Math.min(n, 65536));
            for (int i = 0; i < n; i++) c.add(elementCodec.decode(buf));
            return c;
        });
    }
    static <B extends ByteBuf, V> class_9139<B, Optional<V>> method_56382(class_9139<B, V> codec) {
        return class_9139.method_56438((o, buf) -> {
            buf.writeBoolean(o.isPresent());
            o.ifPresent(v -> codec.encode(buf, v));
        }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }
    static class_9139<ByteBuf, byte[]> method_56895(int maxLength) {
        return class_9139.method_56438((v, buf) -> {
            if (v.length > maxLength) throw new io.netty.handler.codec.EncoderException("ByteArray with size " + v.length + " is bigger than allowed " + maxLength);
            field_48550.encode(buf, v.length);
            buf.writeBytes(v);
        }, buf -> {
            int n = field_48550.decode(buf);
            if (n > maxLength) throw new io.netty.handler.codec.DecoderException("ByteArray with size " + n + " is bigger than allowed " + maxLength);
            byte[] a = new byte[n];
            buf.readBytes(a);
            return a;
        });
    }
    /**
     * Only encoding checks maxLength here; Minecraft's toList also rejects a longer list when
     * decoding, with a DecoderException.
     */
    static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_58000(int maxLength) {
        return codec -> class_9139.method_56438((c, buf) -> {
            if (c.size() > maxLength) throw new io.netty.handler.codec.EncoderException("List too big (" + c.size() + " > " + maxLength + ")");
            class_9135.<B, V, List<V>>method_56376(java.util.ArrayList::new, codec).encode(buf, c);
        }, buf -> class_9135.<B, V, List<V>>method_56376(java.util.ArrayList::new, codec).decode(buf));
    }
}
