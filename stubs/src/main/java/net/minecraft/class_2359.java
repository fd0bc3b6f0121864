// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/collection/IndexedIterable */
public interface class_2359<T> extends java.lang.Iterable<T> {
    /**
     * Both give 0 here; in Minecraft these methods are abstract.
     */
    default int method_10204() { return 0; }
    default int method_10206(T value) { return 0; }
}
