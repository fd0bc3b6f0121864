// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** state/property/Property */
public abstract class class_2769<T extends java.lang.Comparable<T>> {
    final Class<T> type;
    private final String name;
    private final java.util.List<T> values;

    protected class_2769(String name, Class<T> type, java.util.List<T> values) { this.name = name; this.type = type; this.values = values; }
    public java.util.Collection<T> method_11898() { return values; }
    public java.lang.String method_11899() { return name; }
    public boolean equals(Object o) { return o instanceof class_2769<?> p && name.equals(p.name) && type == p.type && values.equals(p.values); }
    public int hashCode() { return 31 * name.hashCode() + values.hashCode(); }
    /**
     * Gives only the name; Minecraft's gives the name, value class and values.
     */
    public String toString() { return name; }
}
