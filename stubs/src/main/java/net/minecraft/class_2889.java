// Stand-in for Minecraft 1.21.1 (intermediary names): only what the host's listener uses.
package net.minecraft;

/** network/packet/c2s/handshake/HandshakeC2SPacket (id 0 of the handshake state): protocol, address (255), port, intent. */
public record class_2889(int comp_1563, String comp_1564, int comp_1565, class_8592 comp_1566) implements class_2596<class_3246> {
    public class_2889(class_2540 buf) { this(buf.method_10816(), buf.method_10800(255), buf.readUnsignedShort(), class_8592.method_52284(buf.method_10816())); }
    @Override public void method_11054(class_3246 listener) { listener.method_12576(this); }
}
