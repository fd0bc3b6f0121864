// Stand-in for Minecraft 1.21.1 (intermediary names): only what the host's listener uses.
package net.minecraft;

/** network/packet/c2s/query/QueryPingC2SPacket (id 1 of the status state): the client's start time. */
public class class_2935 implements class_2596<class_3251> {
    private final long field_13292;
    public class_2935(io.netty.buffer.ByteBuf buf) { field_13292 = buf.readLong(); }
    public long method_12700() { return field_13292; }
    @Override public void method_11054(class_3251 listener) { listener.method_12697(this); }
}
