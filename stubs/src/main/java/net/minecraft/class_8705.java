// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/listener/ClientCommonPacketListener */
public interface class_8705 extends class_9087 {
}
