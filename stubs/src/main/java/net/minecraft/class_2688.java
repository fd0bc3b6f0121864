// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** state/State */
public abstract class class_2688<O,S> {
    protected final O field_24739;
    private final Map<class_2769<?>, Comparable<?>> entries;
    final Map<class_2769<?>, Map<Comparable<?>, S>> withTable = new HashMap<>();

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> entries) { this.field_24739 = owner; this.entries = entries; }

    public <T extends java.lang.Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> v = entries.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + field_24739);
        return property.type.cast(v);
    }
    public <T extends java.lang.Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        Map<Comparable<?>, S> row = withTable.get(property);
        if (row == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + field_24739);
        S s = row.get(value);
        if (s == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + field_24739 + ", it is not an allowed value");
        return s;
    }
    public boolean method_28498(class_2769<?> property) { return entries.containsKey(property); }
    public java.util.Collection<class_2769<?>> method_28501() { return java.util.Collections.unmodifiableCollection(entries.keySet()); }
    Map<class_2769<?>, Comparable<?>> entries() { return entries; }
    /**
     * Prints the entries as a Java map, in braces with each value's toString; Minecraft prints
     * name=value pairs, comma-joined, in square brackets.
     */
    public String toString() { return field_24739 + (entries.isEmpty() ? "" : entries.toString()); }
}
