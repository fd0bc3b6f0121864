// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.stream.Stream;

/** nbt/NbtOps */
public class class_2509 implements DynamicOps<class_2520> {
    public static class_2509 field_11560 = new class_2509();
    /**
     * This stub gives an empty compound, whereas Minecraft gives its end tag.
     */
    public class_2520 empty() { return new class_2487(); }
    /**
     * Minecraft makes every number a double tag, but this stub picks the tag by the number's class
     * and makes an int tag for any other class.
     */
    public class_2520 createNumeric(Number value) {
        if (value instanceof Byte b) return class_2481.method_23233(b);
        if (value instanceof Short sh) return class_2516.method_23254(sh);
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
    /** createList: a list of one tag type; one of several types holds each as a compound (one not a marker as itself, else the marker {"": tag}). */
    public class_2520 createList(Stream<class_2520> input) {
        java.util.List<class_2520> tags = input.toList();
        boolean heterogeneous = tags.stream().map(class_2520::method_10711).distinct().count() > 1;
        class_2499 list = new class_2499();
        for (class_2520 tag : tags) list.add(heterogeneous && !(tag instanceof class_2487 c && !isMarker(c)) ? new class_2487(new java.util.HashMap<>(java.util.Map.of("", tag))) : tag);
        return list;
    }
    private static boolean isMarker(class_2487 nbt) { return nbt.method_10541().size() == 1 && nbt.method_10545(""); }
    public DataResult<Number> getNumberValue(class_2520 input) { return input instanceof class_2514 n ? DataResult.success(n.value) : DataResult.error(() -> "Not a number: " + input); }
    public DataResult<String> getStringValue(class_2520 input) { return input instanceof class_2519 s ? DataResult.success(s.value) : DataResult.error(() -> "Not a string: " + input); }
    public DataResult<Stream<Pair<class_2520, class_2520>>> getMapValues(class_2520 input) {
        return input instanceof class_2487 c ? DataResult.success(c.method_10541().stream().map(k -> Pair.of(createString(k), c.method_10580(k)))) : DataResult.error(() -> "Not a map: " + input);
    }
    public class_2520 createByteList(java.nio.ByteBuffer input) { byte[] bytes = new byte[input.capacity()]; input.get(0, bytes); return new class_2479(bytes); }
    public class_2520 createIntList(java.util.stream.IntStream input) { return new class_2495(input.toArray()); }
    public class_2520 createLongList(java.util.stream.LongStream input) { return new class_2501(input.toArray()); }
    /** convertTo: each tag as its kind in the other format (a compound as a map, a list as a list, an array as that list). */
    public <U> U convertTo(DynamicOps<U> outOps, class_2520 input) {
        return switch (input.method_10711()) {
            case 1 -> outOps.createByte(((class_2514) input).value.byteValue());
            case 2 -> outOps.createShort(((class_2514) input).value.shortValue());
            case 3 -> outOps.createInt(((class_2514) input).value.intValue());
            case 4 -> outOps.createLong(((class_2514) input).value.longValue());
            case 5 -> outOps.createFloat(((class_2514) input).value.floatValue());
            case 6 -> outOps.createDouble(((class_2514) input).value.doubleValue());
            case 7 -> outOps.createByteList(java.nio.ByteBuffer.wrap(((class_2479) input).value));
            case 8 -> outOps.createString(((class_2519) input).value);
            case 9 -> convertList(outOps, input);
            case 10 -> convertMap(outOps, input);
            case 11 -> outOps.createIntList(java.util.Arrays.stream(((class_2495) input).value));
            case 12 -> outOps.createLongList(java.util.Arrays.stream(((class_2501) input).value));
            // Type 0 throws here, whereas Minecraft gives the target format's empty value.
            default -> throw new IllegalStateException("Unknown tag type: " + input);
        };
    }
    /** getStream: a list's tags, a marker compound's as the tag it holds. */
    public DataResult<Stream<class_2520>> getStream(class_2520 input) {
        // Only lists are accepted here, while Minecraft also streams the byte, int and long array
        // tags.
        return input instanceof class_2499 l ? DataResult.success(l.stream().map(e -> e instanceof class_2487 c && isMarker(c) ? c.method_10580("") : e)) : DataResult.error(() -> "Not a list: " + input);
    }
}
