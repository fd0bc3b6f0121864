// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/c2s/play/PlayerInteractItemC2SPacket: the client uses the item in a hand (facing yaw, pitch). */
public class class_2886 implements class_2596<class_2792> {
    private final class_1268 hand;
    private final int sequence;
    private final float yaw, pitch;
    public class_2886(class_1268 hand, int sequence, float yaw, float pitch) { this.hand = hand; this.sequence = sequence; this.yaw = yaw; this.pitch = pitch; }
    public class_1268 method_12551() { return hand; }
    public int method_42081() { return sequence; }
    public float method_60586() { return yaw; }
    public float method_60587() { return pitch; }
}
