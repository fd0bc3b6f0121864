// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** state/State */
public abstract class class_2688<O,S> {
    public <T extends java.lang.Comparable<T>> T method_11654(class_2769<T> property) { return null; }
    public <T extends java.lang.Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) { return null; }
    public boolean method_28498(class_2769<?> property) { return false; }
    public java.util.Collection<class_2769<?>> method_28501() { return null; }
    protected class_2688() {}
}
