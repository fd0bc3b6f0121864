// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/s2c/play/TitleFadeS2CPacket */
public class class_5905 implements class_2596<class_2602> {
    public class_5905() {}
    /**
     * The tick counts are dropped here; Minecraft's packet keeps them.
     */
    public class_5905(int fadeInTicks, int stayTicks, int fadeOutTicks) {}
    public class_5905(class_2540 buf) {}
}
