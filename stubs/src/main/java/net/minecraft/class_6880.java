// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.Optional;

/** registry/entry/RegistryEntry */
public interface class_6880<T> {
    T comp_349();
    boolean method_40220(class_6862<T> tag);
    default boolean method_40225(class_5321<T> key) { return method_40230().map(key::equals).orElse(false); }
    Optional<class_5321<T>> method_40230();
    static <T> class_6880<T> method_40223(T value) { return new class_6881<>(value); }

    /** registry/entry/RegistryEntry$Direct */
    public static record class_6881<T>(T comp_349) implements class_6880<T> {
        public boolean method_40220(class_6862<T> tag) { return false; }
        public Optional<class_5321<T>> method_40230() { return Optional.empty(); }
    }

    /** registry/entry/RegistryEntry$Reference */
    public static class class_6883<T> implements class_6880<T> {
        private final class_5321<T> registryKey;
        private final T value;
        /**
         * Tags start as an empty set, so an entry whose tags were never bound is in no tag,
         * whereas Minecraft's reference throws an IllegalStateException.
         */
        private java.util.Set<class_6862<T>> tags = java.util.Set.of();

        class_6883(class_5321<T> registryKey, T value) { this.registryKey = registryKey; this.value = value; }
        public T comp_349() { return value; }
        public class_5321<T> method_40237() { return registryKey; }
        public boolean method_40220(class_6862<T> tag) { return tags.contains(tag); }
        public Optional<class_5321<T>> method_40230() { return Optional.of(registryKey); }
        void method_40235(java.util.Collection<class_6862<T>> tags) { this.tags = java.util.Set.copyOf(tags); }
        @Override public String toString() { return "Reference{" + registryKey + "=" + value + "}"; }
    }
}
