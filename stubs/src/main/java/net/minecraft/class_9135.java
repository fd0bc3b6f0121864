// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.IntFunction;

/** network/codec/PacketCodecs */
public interface class_9135 {
    public static final class_9139<ByteBuf, Boolean> field_48547 = null;
    public static final class_9139<ByteBuf, Integer> field_48550 = null;
    public static final class_9139<ByteBuf, Long> field_48551 = null;
    public static final class_9139<ByteBuf, Double> field_48553 = null;
    public static final class_9139<ByteBuf, String> field_48554 = null;
    public static final class_9139<ByteBuf, class_2487> field_48556 = null;
    public static final class_9139<ByteBuf, Integer> field_49675 = null;
    static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_56363() { return null; }
    static class_9139<ByteBuf, String> method_56364(int maxLength) { return null; }
    static <B extends ByteBuf, V, C extends Collection<V>> class_9139<B, C> method_56376(IntFunction<C> factory, class_9139<? super B, V> elementCodec) { return null; }
    static <B extends ByteBuf, V> class_9139<B, Optional<V>> method_56382(class_9139<B, V> codec) { return null; }
    static class_9139<ByteBuf, byte[]> method_56895(int maxLength) { return null; }
    static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_58000(int maxLength) { return null; }
}
