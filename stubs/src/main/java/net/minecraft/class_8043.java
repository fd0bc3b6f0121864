// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/s2c/play/DamageTiltS2CPacket */
public record class_8043(int comp_1202, float comp_1203) implements class_2596<class_2602> {
}
