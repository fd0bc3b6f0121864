// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.Optional;

/** registry/entry/RegistryEntry */
public interface class_6880<T> {
    default T comp_349() { return null; }
    default boolean method_40220(class_6862<T> tag) { return false; }
    default boolean method_40225(class_5321<T> key) { return false; }
    default Optional<class_5321<T>> method_40230() { return null; }

    /** registry/entry/RegistryEntry$Reference */
    public static class class_6883<T> implements class_6880<T> {
        public class_6883() {}
    }
}
