// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.*;

/** registry/SimpleRegistry */
public class class_2370<T> implements class_2378<T>, class_7225.class_7226<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final List<class_6880.class_6883<T>> rawIdToEntry = new ArrayList<>();
    private final Map<class_2960, class_6880.class_6883<T>> idToEntry = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> valueToEntry = new IdentityHashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key) { this.key = key; }
    public class_5321<? extends class_2378<T>> method_30517() { return key; }

    /**
     * Minecraft also rejects a value that is already present, and any add after the registry is
     * frozen; here a value added twice keeps both raw entries and maps to the later one.
     */
    class_6880.class_6883<T> add(class_2960 id, T value) {
        if (idToEntry.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.method_29177());
        class_6880.class_6883<T> entry = new class_6880.class_6883<>(class_5321.method_29179(key, id), value);
        idToEntry.put(id, entry);
        valueToEntry.put(value, entry);
        rawIdToEntry.add(entry);
        return entry;
    }
    public class_2960 method_10221(T value) { class_6880.class_6883<T> e = valueToEntry.get(value); return e == null ? null : e.method_40237().method_29177(); }
    public T method_10223(class_2960 id) { class_6880.class_6883<T> e = idToEntry.get(id); return e == null ? null : e.comp_349(); }
    public T method_29107(class_5321<T> key) { return key == null ? null : method_40264(key).map(class_6880.class_6883::comp_349).orElse(null); }
    public Set<class_2960> method_10235() { return Collections.unmodifiableSet(idToEntry.keySet()); }
    /**
     * Looks up by the id alone, so a key of another registry with the same id matches here, unlike
     * Minecraft.
     */
    public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key) { return Optional.ofNullable(idToEntry.get(key.method_29177())); }
    public class_6880<T> method_47983(T value) { class_6880.class_6883<T> e = valueToEntry.get(value); return e != null ? e : class_6880.method_40223(value); }
    public int method_10204() { return rawIdToEntry.size(); }
    public int method_10206(T value) { class_6880.class_6883<T> e = valueToEntry.get(value); return e == null ? -1 : rawIdToEntry.indexOf(e); }
    public Iterator<T> iterator() { return rawIdToEntry.stream().map(class_6880.class_6883::comp_349).iterator(); }
    public java.util.stream.Stream<class_6880.class_6883<T>> method_40270() { return rawIdToEntry.stream(); }
    public void method_40257(Map<class_6862<T>, List<class_6880<T>>> tagEntries) {
        Map<class_6880.class_6883<T>, List<class_6862<T>>> byEntry = new HashMap<>();
        tagEntries.forEach((tag, entries) -> entries.forEach(e -> byEntry.computeIfAbsent((class_6880.class_6883<T>) e, k -> new ArrayList<>()).add(tag)));
        rawIdToEntry.forEach(e -> e.method_40235(byEntry.getOrDefault(e, List.of())));
    }
    @Override public String toString() { return "Registry[" + key.method_29177() + "]"; }
}
