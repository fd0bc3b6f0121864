// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/network/ServerPlayNetworkHandler */
public class class_3244 extends class_8609 implements class_2792, class_5629 {
    public class_3222 field_14140;
    public void method_14363(double x, double y, double z, float yaw, float pitch) {}
    public java.net.SocketAddress method_48107() { return null; }
    public class_3244() {}
}
