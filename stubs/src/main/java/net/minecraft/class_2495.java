// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/NbtIntArray */
public class class_2495 implements class_2520 {
    final int[] value;
    public class_2495(int[] value) { this.value = value; }
    public byte method_10711() { return 11; }
    /** getSizeInBytes: 24, and 4 an int. */
    public int method_47988() { return 24 + 4 * value.length; }
    public class_2520 method_10707() { return new class_2495(value.clone()); }
    public void method_10713(java.io.DataOutput out) throws java.io.IOException {
        out.writeInt(value.length);
        for (int v : value) out.writeInt(v);
    }
    @Override public boolean equals(Object o) { return o instanceof class_2495 a && java.util.Arrays.equals(a.value, value); }
    /**
     * No toString here, so the text is Object's default, unlike Minecraft's SNBT form.
     */
    @Override public int hashCode() { return java.util.Arrays.hashCode(value); }
}
