// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/s2c/play/DamageTiltS2CPacket */
public class class_8043 implements class_2596<class_2602> {
    public class_8043() {}
    public class_8043(class_1309 entity) {}
    public class_8043(class_2540 buf) {}
}
