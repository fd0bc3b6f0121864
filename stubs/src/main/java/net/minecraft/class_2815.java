// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/c2s/play/CloseHandledScreenC2SPacket */
public class class_2815 implements class_2596<class_2792> {
    public class_2815() {}
    /**
     * The sync id is dropped and the buffer is never read, unlike the game's packet, which keeps
     * the id.
     */
    public class_2815(int syncId) {}
    public class_2815(class_2540 buf) {}
}
