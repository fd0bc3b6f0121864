// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/ComponentHolder */
public interface class_9322 {
    default <T> T method_57824(class_9331<? extends T> type) { return null; }
    /**
     * Ignores the fallback and gives null, unlike Minecraft.
     */
    default <T> T method_57825(class_9331<? extends T> type, T fallback) { return null; }
    default boolean method_57826(class_9331<?> type) { return false; }
}
