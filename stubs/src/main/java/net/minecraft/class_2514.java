// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/AbstractNbtNumber */
public abstract class class_2514 implements class_2520 {
    final Number value;
    private final byte type;
    class_2514(byte type, Number value) { this.type = type; this.value = value; }
    public long method_10699() { return value.longValue(); }
    public byte method_10711() { return type; }
    public class_2520 method_10707() { return this; }
    public void method_10713(java.io.DataOutput out) throws java.io.IOException {
        switch (type) {
            case 1 -> out.writeByte(value.byteValue());
            case 2 -> out.writeShort(value.shortValue());
            case 3 -> out.writeInt(value.intValue());
            case 4 -> out.writeLong(value.longValue());
            case 5 -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }
    @Override public boolean equals(Object o) { return o instanceof class_2514 n && n.type == type && n.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    /**
     * This gives the bare number, whereas Minecraft's text form carries a type suffix, such as 1b
     * for a byte.
     */
    @Override public String toString() { return value.toString(); }
}
