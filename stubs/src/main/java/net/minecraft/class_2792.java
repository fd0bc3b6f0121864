// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/listener/ServerPlayPacketListener */
public interface class_2792 extends class_8706 {
}
