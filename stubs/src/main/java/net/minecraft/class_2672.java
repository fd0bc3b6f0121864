// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/s2c/play/ChunkDataS2CPacket: a chunk for the client (host: its position; its blocks are the served world's, as the client world reads them). */
public class class_2672 implements class_2596<class_2602> {
    private final int field_12236, field_12235;
    /** Host: the chunk's data (Minecraft's also takes the light). */
    public class_2672(class_2818 chunk) {
        this.field_12236 = chunk.method_12004().field_9181;
        this.field_12235 = chunk.method_12004().field_9180;
    }
    public int method_11523() { return field_12236; }
    public int method_11524() { return field_12235; }
    /** apply: the client's onChunkData. */
    public void method_11054(class_2602 listener) { listener.method_11128(this); }
}
