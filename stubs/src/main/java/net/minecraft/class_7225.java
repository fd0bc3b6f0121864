// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import com.mojang.serialization.DynamicOps;

/** registry/RegistryWrapper */
public interface class_7225<T> extends class_7871<T> {
    /** registry/RegistryWrapper$Impl */
    public static interface class_7226<T> extends class_7225<T> {
    }

    /** registry/RegistryWrapper$WrapperLookup */
    public static interface class_7874 {
        /**
         * Null; Minecraft returns the wrapper or throws.
         */
        default <T> class_7225.class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> registryRef) { return null; }
        default <V> class_6903<V> method_57093(DynamicOps<V> delegate) { return new class_6903<>(delegate); }
    }
}
