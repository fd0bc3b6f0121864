// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/s2c/play/UnloadChunkS2CPacket: the client drops that chunk. */
public record class_2666(class_1923 comp_1726) implements class_2596<class_2602> {
    /** apply: the client's onUnloadChunk. */
    public void method_11054(class_2602 listener) { listener.method_11107(this); }
}
