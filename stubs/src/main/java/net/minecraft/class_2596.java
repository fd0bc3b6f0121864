// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/Packet */
public interface class_2596<T extends class_2547> {
    /** apply: the listener's handler for this packet (host: nothing for a packet whose handling is not stood in). */
    default void method_11054(T listener) {}
}
