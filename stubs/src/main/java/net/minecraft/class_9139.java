// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import java.util.function.BiFunction;
import java.util.function.Function;

/** network/codec/PacketCodec */
public interface class_9139<B, V> extends class_9141<B, V>, class_9142<B, V> {
    @SuppressWarnings("unchecked")
    default <S extends B> class_9139<S, V> method_56430() { return (class_9139<S, V>) this; }
    /**
     * Encoding writes nothing and accepts any value in this stub, while the game's unit codec also
     * writes nothing but throws an IllegalStateException when the value does not equal the unit
     * value.
     */
    static <B, V> class_9139<B, V> method_56431(V value) { return method_56438((v, buf) -> {}, buf -> value); }
    default <O> class_9139<B, O> method_56433(class_9139.class_9140<B, V, O> function) { return function.apply(this); }
    default <O> class_9139<B, O> method_56432(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        return method_56438((o, buf) -> encode(buf, from.apply(o)), buf -> to.apply(decode(buf)));
    }
    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec1, Function<C, T1> from1, Function<T1, C> to) {
        return method_56438((c, buf) -> codec1.encode(buf, from1.apply(c)), buf -> to.apply(codec1.decode(buf)));
    }
    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> codec1, Function<C, T1> from1, class_9139<? super B, T2> codec2, Function<C, T2> from2, BiFunction<T1, T2, C> to) {
        return method_56438((c, buf) -> { codec1.encode(buf, from1.apply(c)); codec2.encode(buf, from2.apply(c)); },
            buf -> to.apply(codec1.decode(buf), codec2.decode(buf)));
    }
    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(class_9139<? super B, T1> codec1, Function<C, T1> from1, class_9139<? super B, T2> codec2, Function<C, T2> from2, class_9139<? super B, T3> codec3, Function<C, T3> from3, Function3<T1, T2, T3, C> to) {
        return method_56438((c, buf) -> { codec1.encode(buf, from1.apply(c)); codec2.encode(buf, from2.apply(c)); codec3.encode(buf, from3.apply(c)); },
            buf -> to.apply(codec1.decode(buf), codec2.decode(buf), codec3.decode(buf)));
    }
    static <B, V> class_9139<B, V> method_56438(class_9143<B, V> encoder, class_9141<B, V> decoder) {
        return new class_9139<>() {
            public V decode(B buf) { return decoder.decode(buf); }
            public void encode(B buf, V value) { encoder.encode(value, buf); }
        };
    }
    static <B, C, T1, T2, T3, T4> class_9139<B, C> method_56905(class_9139<? super B, T1> codec1, Function<C, T1> from1, class_9139<? super B, T2> codec2, Function<C, T2> from2, class_9139<? super B, T3> codec3, Function<C, T3> from3, class_9139<? super B, T4> codec4, Function<C, T4> from4, Function4<T1, T2, T3, T4, C> to) {
        return method_56438((c, buf) -> { codec1.encode(buf, from1.apply(c)); codec2.encode(buf, from2.apply(c)); codec3.encode(buf, from3.apply(c)); codec4.encode(buf, from4.apply(c)); },
            buf -> to.apply(codec1.decode(buf), codec2.decode(buf), codec3.decode(buf), codec4.decode(buf)));
    }
    static <B, C, T1, T2, T3, T4, T5> class_9139<B, C> method_56906(class_9139<? super B, T1> codec1, Function<C, T1> from1, class_9139<? super B, T2> codec2, Function<C, T2> from2, class_9139<? super B, T3> codec3, Function<C, T3> from3, class_9139<? super B, T4> codec4, Function<C, T4> from4, class_9139<? super B, T5> codec5, Function<C, T5> from5, Function5<T1, T2, T3, T4, T5, C> to) {
        return method_56438((c, buf) -> { codec1.encode(buf, from1.apply(c)); codec2.encode(buf, from2.apply(c)); codec3.encode(buf, from3.apply(c)); codec4.encode(buf, from4.apply(c)); codec5.encode(buf, from5.apply(c)); },
            buf -> to.apply(codec1.decode(buf), codec2.decode(buf), codec3.decode(buf), codec4.decode(buf), codec5.decode(buf)));
    }
    static <B, C, T1, T2, T3, T4, T5, T6> class_9139<B, C> method_58025(class_9139<? super B, T1> codec1, Function<C, T1> from1, class_9139<? super B, T2> codec2, Function<C, T2> from2, class_9139<? super B, T3> codec3, Function<C, T3> from3, class_9139<? super B, T4> codec4, Function<C, T4> from4, class_9139<? super B, T5> codec5, Function<C, T5> from5, class_9139<? super B, T6> codec6, Function<C, T6> from6, Function6<T1, T2, T3, T4, T5, T6, C> to) {
        return method_56438((c, buf) -> { codec1.encode(buf, from1.apply(c)); codec2.encode(buf, from2.apply(c)); codec3.encode(buf, from3.apply(c)); codec4.encode(buf, from4.apply(c)); codec5.encode(buf, from5.apply(c)); codec6.encode(buf, from6.apply(c)); },
            buf -> to.apply(codec1.decode(buf), codec2.decode(buf), codec3.decode(buf), codec4.decode(buf), codec5.decode(buf), codec6.decode(buf)));
    }

    /** network/codec/PacketCodec$ResultFunction */
    @FunctionalInterface
    public static interface class_9140<B, S, T> {
        class_9139<B, T> apply(class_9139<B, S> codec);
    }
}
