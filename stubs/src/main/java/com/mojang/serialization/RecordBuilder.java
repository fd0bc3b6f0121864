// Stand-in for DataFixerUpper (compile and in-process host only).
package com.mojang.serialization;

public interface RecordBuilder<T> {
    RecordBuilder<T> add(String key, T value);

    DataResult<T> build(T prefix);
}
