// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/collection/DefaultedList */
public class class_2371<E> extends java.util.AbstractList<E> {
    public static <E> class_2371<E> method_10213(int size, E defaultValue) { return null; }
    public E get(int index) { return null; }
    public int size() { return 0; }
    public class_2371() {}
}
