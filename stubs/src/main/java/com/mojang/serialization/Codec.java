// Stand-in for DataFixerUpper (compile and in-process host only).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import com.mojang.datafixers.util.Pair;

public interface Codec<A> {
    Codec<Boolean> BOOL = primitive("bool");
    Codec<Integer> INT = primitive("int");
    Codec<Long> LONG = primitive("long");
    Codec<Float> FLOAT = primitive("float");
    Codec<Double> DOUBLE = primitive("double");
    Codec<String> STRING = primitive("string");

    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    default <T> DataResult<A> parse(Dynamic<T> input) {
        return parse(input.getOps(), input.getValue());
    }

    /** The value stored under one key of a map. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                return value == null ? DataResult.error(() -> "No key " + name + " in MapLike") : codec.parse(ops, value);
            }

            @Override
            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                // An encoding error throws here at once; DataFixerUpper passes the failed result
                // into the builder, which reports it when built.
                return prefix.add(name, codec.encodeStart(ops, input).getOrThrow());
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> codec = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return codec.encode(from.apply(input), ops, prefix);
            }

            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return codec.decode(ops, input).map(p -> p.mapFirst(to));
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> codec = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (A element : input) {
                    DataResult<T> encoded = codec.encodeStart(ops, element);
                    if (encoded.isError()) {
                        return encoded;
                    }
                    out.add(encoded.getOrThrow());
                }
                // The prefix is ignored here; DataFixerUpper builds the list onto it.
                return DataResult.success(ops.createList(out.stream()));
            }

            @Override
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    for (T element : (Iterable<T>) stream::iterator) {
                        DataResult<A> decoded = codec.parse(ops, element);
                        // This stops at the first bad element; DataFixerUpper's list codec goes
                        // on, keeps the good elements as a partial result and gathers the errors.
                        if (decoded.isError()) {
                            return DataResult.error(decoded.error().get().messageSupplier());
                        }
                        out.add(decoded.getOrThrow());
                    }
                    // The whole input comes back as the remainder; DataFixerUpper returns a list
                    // of the elements that failed.
                    return DataResult.success(Pair.of(out, input));
                });
            }
        };
    }

    /** An int from min to max (both included); any other is an error. */
    static Codec<Integer> intRange(int min, int max) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(Integer input, DynamicOps<T> ops, T prefix) {
                return input < min || input > max ? DataResult.error(() -> "Value " + input + " outside of range [" + min + ":" + max + "]") : INT.encode(input, ops, prefix);
            }

            @Override
            public <T> DataResult<Pair<Integer, T>> decode(DynamicOps<T> ops, T input) {
                return INT.decode(ops, input).flatMap(p -> p.getFirst() < min || p.getFirst() > max
                        ? DataResult.error(() -> "Value " + p.getFirst() + " outside of range [" + min + ":" + max + "]") : DataResult.success(p));
            }
        };
    }

    /** Always decodes to the supplied value and writes nothing. */
    static <A> Codec<A> unit(Supplier<A> value) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return DataResult.success(prefix);
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return DataResult.success(Pair.of(value.get(), input));
            }
        };
    }

    static <A> Codec<A> unit(A value) {
        return unit(() -> value);
    }

    /** The plain values, each written with the matching create method of the ops. */
    @SuppressWarnings("unchecked")
    private static <A> Codec<A> primitive(String name) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                // The prefix is ignored here; DataFixerUpper merges the value into it, which fails
                // when the prefix is not empty.
                return DataResult.success(switch (name) {
                    case "bool" -> ops.createBoolean((Boolean) input);
                    case "int" -> ops.createInt((Integer) input);
                    case "long" -> ops.createLong((Long) input);
                    case "float" -> ops.createFloat((Float) input);
                    case "double" -> ops.createDouble((Double) input);
                    default -> ops.createString((String) input);
                });
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<?> value = switch (name) {
                    case "bool" -> ops.getBooleanValue(input);
                    case "int" -> ops.getNumberValue(input).map(Number::intValue);
                    case "long" -> ops.getNumberValue(input).map(Number::longValue);
                    case "float" -> ops.getNumberValue(input).map(Number::floatValue);
                    case "double" -> ops.getNumberValue(input).map(Number::doubleValue);
                    default -> ops.getStringValue(input);
                };
                return value.map(a -> Pair.of((A) a, ops.empty()));
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }
}
