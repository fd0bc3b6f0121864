// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.Iterator;

/** registry/entry/RegistryEntryList */
public interface class_6885<T> extends Iterable<class_6880<T>> {
    @SafeVarargs
    static <T> class_6885.class_6886<T> method_40246(class_6880<T>... entries) { return new class_6886<>(java.util.List.of(entries)); }
    /** contains */
    boolean method_40241(class_6880<T> entry);

    /** registry/entry/RegistryEntryList$Direct */
    public static class class_6886<T> implements class_6885<T> {
        private final java.util.List<class_6880<T>> entries;
        class_6886(java.util.List<class_6880<T>> entries) { this.entries = entries; }
        public Iterator<class_6880<T>> iterator() { return entries.iterator(); }
        public boolean method_40241(class_6880<T> entry) { return entries.contains(entry); }
    }

    /** registry/entry/RegistryEntryList$Named: the entries of a tag of a registry, as the tag is bound. */
    public static class class_6888<T> implements class_6885<T> {
        private final class_2378<T> registry;
        private final class_6862<T> field_36459;
        class_6888(class_2378<T> registry, class_6862<T> tag) { this.registry = registry; this.field_36459 = tag; }
        /**
         * Filters the registry's entries on each call, in registry order, whereas Minecraft
         * iterates the list bound to the tag, in the tag's own order.
         */
        public Iterator<class_6880<T>> iterator() { return registry.method_40270().filter(e -> e.method_40220(field_36459)).map(e -> (class_6880<T>) e).iterator(); }
        public boolean method_40241(class_6880<T> entry) { return entry.method_40220(field_36459); }
    }
}
