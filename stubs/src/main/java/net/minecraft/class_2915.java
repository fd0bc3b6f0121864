// Stand-in for Minecraft 1.21.1 (intermediary names): only what the host's listener uses.
package net.minecraft;

/** network/packet/c2s/login/LoginHelloC2SPacket (id 0 of the login state): the name (16) and the profile's UUID. */
public record class_2915(String comp_765, java.util.UUID comp_907) implements class_2596<class_3248> {
    public class_2915(class_2540 buf) { this(buf.method_10800(16), new java.util.UUID(buf.readLong(), buf.readLong())); }
    @Override public void method_11054(class_3248 listener) { listener.method_12641(this); }
}
