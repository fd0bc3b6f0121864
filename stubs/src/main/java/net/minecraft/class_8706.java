// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/listener/ServerCommonPacketListener */
public interface class_8706 extends class_9090 {
}
