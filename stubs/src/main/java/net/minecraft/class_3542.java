// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/StringIdentifiable */
public interface class_3542 {
    /**
     * Null by default in this stub, where Minecraft declares it abstract; a constant left without
     * its own name makes the codec's decode throw a NullPointerException.
     */
    default java.lang.String method_15434() { return null; }
    /** createCodec: the constants by their names (asString). */
    static <E extends java.lang.Enum<E> & class_3542> class_3542.class_7292<E> method_28140(java.util.function.Supplier<E[]> values) { return new class_7292<>(values.get()); }

    /** util/StringIdentifiable$EnumCodec */
    public static class class_7292<E extends java.lang.Enum<E> & class_3542> implements com.mojang.serialization.Codec<E> {
        private final E[] values;
        class_7292(E[] values) { this.values = values; }
        public <T> com.mojang.serialization.DataResult<T> encode(E input, com.mojang.serialization.DynamicOps<T> ops, T prefix) { return com.mojang.serialization.DataResult.success(ops.createString(input.method_15434())); }
        public <T> com.mojang.serialization.DataResult<com.mojang.datafixers.util.Pair<E, T>> decode(com.mojang.serialization.DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).flatMap(name -> {
                for (E e : values) if (e.method_15434().equals(name)) return com.mojang.serialization.DataResult.success(com.mojang.datafixers.util.Pair.of(e, ops.empty()));
                return com.mojang.serialization.DataResult.error(() -> "Unknown element name:" + name);
            });
        }
    }
}
