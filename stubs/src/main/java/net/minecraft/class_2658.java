// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/s2c/common/CustomPayloadS2CPacket */
public record class_2658(class_8710 comp_1646) implements class_2596<class_8705> {
}
