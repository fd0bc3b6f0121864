// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/NbtString */
public class class_2519 implements class_2520 {
    final String value;
    private class_2519(String value) { this.value = value; }
    public static class_2519 method_23256(java.lang.String value) { return new class_2519(value); }
    public byte method_10711() { return 8; }
    /** getSizeInBytes: 36, and 2 a char. */
    public int method_47988() { return 36 + 2 * value.length(); }
    public class_2520 method_10707() { return this; }
    public void method_10713(java.io.DataOutput out) throws java.io.IOException { out.writeUTF(value); }
    @Override public boolean equals(Object o) { return o instanceof class_2519 s && s.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    /**
     * This gives the raw text, whereas Minecraft quotes and escapes it.
     */
    @Override public String toString() { return value; }
}
