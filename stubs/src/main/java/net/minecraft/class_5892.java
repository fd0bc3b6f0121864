// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/s2c/play/DeathMessageS2CPacket: the dead player's entity id and the death message. */
public record class_5892(int comp_2275, class_2561 comp_2276) implements class_2596<class_2602> {
    /** apply: the client's onDeathMessage. */
    public void method_11054(class_2602 listener) { listener.method_34075(this); }
}
