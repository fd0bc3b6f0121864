// Stand-in for Minecraft 1.21.1 (intermediary names): only what the host's listener uses.
package net.minecraft;

/** network/packet/s2c/query/PingResultS2CPacket (id 1 of the status state): the ping's start time back. */
public record class_2923(long comp_2201) implements class_2596<class_2547> {
    public void method_56022(class_2540 buf) { buf.writeLong(comp_2201); }
}
