// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/listener/ClientPacketListener */
public interface class_8697 extends class_2547 {
}
