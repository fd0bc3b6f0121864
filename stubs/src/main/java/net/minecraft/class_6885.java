// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.Iterator;

/** registry/entry/RegistryEntryList */
public interface class_6885<T> extends Iterable<class_6880<T>> {
    @SafeVarargs
    static <T> class_6885.class_6886<T> method_40246(class_6880<T>... entries) { return new class_6886<>(java.util.List.of(entries)); }

    /** registry/entry/RegistryEntryList$Direct */
    public static class class_6886<T> implements class_6885<T> {
        private final java.util.List<class_6880<T>> entries;
        class_6886(java.util.List<class_6880<T>> entries) { this.entries = entries; }
        public Iterator<class_6880<T>> iterator() { return entries.iterator(); }
    }
}
