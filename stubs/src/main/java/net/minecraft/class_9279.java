// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/type/NbtComponent */
public class class_9279 {
    public static class_9279 field_49302 = new class_9279(new class_2487());
    /** CODEC: the compound, as NbtCompound's codec has it: converted to the ops' format (a copy under NbtOps itself) and read back from it. */
    public static final com.mojang.serialization.Codec<class_9279> field_49303 = new com.mojang.serialization.Codec<>() {
        public <T> com.mojang.serialization.DataResult<T> encode(class_9279 input, com.mojang.serialization.DynamicOps<T> ops, T prefix) {
            return com.mojang.serialization.DataResult.success(new com.mojang.serialization.Dynamic<class_2520>(class_2509.field_11560, input.nbt.method_10553()).convert(ops).getValue());
        }
        public <T> com.mojang.serialization.DataResult<com.mojang.datafixers.util.Pair<class_9279, T>> decode(com.mojang.serialization.DynamicOps<T> ops, T input) {
            class_2520 nbt = new com.mojang.serialization.Dynamic<>(ops, input).convert(class_2509.field_11560).getValue();
            return nbt instanceof class_2487 compound ? com.mojang.serialization.DataResult.success(com.mojang.datafixers.util.Pair.of(new class_9279(compound == input ? compound.method_10553() : compound), ops.empty()))
                    : com.mojang.serialization.DataResult.error(() -> "Not a compound tag: " + nbt);
        }
    };
    private final class_2487 nbt;

    private class_9279(class_2487 nbt) { this.nbt = nbt; }
    public boolean method_57450(java.lang.String key) { return nbt.method_10545(key); }
    public static void method_57452(class_9331<class_9279> type, class_1799 stack, java.util.function.Consumer<class_2487> nbtSetter) {
        class_2487 copy = stack.method_57825(type, field_49302).method_57461();
        nbtSetter.accept(copy);
        method_57453(type, stack, copy);
    }
    public static void method_57453(class_9331<class_9279> type, class_1799 stack, class_2487 nbt) {
        if (nbt.method_33133()) stack.method_57381(type); else stack.method_57379(type, method_57456(nbt));
    }
    public static class_9279 method_57456(class_2487 nbt) { return new class_9279(nbt.method_10553()); }
    public class_2487 method_57461() { return nbt.method_10553(); }
    @Override public boolean equals(Object o) { return o instanceof class_9279 c && c.nbt.equals(nbt); }
    @Override public int hashCode() { return nbt.hashCode(); }
    @Override public String toString() { return nbt.toString(); }
}
