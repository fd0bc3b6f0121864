// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/listener/ServerCookieResponsePacketListener */
public interface class_9090 extends class_8701 {
}
