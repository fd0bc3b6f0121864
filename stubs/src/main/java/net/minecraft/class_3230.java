// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/world/ChunkTicketType */
public class class_3230<T> {
    /**
     * The comparator is ignored here; Minecraft keeps it to order tickets.
     */
    public static <T> class_3230<T> method_14291(java.lang.String name, java.util.Comparator<T> argumentComparator) { class_3230<T> t = new class_3230<>(); t.name = name; return t; }
    private String name;
    @Override public String toString() { return name; }
    public class_3230() {}
}
