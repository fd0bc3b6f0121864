// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/listener/ClientCookieRequestPacketListener */
public interface class_9087 extends class_8697 {
}
