// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/s2c/play/GameMessageS2CPacket: a game (system) message for the client's chat, or its overlay (the action bar). */
public record class_7439(class_2561 comp_763, boolean comp_906) implements class_2596<class_2602> {
    /** apply: the client's onGameMessage. */
    public void method_11054(class_2602 listener) { listener.method_43596(this); }
}
