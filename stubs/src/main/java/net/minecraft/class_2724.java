// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/s2c/play/PlayerRespawnS2CPacket: host, no spawn info (the client keeps its world). */
public class class_2724 implements class_2596<class_2602> {
    public class_2724() {}
    /** apply: the client's onPlayerRespawn. */
    public void method_11054(class_2602 listener) { listener.method_11117(this); }
}
