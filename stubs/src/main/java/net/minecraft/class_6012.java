// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/collection/Pool */
public class class_6012<E extends class_6008> {
    private java.util.List<E> entries = java.util.List.of();
    public static <E extends class_6008> class_6012<E> method_34988(java.util.List<? extends E> entries) { class_6012<E> p = new class_6012<>(); p.entries = java.util.List.copyOf(entries); return p; }
    public boolean method_34993() { return entries.isEmpty(); }
    public java.util.List<E> method_34994() { return entries; }
    public class_6012() {}
}
