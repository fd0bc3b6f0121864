// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** state/property/Property */
public abstract class class_2769<T extends java.lang.Comparable<T>> {
    public java.util.Collection<T> method_11898() { return null; }
    public java.lang.String method_11899() { return null; }
    protected class_2769() {}
}
