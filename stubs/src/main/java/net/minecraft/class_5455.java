// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/DynamicRegistryManager */
public interface class_5455 extends class_7225.class_7874 {
    <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key);
    @SuppressWarnings("unchecked")
    default <T> class_7225.class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> registryRef) { return (class_7225.class_7226<T>) method_30530(registryRef); }

    /** Registries found in the given root; any other key (the data-driven ones) gets its own registry on first use, to be filled at start. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static class_5455.class_6890 method_40302(class_2378<? extends class_2378<?>> registries) {
        java.util.Map<class_2960, class_2378<?>> dynamic = new java.util.concurrent.ConcurrentHashMap<>();
        return new class_6890() {
            public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
                class_2378<?> r = registries.method_10223(key.method_29177());
                // A key outside the root never fails here, while Minecraft throws for a missing
                // registry.
                return (class_2378<E>) (r != null ? r : dynamic.computeIfAbsent(key.method_29177(), id -> new class_2370(key)));
            }
        };
    }

    /** registry/DynamicRegistryManager$Immutable */
    public static interface class_6890 extends class_5455 {
    }
}
