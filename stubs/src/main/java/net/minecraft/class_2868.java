// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/c2s/play/UpdateSelectedSlotC2SPacket */
public class class_2868 implements class_2596<class_2792> {
    private final int selectedSlot;
    public int method_12442() { return selectedSlot; }
    public class_2868() { this(0); }
    public class_2868(int selectedSlot) { this.selectedSlot = selectedSlot; }
    public class_2868(class_2540 buf) { this(buf.readShort()); }
}
