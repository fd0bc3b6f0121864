// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/s2c/play/SubtitleS2CPacket */
public record class_5903(class_2561 comp_2280) implements class_2596<class_2602> {
}
