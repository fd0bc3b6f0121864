// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.stream.Stream;

/** registry/RegistryOps */
public class class_6903<T> implements DynamicOps<T> {
    /**
     * Only the methods below pass to the delegate, and no registry lookup is held, whereas
     * Minecraft's RegistryOps forwards every operation and resolves registry entries and tags.
     */
    private final DynamicOps<T> delegate;
    class_6903(DynamicOps<T> delegate) { this.delegate = delegate; }
    public T empty() { return delegate.empty(); }
    public T createNumeric(Number value) { return delegate.createNumeric(value); }
    public T createString(String value) { return delegate.createString(value); }
    public T createMap(Stream<Pair<T, T>> map) { return delegate.createMap(map); }
    public T createList(Stream<T> input) { return delegate.createList(input); }
    public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }
    public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }
    public DataResult<Stream<Pair<T, T>>> getMapValues(T input) { return delegate.getMapValues(input); }
    public DataResult<Stream<T>> getStream(T input) { return delegate.getStream(input); }
    public T createByteList(java.nio.ByteBuffer input) { return delegate.createByteList(input); }
    public T createIntList(java.util.stream.IntStream input) { return delegate.createIntList(input); }
    public T createLongList(java.util.stream.LongStream input) { return delegate.createLongList(input); }
    public <U> U convertTo(DynamicOps<U> outOps, T input) { return delegate.convertTo(outOps, input); }
}
