// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/s2c/play/PlayerListS2CPacket */
public class class_2703 implements class_2596<class_2602> {
    public static class_2703 method_43886(java.util.Collection<class_3222> players) { return null; }
    public class_2703() {}
    public class_2703(java.util.EnumSet<class_2703.class_5893> actions, java.util.Collection<class_3222> players) {}
    public class_2703(class_2703.class_5893 action, class_3222 player) {}
    public class_2703(class_9129 buf) {}

    /** network/packet/s2c/play/PlayerListS2CPacket$Action */
    public static enum class_5893 {
        field_29136, field_40699, field_29137, field_40700, field_29138, field_29139;
    }
}
