// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/c2s/play/UpdatePlayerAbilitiesC2SPacket: whether the client's player flies. */
public class class_2842 implements class_2596<class_2792> {
    private final boolean field_12948;
    public class_2842(class_1656 abilities) { field_12948 = abilities.field_7479; }
    /** isFlying */
    public boolean method_12346() { return field_12948; }
}
