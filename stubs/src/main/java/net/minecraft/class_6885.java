// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.Iterator;

/** registry/entry/RegistryEntryList */
public interface class_6885<T> extends Iterable<class_6880<T>> {
    @SafeVarargs
    static <T> class_6885.class_6886<T> method_40246(class_6880<T>... entries) { return null; }

    /** registry/entry/RegistryEntryList$Direct */
    public static class class_6886<T> implements class_6885<T> {
        public Iterator<class_6880<T>> iterator() { return null; }
        public class_6886() {}
    }
}
