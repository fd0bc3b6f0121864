// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/NbtList */
public class class_2499 extends class_2483<class_2520> {
    private final java.util.List<class_2520> list;
    private byte type;

    public class_2499() { this(new java.util.ArrayList<>(), (byte) 0); }
    public class_2499(java.util.List<class_2520> list, byte type) { this.list = list; this.type = type; }
    public class_2520 method_10534(int index) { return list.get(index); }
    public class_2487 method_10602(int index) { return index >= 0 && index < size() && get(index) instanceof class_2487 c ? c : new class_2487(); }
    public java.lang.String method_10608(int index) { return index >= 0 && index < size() && get(index) instanceof class_2519 s ? s.value : ""; }
    /**
     * Any number tag gives its value here, but Minecraft's list gives 0 for every tag except a
     * double tag.
     */
    public double method_10611(int index) { return index >= 0 && index < size() && get(index) instanceof class_2514 n ? n.value.doubleValue() : 0; }
    public class_2520 get(int index) { return list.get(index); }
    public int size() { return list.size(); }
    /**
     * This stub does no type check, unlike Minecraft, which throws when the tag's type differs
     * from the list's.
     */
    public class_2520 set(int index, class_2520 e) { return list.set(index, e); }
    public void add(int index, class_2520 e) {
        if (type == 0) type = e.method_10711();
        else if (type != e.method_10711()) throw new UnsupportedOperationException("Trying to add tag of type " + e.method_10711() + " to list of " + type);
        list.add(index, e);
    }
    public class_2520 remove(int index) { return list.remove(index); }
    public byte method_10711() { return 9; }
    /** getSizeInBytes: 37, 4 an element, and the elements' own. */
    public int method_47988() { int size = 37 + 4 * list.size(); for (class_2520 e : list) size += e.method_47988(); return size; }
    public byte method_10601() { return list.isEmpty() ? 0 : type; }
    public class_2499 method_10707() {
        java.util.List<class_2520> copy = new java.util.ArrayList<>();
        for (class_2520 e : list) copy.add(e.method_10707());
        return new class_2499(copy, type);
    }
    public void method_10713(java.io.DataOutput out) throws java.io.IOException {
        out.writeByte(method_10601());
        out.writeInt(list.size());
        for (class_2520 e : list) e.method_10713(out);
    }
}
