// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/RegistryKey */
public class class_5321<T> {
    private final class_2960 registry, value;

    /**
     * Keys are not interned here, unlike Minecraft; equal keys match through equals and hashCode,
     * not identity.
     */
    private class_5321(class_2960 registry, class_2960 value) { this.registry = registry; this.value = value; }
    public class_2960 method_29177() { return value; }
    public class_2960 method_41185() { return registry; }
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 value) { return new class_5321<>(registry.value, value); }
    public static <T> class_5321<class_2378<T>> method_29180(class_2960 registry) { return new class_5321<>(class_2960.method_60656("root"), registry); }
    @Override public boolean equals(Object o) { return o instanceof class_5321<?> k && k.registry.equals(registry) && k.value.equals(value); }
    @Override public int hashCode() { return 31 * registry.hashCode() + value.hashCode(); }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + value + "]"; }
}
