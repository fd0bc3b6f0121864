// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/codec/ValueFirstEncoder */
@FunctionalInterface
public interface class_9143<O, T> {
    void encode(T value, O buf);
}
