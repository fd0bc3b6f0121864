// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.stream.Stream;

/** nbt/NbtOps */
public class class_2509 implements DynamicOps<class_2520> {
    public static class_2509 field_11560 = new class_2509();
    public class_2520 empty() { return new class_2487(); }
    public class_2520 createNumeric(Number value) {
        if (value instanceof Byte b) return class_2481.method_23233(b);
        if (value instanceof Long l) return class_2503.method_23251(l);
        if (value instanceof Float f) return class_2494.method_23244(f);
        if (value instanceof Double d) return class_2489.method_23241(d);
        return class_2497.method_23247(value.intValue());
    }
    public class_2520 createString(String value) { return class_2519.method_23256(value); }
    public class_2520 createMap(Stream<Pair<class_2520, class_2520>> map) {
        class_2487 nbt = new class_2487();
        map.forEach(p -> nbt.method_10566(((class_2519) p.getFirst()).value, p.getSecond()));
        return nbt;
    }
    public class_2520 createList(Stream<class_2520> input) {
        class_2499 list = new class_2499();
        input.forEach(list::add);
        return list;
    }
    public DataResult<Number> getNumberValue(class_2520 input) { return input instanceof class_2514 n ? DataResult.success(n.value) : DataResult.error(() -> "Not a number: " + input); }
    public DataResult<String> getStringValue(class_2520 input) { return input instanceof class_2519 s ? DataResult.success(s.value) : DataResult.error(() -> "Not a string: " + input); }
    public DataResult<Stream<Pair<class_2520, class_2520>>> getMapValues(class_2520 input) {
        return input instanceof class_2487 c ? DataResult.success(c.method_10541().stream().map(k -> Pair.of(createString(k), c.method_10580(k)))) : DataResult.error(() -> "Not a map: " + input);
    }
    public DataResult<Stream<class_2520>> getStream(class_2520 input) { return input instanceof class_2499 l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list: " + input); }
}
