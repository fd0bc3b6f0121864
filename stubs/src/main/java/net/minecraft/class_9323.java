// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/ComponentMap */
public interface class_9323 {
    default <T> T method_57829(class_9331<? extends T> type) { return null; }
    default <T> T method_57830(class_9331<? extends T> type, T fallback) { return null; }
}
