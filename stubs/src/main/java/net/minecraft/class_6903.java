// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.stream.Stream;

/** registry/RegistryOps */
public class class_6903<T> implements DynamicOps<T> {
    public T empty() { return null; }
    public T createNumeric(Number value) { return null; }
    public T createString(String value) { return null; }
    public T createMap(Stream<Pair<T, T>> map) { return null; }
    public T createList(Stream<T> input) { return null; }
    public DataResult<Number> getNumberValue(T input) { return null; }
    public DataResult<String> getStringValue(T input) { return null; }
    public DataResult<Stream<Pair<T, T>>> getMapValues(T input) { return null; }
    public DataResult<Stream<T>> getStream(T input) { return null; }
    public class_6903() {}
}
