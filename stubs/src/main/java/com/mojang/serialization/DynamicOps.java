// Stand-in for DataFixerUpper (compile and in-process host only).
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.mojang.datafixers.util.Pair;

/** How values of one format (NBT, JSON...) are made and read. */
public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createString(String value);

    T createMap(Stream<Pair<T, T>> map);

    T createList(Stream<T> input);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    DataResult<Stream<T>> getStream(T input);

    /** The value in another format (each of its parts made by outOps). */
    <U> U convertTo(DynamicOps<U> outOps, T input);

    default <U> U convertList(DynamicOps<U> outOps, T input) {
        return outOps.createList(getStream(input).result().orElse(Stream.empty()).map(e -> convertTo(outOps, e)));
    }

    default <U> U convertMap(DynamicOps<U> outOps, T input) {
        return outOps.createMap(getMapValues(input).result().orElse(Stream.empty()).map(e -> Pair.of(convertTo(outOps, e.getFirst()), convertTo(outOps, e.getSecond()))));
    }

    default T createByte(byte value) { return createNumeric(value); }

    default T createShort(short value) { return createNumeric(value); }

    default T createInt(int value) { return createNumeric(value); }

    default T createLong(long value) { return createNumeric(value); }

    default T createFloat(float value) { return createNumeric(value); }

    default T createDouble(double value) { return createNumeric(value); }

    default T createBoolean(boolean value) { return createByte((byte) (value ? 1 : 0)); }

    default T createByteList(java.nio.ByteBuffer input) {
        return createList(java.util.stream.IntStream.range(0, input.capacity()).mapToObj(i -> createByte(input.get(i))));
    }

    default T createIntList(java.util.stream.IntStream input) { return createList(input.mapToObj(this::createInt)); }

    default T createLongList(java.util.stream.LongStream input) { return createList(input.mapToObj(this::createLong)); }

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(number -> number.byteValue() != 0);
    }

    default T createMap(Map<T, T> map) {
        return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue())));
    }

    default DataResult<MapLike<T>> getMap(T input) {
        // A key that appears twice keeps its last value here; the library's default getMap gives
        // an error for a duplicated key.
        return getMapValues(input).map(entries -> MapLike.forMap(
                entries.collect(Collectors.toMap(Pair::getFirst, Pair::getSecond, (a, b) -> b, LinkedHashMap::new)), this));
    }

    /** Collects fields in order; build() adds them to the prefix map (or to a new map). */
    default RecordBuilder<T> mapBuilder() {
        DynamicOps<T> ops = this;
        Map<T, T> fields = new LinkedHashMap<>();
        return new RecordBuilder<>() {
            @Override
            public RecordBuilder<T> add(String key, T value) {
                fields.put(ops.createString(key), value);
                return this;
            }

            @Override
            public DataResult<T> build(T prefix) {
                if (prefix == null || prefix.equals(ops.empty())) {
                    return DataResult.success(ops.createMap(fields));
                }
                return ops.getMapValues(prefix).map(old -> {
                    Map<T, T> all = new LinkedHashMap<>();
                    old.forEach(p -> all.put(p.getFirst(), p.getSecond()));
                    all.putAll(fields);
                    return ops.createMap(all);
                });
            }
        };
    }
}
