// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/c2s/play/ClientStatusC2SPacket */
public class class_2799 implements class_2596<class_2792> {
    private final class_2799.class_2800 field_12773;
    public class_2799.class_2800 method_12119() { return field_12773; }
    public class_2799(class_2799.class_2800 mode) { field_12773 = mode; }

    /** network/packet/c2s/play/ClientStatusC2SPacket$Mode: perform respawn, request stats */
    public static enum class_2800 {
        field_12774, field_12775;
    }
}
