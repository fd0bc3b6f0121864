// Stand-in for DataFixerUpper (compile and in-process host only).
package com.mojang.serialization;

import java.util.Map;

public interface MapLike<T> {
    T get(String key);

    static <T> MapLike<T> forMap(Map<T, T> map, DynamicOps<T> ops) {
        return key -> map.get(ops.createString(key));
    }
}
