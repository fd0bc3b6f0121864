// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.Optional;
import java.util.Set;

/** registry/Registry */
public interface class_2378<T> extends class_7876<T>, class_2359<T> {
    default class_2960 method_10221(T value) { return null; }
    default T method_10223(class_2960 id) { return null; }
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) { return null; }
    default Set<class_2960> method_10235() { return null; }
    default boolean method_10250(class_2960 id) { return false; }
    default Optional<T> method_17966(class_2960 id) { return null; }
    default T method_29107(class_5321<T> key) { return null; }
    default Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key) { return null; }
    default class_6880<T> method_47983(T value) { return null; }
    static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T entry) { return null; }
}
