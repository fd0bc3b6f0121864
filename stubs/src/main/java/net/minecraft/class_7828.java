// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/s2c/play/PlayerRemoveS2CPacket: players (by id) taken off the list. */
public record class_7828(java.util.List<java.util.UUID> comp_1105) implements class_2596<class_2602> {
    /** apply: the client's onPlayerRemove. */
    public void method_11054(class_2602 listener) { listener.method_45725(this); }
}
