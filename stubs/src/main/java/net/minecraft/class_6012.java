// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/collection/Pool */
public class class_6012<E extends class_6008> {
    private java.util.List<E> entries = java.util.List.of();
    public static <E extends class_6008> class_6012<E> method_34988(java.util.List<? extends E> entries) { class_6012<E> p = new class_6012<>(); p.entries = java.util.List.copyOf(entries); return p; }
    public boolean method_34993() { return entries.isEmpty(); }
    public java.util.List<E> method_34994() { return entries; }
    /** getOrEmpty: an entry by weight (none when the weights add up to 0). */
    public java.util.Optional<E> method_34992(class_5819 random) {
        int total = 0;
        for (E entry : entries) total += entry.method_34979().method_34976();
        if (total == 0) return java.util.Optional.empty();
        int at = random.method_43048(total);
        for (E entry : entries) if ((at -= entry.method_34979().method_34976()) < 0) return java.util.Optional.of(entry);
        return java.util.Optional.empty();
    }
    public class_6012() {}
}
