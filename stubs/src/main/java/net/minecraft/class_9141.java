// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/codec/PacketDecoder */
@FunctionalInterface
public interface class_9141<I, T> {
    T decode(I buf);
}
