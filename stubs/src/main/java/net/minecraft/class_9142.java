// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/codec/PacketEncoder */
@FunctionalInterface
public interface class_9142<O, T> {
    void encode(O buf, T value);
}
