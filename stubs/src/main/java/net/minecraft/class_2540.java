// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/PacketByteBuf */
public class class_2540 extends io.netty.buffer.DuplicatedByteBuf {
    public class_2540 method_10788(java.lang.String string, int maxLength) { return null; }
    public class_2540 method_10789(long... array) { return null; }
    public class_2540 method_10791(long value) { return null; }
    public long method_10792() { return 0; }
    public int[] method_10799(int maxSize) { return null; }
    public java.lang.String method_10800(int maxLength) { return null; }
    public class_2540 method_10804(int value) { return null; }
    public class_2540 method_10806(int... array) { return null; }
    public class_2540 method_10814(java.lang.String string) { return null; }
    public int method_10816() { return 0; }
    public java.lang.String method_19772() { return null; }
    public long[] method_33134() { return null; }
    public class_2540 method_52940(double value) { return null; }
    public class_2540 method_52941(float value) { return null; }
    public class_2540 method_52964(boolean value) { return null; }
    public class_2540 method_52974(long value) { return null; }
    public class_2540 method_52997(int value) { return null; }
    public class_2540 method_53002(int value) { return null; }
    public class_2540(io.netty.buffer.ByteBuf parent) { super(parent); }
}
