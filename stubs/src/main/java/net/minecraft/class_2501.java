// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/NbtLongArray */
public class class_2501 implements class_2520 {
    final long[] value;
    public class_2501(long[] value) { this.value = value; }
    public byte method_10711() { return 12; }
    /** getSizeInBytes: 24, and 8 a long. */
    public int method_47988() { return 24 + 8 * value.length; }
    public class_2520 method_10707() { return new class_2501(value.clone()); }
    public void method_10713(java.io.DataOutput out) throws java.io.IOException {
        out.writeInt(value.length);
        for (long v : value) out.writeLong(v);
    }
    @Override public boolean equals(Object o) { return o instanceof class_2501 a && java.util.Arrays.equals(a.value, value); }
    @Override public int hashCode() { return java.util.Arrays.hashCode(value); }
}
