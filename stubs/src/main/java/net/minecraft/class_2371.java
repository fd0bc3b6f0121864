// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/collection/DefaultedList */
public class class_2371<E> extends java.util.AbstractList<E> {
    private final java.util.List<E> field_11115;
    private final E field_11116;
    @SuppressWarnings("unchecked")
    public static <E> class_2371<E> method_10213(int size, E defaultValue) {
        // Unlike Minecraft, a null default is accepted here.
        Object[] all = new Object[size];
        java.util.Arrays.fill(all, defaultValue);
        return new class_2371<>(java.util.Arrays.asList((E[]) all), defaultValue);
    }
    public static <E> class_2371<E> method_10211() { return new class_2371<>(new java.util.ArrayList<>(), null); }
    @SafeVarargs public static <E> class_2371<E> method_10212(E defaultValue, E... values) { return new class_2371<>(java.util.Arrays.asList(values), defaultValue); }
    public E get(int index) { return field_11115.get(index); }
    /**
     * Unlike Minecraft, set and add here take a null element.
     */
    public E set(int index, E element) { return field_11115.set(index, element); }
    public void add(int index, E element) { field_11115.add(index, element); }
    public E remove(int index) { return field_11115.remove(index); }
    public int size() { return field_11115.size(); }
    public void clear() { if (field_11116 == null) super.clear(); else for (int i = 0; i < size(); i++) set(i, field_11116); }
    protected class_2371(java.util.List<E> delegate, E initialElement) { field_11115 = delegate; field_11116 = initialElement; }
}
