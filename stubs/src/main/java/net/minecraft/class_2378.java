// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/** registry/Registry */
public interface class_2378<T> extends class_7876<T>, class_2359<T> {
    class_5321<? extends class_2378<T>> method_30517();
    class_2960 method_10221(T value);
    T method_10223(class_2960 id);
    @SuppressWarnings("unchecked")
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) { method_47985((class_2378<T>) registry, id, entry); return entry; }
    Set<class_2960> method_10235();
    default boolean method_10250(class_2960 id) { return method_10235().contains(id); }
    default Optional<T> method_17966(class_2960 id) { return Optional.ofNullable(method_10223(id)); }
    T method_29107(class_5321<T> key);
    Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key);
    class_6880<T> method_47983(T value);
    /**
     * Only a class_2370 can take entries here; Minecraft casts to its mutable registry interface,
     * so other kinds of registry can take them there.
     */
    static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T entry) { return ((class_2370<T>) registry).add(id, entry); }
    java.util.stream.Stream<class_6880.class_6883<T>> method_40270();
    /** getEntryCodec: an entry by its id, read back as the registry's own entry. */
    default com.mojang.serialization.Codec<class_6880<T>> method_40294() {
        class_2378<T> registry = this;
        return new com.mojang.serialization.Codec<>() {
            public <U> com.mojang.serialization.DataResult<U> encode(class_6880<T> entry, com.mojang.serialization.DynamicOps<U> ops, U prefix) {
                class_2960 id = registry.method_10221(entry.comp_349());
                return id == null ? com.mojang.serialization.DataResult.error(() -> "Unregistered: " + entry) : class_2960.field_25139.encode(id, ops, prefix);
            }
            public <U> com.mojang.serialization.DataResult<com.mojang.datafixers.util.Pair<class_6880<T>, U>> decode(com.mojang.serialization.DynamicOps<U> ops, U input) {
                return class_2960.field_25139.parse(ops, input).flatMap(id -> registry.method_40264(class_5321.method_29179(registry.method_30517(), id))
                        .map(e -> com.mojang.serialization.DataResult.success(com.mojang.datafixers.util.Pair.<class_6880<T>, U>of(e, ops.empty())))
                        .orElseGet(() -> com.mojang.serialization.DataResult.error(() -> "Unknown registry key in " + registry.method_30517() + ": " + id)));
            }
        };
    }
    void method_40257(Map<class_6862<T>, List<class_6880<T>>> tagEntries);
}
