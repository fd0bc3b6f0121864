// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/listener/ClientPlayPacketListener */
public interface class_2602 extends class_8705 {
}
