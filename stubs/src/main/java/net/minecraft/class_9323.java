// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/ComponentMap */
public interface class_9323 {
    <T> T method_57829(class_9331<? extends T> type);
    default <T> T method_57830(class_9331<? extends T> type, T fallback) { T v = method_57829(type); return v != null ? v : fallback; }
    /** contains */
    default boolean method_57832(class_9331<?> type) { return method_57829(type) != null; }
}
