// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.stream.Stream;

/** nbt/NbtOps */
public class class_2509 implements DynamicOps<class_2520> {
    public static class_2509 field_11560 = null;
    public class_2520 empty() { return null; }
    public class_2520 createNumeric(Number value) { return null; }
    public class_2520 createString(String value) { return null; }
    public class_2520 createMap(Stream<Pair<class_2520, class_2520>> map) { return null; }
    public class_2520 createList(Stream<class_2520> input) { return null; }
    public DataResult<Number> getNumberValue(class_2520 input) { return null; }
    public DataResult<String> getStringValue(class_2520 input) { return null; }
    public DataResult<Stream<Pair<class_2520, class_2520>>> getMapValues(class_2520 input) { return null; }
    public DataResult<Stream<class_2520>> getStream(class_2520 input) { return null; }
    public class_2509() {}
}
