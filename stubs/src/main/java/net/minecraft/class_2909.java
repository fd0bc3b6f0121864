// Stand-in for Minecraft 1.21.1 (intermediary names): only what the host's listener uses.
package net.minecraft;

/** network/packet/s2c/login/LoginDisconnectS2CPacket (id 0 of the login state): the reason as a JSON text. */
public class class_2909 implements class_2596<class_2547> {
    private final class_2561 field_13243;
    public class_2909(class_2561 reason) { field_13243 = reason; }
    public void method_56015(class_2540 buf) { buf.method_10814(class_2561.class_2562.method_10867(field_13243, null)); }
}
