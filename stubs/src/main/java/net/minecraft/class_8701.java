// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/listener/ServerPacketListener */
public interface class_8701 extends class_2547 {
}
