// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/NbtByteArray */
public class class_2479 implements class_2520 {
    final byte[] value;
    public class_2479(byte[] value) { this.value = value; }
    public byte method_10711() { return 7; }
    /** getSizeInBytes: 24, and a byte each. */
    public int method_47988() { return 24 + value.length; }
    public class_2520 method_10707() { return new class_2479(value.clone()); }
    public void method_10713(java.io.DataOutput out) throws java.io.IOException {
        out.writeInt(value.length);
        for (byte v : value) out.writeByte(v);
    }
    @Override public boolean equals(Object o) { return o instanceof class_2479 a && java.util.Arrays.equals(a.value, value); }
    @Override public int hashCode() { return java.util.Arrays.hashCode(value); }
}
