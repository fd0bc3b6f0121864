// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/s2c/play/BlockEntityUpdateS2CPacket */
public class class_2622 implements class_2596<class_2602> {
    /**
     * Always null in this stub, unlike Minecraft.
     */
    public static class_2622 method_38585(class_2586 blockEntity) { return null; }
    public class_2622() {}
}
