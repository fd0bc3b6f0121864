// Stand-in for DataFixerUpper (compile and in-process host only).
package com.mojang.serialization.codecs;

import java.util.List;
import java.util.function.Function;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

/**
 * One field of a record (its getter and map codec), or, after Products#apply, the whole record:
 * writing takes the record object O, reading gives F.
 */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, Writer> encoder;
    private final MapCodec<F> decoder;

    private RecordCodecBuilder(Function<O, Writer> encoder, MapCodec<F> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(o -> new Writer() {
            @Override
            public <T> RecordBuilder<T> write(DynamicOps<T> ops, RecordBuilder<T> builder) {
                return codec.encode(getter.apply(o), ops, builder);
            }
        }, codec);
    }

    /** Reads every field in turn, then builds R from the values read; writes every field of O. */
    public static <O, R> RecordCodecBuilder<O, R> combine(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], R> constructor) {
        Function<O, Writer> encoder = o -> new Writer() {
            @Override
            public <T> RecordBuilder<T> write(DynamicOps<T> ops, RecordBuilder<T> builder) {
                for (RecordCodecBuilder<O, ?> field : fields) {
                    builder = field.encoder.apply(o).write(ops, builder);
                }
                return builder;
            }
        };
        MapCodec<R> decoder = new MapCodec<>() {
            @Override
            public <T> DataResult<R> decode(DynamicOps<T> ops, MapLike<T> input) {
                Object[] values = new Object[fields.size()];
                // This stops at the first field that fails and returns only that field's message,
                // while DataFixerUpper's record codec decodes every field and joins the error
                // messages of all that fail.
                for (int i = 0; i < values.length; i++) {
                    DataResult<?> value = fields.get(i).decoder.decode(ops, input);
                    if (value.isError()) {
                        return DataResult.error(value.error().get().messageSupplier());
                    }
                    values[i] = value.getOrThrow();
                }
                return DataResult.success(constructor.apply(values));
            }

            @Override
            public <T> RecordBuilder<T> encode(R input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                throw new UnsupportedOperationException("a record is written from its object, see mapCodec");
            }
        };
        return new RecordCodecBuilder<>(encoder, decoder);
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return new MapCodec<>() {
            @Override
            public <T> DataResult<O> decode(DynamicOps<T> ops, MapLike<T> input) {
                return record.decoder.decode(ops, input);
            }

            @Override
            public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return record.encoder.apply(input).write(ops, prefix);
            }
        };
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    private interface Writer {
        <T> RecordBuilder<T> write(DynamicOps<T> ops, RecordBuilder<T> builder);
    }

    /**
     * This groups up to four fields only, where DataFixerUpper's Instance offers group for up to
     * sixteen.
     */
    public static final class Instance<O> {
        public <T1> Products.P1<O, T1> group(RecordCodecBuilder<O, T1> t1) {
            return new Products.P1<>(t1);
        }

        public <T1, T2> Products.P2<O, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
            return new Products.P2<>(t1, t2);
        }

        public <T1, T2, T3> Products.P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                                                            RecordCodecBuilder<O, T3> t3) {
            return new Products.P3<>(t1, t2, t3);
        }

        public <T1, T2, T3, T4> Products.P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                                                                    RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
            return new Products.P4<>(t1, t2, t3, t4);
        }
    }
}
