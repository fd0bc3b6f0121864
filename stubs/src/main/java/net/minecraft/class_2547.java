// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/listener/PacketListener */
public interface class_2547 {
    default boolean method_48106() { return false; }
}
