// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/s2c/play/PlayerListHeaderS2CPacket */
public record class_2772(class_2561 comp_2282, class_2561 comp_2283) implements class_2596<class_2602> {
}
