// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/PacketByteBuf (here a view on the wrapped buffer with its own read and write positions) */
public class class_2540 extends io.netty.buffer.DuplicatedByteBuf {
    public class_2540(io.netty.buffer.ByteBuf parent) { super(parent); }
    public class_2540 method_10788(java.lang.String string, int maxLength) { class_9135.method_56364(maxLength).encode(this, string); return this; }
    public class_2540 method_10789(long... array) { method_10804(array.length); for (long v : array) writeLong(v); return this; }
    public class_2540 method_10791(long value) { class_9135.field_48551.encode(this, value); return this; }
    public long method_10792() { return class_9135.field_48551.decode(this); }
    public int[] method_10799(int maxSize) {
        int n = method_10816();
        if (n > maxSize) throw new io.netty.handler.codec.DecoderException("VarIntArray with size " + n + " is bigger than allowed " + maxSize);
        int[] a = new int[n];
        for (int i = 0; i < n; i++) a[i] = method_10816();
        return a;
    }
    public java.lang.String method_10800(int maxLength) { return class_9135.method_56364(maxLength).decode(this); }
    public class_2540 method_10804(int value) { class_9135.field_48550.encode(this, value); return this; }
    public class_2540 method_10806(int... array) { method_10804(array.length); for (int v : array) method_10804(v); return this; }
    public class_2540 method_10814(java.lang.String string) { return method_10788(string, 32767); }
    public int method_10816() { return class_9135.field_48550.decode(this); }
    public java.lang.String method_19772() { return method_10800(32767); }
    /**
     * This stub has no size check, unlike Minecraft, which throws when the count exceeds the
     * readable bytes divided by 8.
     */
    public long[] method_33134() {
        long[] a = new long[method_10816()];
        for (int i = 0; i < a.length; i++) a[i] = readLong();
        return a;
    }
    public class_2540 method_52940(double value) { writeDouble(value); return this; }
    public class_2540 method_52941(float value) { writeFloat(value); return this; }
    public class_2540 method_52964(boolean value) { writeBoolean(value); return this; }
    public class_2540 method_52974(long value) { writeLong(value); return this; }
    public class_2540 method_52997(int value) { writeByte(value); return this; }
    public class_2540 method_53002(int value) { writeInt(value); return this; }
}
